/*
 * Defines a paged list request: requestFindList takes page and rows counts, and onResponseFind
 * returns a success flag with FindResponse data that may be null.
 */
package com.jaltevia.android.webApp.mvp.contract

import com.company.common.base.BaseView
import com.jaltevia.android.webApp.mvp.model.response.FindResponse

interface IFindContract {

    interface View : BaseView {
        /**
         * 请求发现 返回
         */
        fun onResponseFind(isSuccess: Boolean, data: FindResponse?)

    }

    interface Presenter {
        /**
         * 请求发现
         */
        fun requestFindList(page: Int, rows: Int)
    }
}
