/*
 * Pairs three presenter requests with three view callbacks: requestImgCode, requestCode and
 * requestLogin each have a matching callback. Each callback carries a success flag and a response
 * that may be null.
 */
package com.jaltevia.android.webApp.mvp.contract

import com.company.common.base.BaseView
import com.jaltevia.android.webApp.mvp.model.response.LoginCodeResponse
import com.jaltevia.android.webApp.mvp.model.response.LoginImgCodeResponse
import com.jaltevia.android.webApp.mvp.model.response.LoginResponse

interface ILoginContract {

    interface View : BaseView {
        /**
         * 验证码请求返回
         */
        fun onResponseCode(isSuccess: Boolean, data: LoginCodeResponse?)

        /**
         * 图片验证码 获取
         */
        fun onResponseImgCode(isSuccess: Boolean, data: LoginImgCodeResponse?)

        /**
         * 登陆返回
         */
        fun onResponseLogin(isSuccess: Boolean, data: LoginResponse?)
    }

    /**
     * In requestLogin, sessionKey, isAppend and userName may be null. In requestCode, authcode,
     * sessionkey and mobile must all be non-null.
     */
    interface Presenter {
        /**
         * 验证码请求
         */
        fun requestCode(authcode: String, sessionkey: String, mobile: String)

        /**
         * 获取图片验证码
         */
        fun requestImgCode()

        /**
         * 登陆请求
         */
        fun requestLogin(mobile: String, authcode: String, sessionKey: String?, isAppend: String?, userName: String? )
    }
}
