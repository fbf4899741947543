/*
 * Defines one update check: requestAppUpdate takes no arguments, and onResponseAppUpdateData
 * returns a success flag with AppVersionResponse data that may be null.
 */
package com.jaltevia.android.webApp.mvp.contract

import com.company.common.base.BaseView
import com.jaltevia.android.webApp.mvp.model.response.AppVersionResponse

interface IAppInfoContract {

    interface View : BaseView {
        /**
         * 应用更新请求返回
         */
        fun onResponseAppUpdateData(isSuccess: Boolean, data: AppVersionResponse?)
    }

    interface Presenter {
        /**
         * 应用更新请求
         */
        fun requestAppUpdate()
    }
}
