/*
 * Loads hot models and runs paged device searches for the search screen, sending each result to
 * the view; the image and hot activity requests do nothing. Both live requests are composed with
 * the view's lifecycle binding and handled by ApiObserver, imported here under the alias
 * BaseResultCallback.
 */
package com.jaltevia.android.webApp.mvp.presenter

import com.company.common.base.BasePresenter
import com.company.common.request.ApiObserver as BaseResultCallback
import com.jaltevia.android.webApp.mvp.contract.SearchContract
import com.jaltevia.android.webApp.mvp.model.response.BrandFBean
import com.jaltevia.android.webApp.mvp.model.response.SearchDataBean
import com.jaltevia.android.webApp.network.ApiServiceFactory
import com.jaltevia.android.webApp.util.CommonUtil

/**
 * 机型搜索
 */
class SearchPresenter : BasePresenter<SearchContract.View>(), SearchContract.Presenter {

    // 搜索页的广告图, 接口里没有对应的服务
    override fun requestImg() {
    }

    //热门机型
    override fun requestHotRecommend() {
        ApiServiceFactory.getApiService().getHotDevices()
            .compose(view.bindLifecycle())
            .subscribe(object : BaseResultCallback<SearchContract.View, SearchDataBean>(this) {
                override fun onSuccess(view: SearchContract.View, data: SearchDataBean) {
                    // Success means data was present, even if its list is null; a successful code
                    // with no data reports false.
                    view.onResponseRecommend(data.data != null, data.data?.list)
                }

                override fun onBusinessError(view: SearchContract.View, data: SearchDataBean) {
                    // Unlike the search call, a business error passes null instead of the
                    // response, so the view gets no msg.
                    view.onResponseRecommend(false, null)
                }

                override fun onFailure(view: SearchContract.View, e: Throwable) {
                    view.onResponseRecommend(false, null)
                }
            })
    }

    // 热门活动, 接口里没有对应的服务
    override fun requestHotActivity() {
    }

    //搜索机型, 空的关键字不搜索
    override fun requestPhoneSearch(keyWord: String?, page: Int) {
        // A blank keyword returns before any request, so the view gets no callback at all, not
        // even a failure.
        if (CommonUtil.isBlank(keyWord)) {
            return
        }
        // Page size is fixed at 20; page is passed through as given, so numbering follows the
        // server.
        ApiServiceFactory.getApiService().searchDevices(keyWord, page, 20)
            .compose(view.bindLifecycle())
            .subscribe(object : BaseResultCallback<SearchContract.View, BrandFBean>(this) {
                override fun onSuccess(view: SearchContract.View, data: BrandFBean) {
                    view.onResponseSearch(true, data)
                }

                override fun onBusinessError(view: SearchContract.View, data: BrandFBean) {
                    view.onResponseSearch(false, data)
                }

                override fun onFailure(view: SearchContract.View, e: Throwable) {
                    view.onResponseSearch(false, null)
                }
            })
    }
}
