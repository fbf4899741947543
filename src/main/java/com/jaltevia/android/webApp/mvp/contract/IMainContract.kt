/*
 * Pairs one argument-free request, requestInfo, with onResponseData, which carries a success flag
 * and an ApiResponse that may be null.
 */
package com.jaltevia.android.webApp.mvp.contract

import com.company.common.base.BaseView
import com.jaltevia.android.webApp.mvp.model.response.ApiResponse

interface IMainContract {

    interface View : BaseView {
        /**
         * 返回
         */
        fun onResponseData(isSuccess: Boolean, data: ApiResponse?)

    }

    interface Presenter {
        /**
         * 获取
         */
        fun requestInfo()
    }
}
