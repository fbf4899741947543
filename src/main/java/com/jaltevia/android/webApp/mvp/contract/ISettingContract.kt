/*
 * Same shape as IMyOrderContract: an argument-free requestAppUpdate presenter method and a
 * callback with a success flag and nullable AppVersionResponse.
 */
package com.jaltevia.android.webApp.mvp.contract

import com.company.common.base.BaseView
import com.jaltevia.android.webApp.mvp.model.response.AppVersionResponse

interface ISettingContract {

    interface View : BaseView {
        fun onResponseAppUpdateData(isSuccess: Boolean, data: AppVersionResponse?)
    }

    interface Presenter {

        fun requestAppUpdate()

    }

}
