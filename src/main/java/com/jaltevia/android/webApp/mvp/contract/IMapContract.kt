/*
 * Pairs a view callback receiving a success flag and an ApiResponse with a presenter whose
 * requestInfo takes no arguments.
 */
package com.jaltevia.android.webApp.mvp.contract

import com.company.common.base.BaseView
import com.jaltevia.android.webApp.mvp.model.response.ApiResponse

interface IMapContract {

    interface View : BaseView {
        fun onResponseData(isSuccess: Boolean, data: ApiResponse)
    }

    interface Presenter {
        fun requestInfo()
    }

}
