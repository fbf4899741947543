/*
 * Declares how the home screen and its presenter talk. Presenter methods return nothing, so every
 * answer comes back through a View callback that pairs a success flag with a nullable response.
 * The banner, ZT, TG and popup callbacks all take AdsBannerResponse, so the callback that is
 * invoked, not the type, tells which ad slot an answer fills. The two couponTaken overloads are
 * the only Presenter methods with parameters.
 */
package com.jaltevia.android.webApp.mvp.contract

import com.company.common.base.BaseActivity
import com.company.common.base.BaseView
import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponse
import com.jaltevia.android.webApp.mvp.model.response.AppVersionResponse
import com.jaltevia.android.webApp.mvp.model.response.AppraiseCountResponse
import com.jaltevia.android.webApp.mvp.model.response.AppraiseGoodResponse
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse
import com.jaltevia.android.webApp.mvp.model.response.LocationApiResponse
import com.jaltevia.android.webApp.mvp.model.response.TimeStampBean
import com.jaltevia.android.webApp.ui.adapter.HomeMultiNewAdapter

interface IMainHomeContract {

    /**
     * Each answer comes with a success flag: true with data, false with data on a reported
     * failure, false with null on a transport error.
     */
    interface View : BaseView {
        var isLoad: Boolean

        fun onResponseHomePage(isSuccess: Boolean, response: HomePageResponse?)

        fun onResponseBannerData(isSuccess: Boolean, response: AdsBannerResponse?)

        fun onResponseZTData(isSuccess: Boolean, response: AdsBannerResponse?)

        fun onResponseTGData(isSuccess: Boolean, response: AdsBannerResponse?)

        fun onResponseAppraiseListGoodData(isSuccess: Boolean, response: AppraiseGoodResponse?)

        fun onResponseAppraiseCountData(isSuccess: Boolean, response: AppraiseCountResponse?)

        fun onResponseAppVersion(isSuccess: Boolean, response: AppVersionResponse?)

        fun onResponsePopuAds(isSuccess: Boolean, response: AdsBannerResponse?)

        fun onTimeStampData(isSuccess: Boolean, bean: TimeStampBean?)

        fun onLoactionCityData(isSuccess: Boolean, response: LocationApiResponse?)
    }

    /**
     * Calls here only start work; results arrive later through the View callbacks above, never as
     * return values.
     */
    interface Presenter {
        fun requestPageData()

        fun requestTGInfo()

        fun requestZTInfo()

        fun requestBannerInfo()

        fun requestPopuAds()

        fun requestAppVersion()

        fun requestAppraiseCount()

        fun requestAppraiseListGood()

        fun requestTimeStamp()

        fun requestLaction()

        /**
         * The adapter may be null; the other overload needs only the template keys and no screen
         * objects.
         */
        fun couponTaken(activity: BaseActivity, tplKeys: String, adapter: HomeMultiNewAdapter?)

        fun couponTaken(tplKeys: String)
    }
}
