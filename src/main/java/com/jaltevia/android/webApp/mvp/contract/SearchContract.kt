/*
 * Defines the two sides of a search screen: the presenter's request methods return nothing, and
 * results come back through the view's four callbacks, each taking a success flag plus a nullable
 * response object.
 */
package com.jaltevia.android.webApp.mvp.contract

import com.company.common.base.BaseView
import com.jaltevia.android.webApp.mvp.model.response.ActivityBean
import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponse
import com.jaltevia.android.webApp.mvp.model.response.BrandFBean
import com.jaltevia.android.webApp.mvp.model.response.SearchBean

interface SearchContract {
    interface Presenter {


        fun requestImg()

        fun requestHotRecommend()

        fun requestHotActivity()

        /**
         * keyWord may be null, and page picks which page of results to fetch.
         */
        fun requestPhoneSearch(keyWord: String?, page: Int)
    }

    interface View : BaseView {
        fun onResponseSearch(isSuccess: Boolean, data: BrandFBean?)
        fun onResponseActivity(isSuccess: Boolean, data: ArrayList<ActivityBean>?)
        fun onResponseRecommend(isSuccess: Boolean, data: List<SearchBean>?)
        fun onResponseMineImg(isSuccess: Boolean, data: AdsBannerResponse?)
    }
}
