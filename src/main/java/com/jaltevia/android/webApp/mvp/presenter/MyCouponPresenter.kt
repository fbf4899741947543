/*
 * Loads the user's coupon list, binds a coupon by code and fetches the coupon count, each as one
 * request composed with the view's bindLifecycle transformer. Every result returns to the view as
 * a success flag with data. ApiObserver's success maps to true, and business error and failure map
 * to false. Failure always passes null because no response exists. The count request is stricter
 * and filters its payload before reporting.
 */
package com.jaltevia.android.webApp.mvp.presenter

import com.company.common.base.BasePresenter
import com.jaltevia.android.webApp.mvp.contract.IMyCouponContract
import com.jaltevia.android.webApp.mvp.model.response.ApiraiseCouponBindRespons
import com.jaltevia.android.webApp.mvp.model.response.AppraiseMyCouponRespons
import com.jaltevia.android.webApp.mvp.model.response.AppraiseUserCouponRespons
import com.jaltevia.android.webApp.network.ApiServiceFactory
import com.company.common.request.ApiObserver as BaseResultCallback
import com.jaltevia.android.webApp.util.CommonUtil

/**
 *
 * 我的优惠券
 *
 */
class MyCouponPresenter : BasePresenter<IMyCouponContract.View>(), IMyCouponContract.Presenter {
    //加载我的优惠券列表信息
    override fun requestMyCoupon(page: Int, rows: Int, status: String) {
        // Page and rows are converted with CommonUtil.toStringValue because getMyCoupons takes
        // them as strings alongside status.
        ApiServiceFactory.getDefaultService()
            .getMyCoupons(
                CommonUtil.toStringValue(page),
                CommonUtil.toStringValue(rows),
                status
            )
            .compose(view.bindLifecycle())
            .subscribe(object : BaseResultCallback<IMyCouponContract.View, AppraiseMyCouponRespons>(this) {
                override fun onBusinessError(view: IMyCouponContract.View, data: AppraiseMyCouponRespons) {
                    view.onResponseCouponData(false, data)
                }

                override fun onSuccess(view: IMyCouponContract.View, data: AppraiseMyCouponRespons) {
                    view.onResponseCouponData(true, data)
                }

                override fun onFailure(view: IMyCouponContract.View, e: Throwable) {
                    view.onResponseCouponData(false, null)
                }
            })

    }


    //添加优惠券ID
    override fun bindCoupon(code: String) {
        // The code is sent unchanged; on a business error the server's response is still handed to
        // the view.
        ApiServiceFactory.getDefaultService().bindCoupon(code).compose(view.bindLifecycle()).subscribe(
            object : BaseResultCallback<IMyCouponContract.View, ApiraiseCouponBindRespons>(this) {
                override fun onBusinessError(
                    view: IMyCouponContract.View,
                    data: ApiraiseCouponBindRespons
                ) {
                    view.onResponseBindCouponData(false, data)
                }

                override fun onSuccess(
                    view: IMyCouponContract.View,
                    data: ApiraiseCouponBindRespons
                ) {
                    view.onResponseBindCouponData(true, data)
                }

                override fun onFailure(
                    view: IMyCouponContract.View,
                    e: Throwable
                ) {
                    view.onResponseBindCouponData(false, null)
                }
            })

    }

    //加载我的优惠券数量
    override fun requestMyCouponCount() {
        val couponApi = ApiServiceFactory.getDefaultService()
        couponApi.getMyCouponCount().compose(view.bindLifecycle()).subscribe(
            object : BaseResultCallback<IMyCouponContract.View, AppraiseUserCouponRespons>(this) {
                override fun onBusinessError(
                    view: IMyCouponContract.View,
                    data: AppraiseUserCouponRespons
                ) {
                    // Unlike the other two requests, a business error here reports null instead of
                    // the response, so the view never sees the error payload for the count.
                    view.onResponseCouponCount(false, null)
                }

                override fun onSuccess(
                    view: IMyCouponContract.View,
                    data: AppraiseUserCouponRespons
                ) {
                    // Success is downgraded to failure when the payload or its detail is missing:
                    // a response with data set but detail null reaches the view as (false, null).
                    // On success only the inner data, not the whole response, is passed on.
                    if (data.data == null || data.data.detail == null) {
                        view.onResponseCouponCount(false, null)
                    } else {
                        view.onResponseCouponCount(true, data.data)
                    }
                }

                override fun onFailure(
                    view: IMyCouponContract.View,
                    e: Throwable
                ) {
                    view.onResponseCouponCount(false, null)
                }

            })
    }

}
