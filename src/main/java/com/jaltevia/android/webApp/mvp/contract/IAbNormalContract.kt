/*
 * Pairs one presenter request with one view callback: requestSmsMyMal takes a device id and mids,
 * and onResponseSmsMyMal reports success with nullable data.
 */
package com.jaltevia.android.webApp.mvp.contract

import com.company.common.base.BaseView
import com.jaltevia.android.webApp.mvp.model.response.SmsByMalResponse

interface IAbNormalContract {

    interface View : BaseView {
        /**
         * 我的短信信息
         */
        fun onResponseSmsMyMal(isSuccess: Boolean, data: SmsByMalResponse?)

    }

    interface Presenter {
        /**
         * 我的短信信息请求
         */
        fun requestSmsMyMal(deviceId: String, mids: String)
    }
}
