/*
 * Has the same shape as IMainContract, except that onResponseData here takes a non-null
 * ApiResponse, even when isSuccess is false.
 */
package com.jaltevia.android.webApp.mvp.contract

import com.company.common.base.BaseView
import com.jaltevia.android.webApp.mvp.model.response.ApiResponse

interface IMainFuncTwoContract {

    interface View : BaseView {
        /**
         * 返回
         */
        fun onResponseData(isSuccess: Boolean, data: ApiResponse)

    }

    interface Presenter {
        /**
         * 获取
         */
        fun requestInfo()
    }
}
