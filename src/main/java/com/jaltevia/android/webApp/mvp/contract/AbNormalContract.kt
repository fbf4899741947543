/*
 * Pairs a presenter that requests SMS data by device id and mids with a view that receives a
 * success flag and an optional response.
 */
package com.jaltevia.android.webApp.mvp.contract

import com.company.common.base.BaseView
import com.jaltevia.android.webApp.mvp.model.response.SmsByMalResponse

interface AbNormalContract {

    interface Presenter {
        fun requestSmsMyMal(deviceId: String, mids: String)
    }

    interface View2 : BaseView {
        fun onResponseSmsMyMal(isSuccess: Boolean, data: SmsByMalResponse?)
    }
}
