/*
 * Declares the profile screen's presenter requests and the View callbacks that carry their
 * results. Each callback takes a success flag and a nullable payload, which MainUserPresenter
 * passes as null when the request itself failed. Presenter methods return nothing. getShareStatus
 * has no matching View callback.
 */
package com.jaltevia.android.webApp.mvp.contract

import android.graphics.Bitmap
import com.company.common.base.BaseView
import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponse
import com.jaltevia.android.webApp.mvp.model.response.AppVersionResponse
import com.jaltevia.android.webApp.mvp.model.response.AppraiseUserCouponRespons
import com.jaltevia.android.webApp.mvp.model.response.AppraiseUserWxRespons
import com.jaltevia.android.webApp.mvp.model.response.PhoneDetectionResponse

interface IMainUserContract {

    interface View : BaseView {
        /**
         * 版本信息返回
         */
        fun onResponseAppVersion(isSuccess: Boolean, response: AppVersionResponse?)

        /**
         * 订单数量返回, 有待处理订单时为true
         */
        fun onResponseOrderCount(isSuccess: Boolean, respons: AppraiseUserWxRespons?)

        /**
         * 优惠券数量返回, 有可用优惠券时为true
         */
        fun onResponseCouponCount(isSuccess: Boolean, respons: AppraiseUserCouponRespons?)

        /**
         * 广告返回
         */
        fun onResponseAdsData(isSuccess: Boolean, response: AdsBannerResponse?)

        /**
         * 广告图片下载返回
         */
        fun onResponseGetImage(isSuccess: Boolean, bitmap: Bitmap?)

        /**
         * 客服电话返回
         */
        fun onResponsePhone(isSuccess: Boolean, s: String?)

        /**
         * 本机型是否支持手机检测
         */
        fun onPhoneDetectionData(isSuccess: Boolean, response: PhoneDetectionResponse?)
    }

    interface Presenter {
        fun getOrderCount()

        fun getCouponCount()

        fun getAppVersion()

        fun getAdsBanner()

        /**
         * fileUrl is fetched as raw bytes, and the decoded image comes back through
         * onResponseGetImage.
         */
        fun downloadBanner(fileUrl: String)

        fun getPhoneDetection()

        fun getShareStatus()
    }
}
