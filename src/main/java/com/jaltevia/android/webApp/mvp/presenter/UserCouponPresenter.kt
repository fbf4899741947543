/*
 * Presenter that runs two coupon requests and reports each result to the coupon view: the
 * recommended coupons for an order, and binding a coupon code. Each request applies the view's
 * bindLifecycle transformer and then subscribes an anonymous result observer. The observer sorts
 * the outcome into success, business error or transport failure, casts the target back to the
 * coupon view and the data to the concrete response type, and calls one view method with a success
 * flag. The list callback counts as successful only when a non-empty list arrives.
 */
package com.jaltevia.android.webApp.mvp.presenter

import com.company.common.base.BasePresenter
import com.company.common.base.BaseView
import com.company.common.data.model.CommonModel
import com.company.common.request.ApiObserver as BaseResultCallback
import com.jaltevia.android.webApp.mvp.contract.IUserCouponContract
import com.jaltevia.android.webApp.mvp.model.response.ApiUserCouponResponse
import com.jaltevia.android.webApp.mvp.model.response.ApiraiseCouponBindRespons
import com.jaltevia.android.webApp.network.ApiServiceFactory
import com.jaltevia.android.webApp.util.CommonUtil

class UserCouponPresenter : BasePresenter<IUserCouponContract.View>(), IUserCouponContract.Presenter {

    /**
     * A blank order id returns before any request, so the view gets no callback at all in that
     * case.
     */
    override fun requestRecommendList(orderId: String) {
        if (CommonUtil.isBlank(orderId)) {
            return
        }
        val businessModel = ApiServiceFactory.getDefaultService().getRecommendedCoupons(orderId)
        // The transformer comes from the presenter's current view, so a view must be attached when
        // this method is called.
        businessModel.compose(view.bindLifecycle())
                .subscribe(object : BaseResultCallback<BaseView, CommonModel>(this as BasePresenter<BaseView>) {
                    override fun onSuccess(target: BaseView, data: CommonModel) {
                        // The data is cast to ApiUserCouponResponse, so a different CommonModel
                        // subtype here would throw ClassCastException.
                        onCouponList(target as IUserCouponContract.View, data as ApiUserCouponResponse)
                    }

                    override fun onBusinessError(target: BaseView, data: CommonModel) {
                        onCouponListError(target as IUserCouponContract.View, data as ApiUserCouponResponse)
                    }

                    override fun onFailure(target: BaseView, throwable: Throwable) {
                        onRequestError(target as IUserCouponContract.View, throwable)
                    }

                    private fun onCouponList(view: IUserCouponContract.View, data: ApiUserCouponResponse) {
                        // Success needs data, its list and a size above zero. For example, an
                        // empty list reports false with a null list but still passes the server
                        // msg.
                        if (data.data != null && data.data.list != null && data.data.list.size > 0) {
                            view.onResponseUserCouponData(true, data.data.list, data.msg)
                        } else {
                            view.onResponseUserCouponData(false, null, data.msg)
                        }
                    }

                    private fun onCouponListError(view: IUserCouponContract.View, data: ApiUserCouponResponse) {
                        view.onResponseUserCouponData(false, null, data.msg)
                    }

                    private fun onRequestError(view: IUserCouponContract.View, throwable: Throwable) {
                        // The throwable is dropped and the view receives a fixed message instead
                        // of the server msg.
                        view.onResponseUserCouponData(false, null, "网络请求失败")
                    }
                })
    }

    override fun bindCoupon(code: String) {
        // The code is sent as given, with no blank check.
        val businessModel = ApiServiceFactory.getDefaultService().bindCoupon(code)
        businessModel.compose(view.bindLifecycle())
                .subscribe(object : BaseResultCallback<BaseView, CommonModel>(this as BasePresenter<BaseView>) {
                    override fun onSuccess(target: BaseView, data: CommonModel) {
                        onBindCouponSuccess(target as IUserCouponContract.View, data as ApiraiseCouponBindRespons)
                    }

                    override fun onBusinessError(target: BaseView, data: CommonModel) {
                        onBindCouponFailure(target as IUserCouponContract.View, data as ApiraiseCouponBindRespons)
                    }

                    override fun onFailure(target: BaseView, throwable: Throwable) {
                        onBindRequestError(target as IUserCouponContract.View, throwable)
                    }

                    private fun onBindCouponSuccess(view: IUserCouponContract.View, data: ApiraiseCouponBindRespons) {
                        // Success and business error both pass the whole response, so the view can
                        // read it either way. A transport failure passes null.
                        view.onResponseBindCouponData(true, data)
                    }

                    private fun onBindCouponFailure(view: IUserCouponContract.View, data: ApiraiseCouponBindRespons) {
                        view.onResponseBindCouponData(false, data)
                    }

                    private fun onBindRequestError(view: IUserCouponContract.View, throwable: Throwable) {
                        view.onResponseBindCouponData(false, null)
                    }
                })

    }
}
