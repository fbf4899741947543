/*
 * Declares a view and presenter where the presenter requests a list by order id or binds a coupon
 * code, and the view gets matching callbacks.
 */
package com.jaltevia.android.webApp.mvp.contract

import com.company.common.base.BaseView
import com.jaltevia.android.webApp.mvp.model.response.ApiUserCouponResponse
import com.jaltevia.android.webApp.mvp.model.response.ApiraiseCouponBindRespons

interface IUserCouponContract {

    interface View : BaseView {
        /**
         * Receives the inner DataList items rather than the whole response, and always receives a
         * non-null msg string alongside the flag.
         */
        fun onResponseUserCouponData(isSuccess: Boolean, data: List<ApiUserCouponResponse.DataBean.DataList>?,msg:String)
        fun onResponseBindCouponData(isSuccess: Boolean, data: ApiraiseCouponBindRespons?)
    }

    interface Presenter {
        fun requestRecommendList(orderId: String)
        fun bindCoupon(code: String)
    }

}
