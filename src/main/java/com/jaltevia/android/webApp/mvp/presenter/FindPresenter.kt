/*
 * Loads one page of the article list and hands it to the view, with the request bound to the
 * view's lifecycle before any result is delivered.
 */
package com.jaltevia.android.webApp.mvp.presenter

import com.company.common.base.BasePresenter
import com.company.common.request.ApiObserver
import com.jaltevia.android.webApp.mvp.contract.IFindContract
import com.jaltevia.android.webApp.mvp.model.response.FindResponse
import com.jaltevia.android.webApp.network.ApiServiceFactory

//发现列表
class FindPresenter : BasePresenter<IFindContract.View>(), IFindContract.Presenter {


    /**
     * page and rows go straight to the service unchanged; no range check happens here, so an empty
     * or out-of-range page is whatever the backend returns.
     */
    override fun requestFindList(page: Int , rows: Int) {
        ApiServiceFactory.getApiService().getArticleList(page, rows)
                .compose(this.view.bindLifecycle())
                .subscribe(object : ApiObserver<IFindContract.View, FindResponse>(this) {

                    override fun onSuccess(view: IFindContract.View, data: FindResponse) {
                        view.onResponseFind(true, data)
                    }

                    override fun onFailure(view: IFindContract.View, throwable: Throwable) {
                        view.onResponseFind(false, null)
                    }

                    // Business errors pass false with the response body; transport failures above
                    // pass false with null.
                    override fun onBusinessError(view: IFindContract.View, data: FindResponse) {
                        view.onResponseFind(false, data)
                    }
                })
    }
}
