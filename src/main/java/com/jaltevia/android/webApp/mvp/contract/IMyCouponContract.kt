/*
 * Declares a coupon view and presenter: three presenter methods (a paged list filtered by a status
 * string, a count, binding by code) and three view callbacks, each taking a success flag with
 * possibly null data.
 */
package com.jaltevia.android.webApp.mvp.contract

import com.company.common.base.BaseView
import com.jaltevia.android.webApp.mvp.model.response.ApiraiseCouponBindRespons
import com.jaltevia.android.webApp.mvp.model.response.AppraiseMyCouponRespons
import com.jaltevia.android.webApp.mvp.model.response.AppraiseUserCouponRespons

interface IMyCouponContract {

    interface View : BaseView {
        fun onResponseCouponData(isSuccess: Boolean, data: AppraiseMyCouponRespons?)
        /**
         * Unlike its sibling callbacks, this receives the nested DataBean rather than a whole
         * response object, and it may be null.
         */
        fun onResponseCouponCount(isSuccess: Boolean, data: AppraiseUserCouponRespons.DataBean?)
        fun onResponseBindCouponData(isSuccess: Boolean, data: ApiraiseCouponBindRespons?)
    }

    interface Presenter {
        fun requestMyCoupon(page: Int, rows: Int, status: String)
        fun bindCoupon(code: String)
        fun requestMyCouponCount()
    }

}
