/*
 * Pairs two presenter requests with two view callbacks: requestGetImage fetches content from a
 * URL, and requestAdsInfo loads ad data. Each callback carries a success flag and nullable data.
 */
package com.jaltevia.android.webApp.mvp.contract

import android.graphics.Bitmap
import com.company.common.base.BaseView
import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponse

interface ILauncherContract {

    /**
     * The image callback receives a Bitmap, not the fetched content itself.
     */
    interface View : BaseView {
        /**
         * 请求图片内容 byte
         */
        fun onResponseGetImage(isSuccess: Boolean, data: Bitmap?)

        /**
         * 广告信息返回
         */
        fun onResponseAdsData(isSuccess: Boolean, data: AdsBannerResponse?)

    }

    interface Presenter {
        /**
         * 请求图片内容
         */
        fun requestGetImage(fileUrl: String)

        /**
         * 广告信息请求
         */
        fun requestAdsInfo()
    }
}
