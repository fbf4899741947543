/*
 * Pairs a presenter's argument-free requestAppUpdate with a view callback taking a success flag
 * and a nullable AppVersionResponse.
 */
package com.jaltevia.android.webApp.mvp.contract

import com.company.common.base.BaseView
import com.jaltevia.android.webApp.mvp.model.response.AppVersionResponse

interface IMyOrderContract {

    interface View : BaseView {
        fun onResponseAppUpdateData(isSuccess: Boolean, data: AppVersionResponse?)
    }

    interface Presenter {

        fun requestAppUpdate()

    }

}
