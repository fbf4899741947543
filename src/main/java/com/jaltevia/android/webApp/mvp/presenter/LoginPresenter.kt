/*
 * Drives the login screen's three requests and reports each outcome to the view as a success flag
 * plus the response, or null when only an error exists. The SMS code and image code requests use
 * ApiObserver, whose onSuccess, onBusinessError and onFailure map to true/data, false/data and
 * false/null. Login uses a plain RxJava Observer instead. This class therefore hides the loading
 * indicator itself, decides success from the returned token, and stores the login through
 * LoginManager before notifying the view.
 */
package com.jaltevia.android.webApp.mvp.presenter

import com.company.common.base.BasePresenter
import com.company.common.util.Logger
import com.jaltevia.android.webApp.login.LoginManager
import com.jaltevia.android.webApp.mvp.contract.ILoginContract
import com.jaltevia.android.webApp.mvp.model.response.LoginCodeResponse
import com.jaltevia.android.webApp.mvp.model.response.LoginImgCodeResponse
import com.jaltevia.android.webApp.mvp.model.response.LoginResponse
import com.jaltevia.android.webApp.network.ApiServiceFactory
import com.company.common.request.ApiObserver
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LoginPresenter : BasePresenter<ILoginContract.View>(), ILoginContract.Presenter {
    /**
     *
     * 发送验证码
     *
     * @param authcode  验证码
     */
    override fun requestCode(authcode: String, sessionkey: String, mobile: String) {
        // Loading is shown here but not hidden anywhere in this method.
        view.showLoading()
        ApiServiceFactory.getApiService().requestDirectSmsCode(authcode, sessionkey, mobile)
            .compose(view.bindLifecycle())
            .subscribe(object : ApiObserver<ILoginContract.View, LoginCodeResponse>(this) {
                override fun onSuccess(view: ILoginContract.View, data: LoginCodeResponse) {
                    view.onResponseCode(true, data)
                }

                override fun onBusinessError(view: ILoginContract.View, data: LoginCodeResponse) {
                    view.onResponseCode(false, data)
                }

                override fun onFailure(view: ILoginContract.View, e: Throwable) {
                    view.onResponseCode(false, null)
                }
            })
    }

    /**
     *
     * @param mobile 手机号
     * @param authcode 验证码
     * @param sessionKey sessionKey
     * @param userName 用户名
     */
    override fun requestLogin(
        mobile: String,
        authcode: String,
        sessionKey: String?,
        isAppend: String?,
        userName: String?
    ) {
        view.showLoading()
        ApiServiceFactory.getAccountService().loginByMobile(mobile, authcode, sessionKey, isAppend, userName)
            .compose(view.bindLifecycle())
            .subscribe(object : Observer<LoginResponse> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: LoginResponse) {
                    view.hideLoading()
                    val access_token = data.access_token
                    //有 access_token 视为登录成功
                    if (!access_token.isNullOrEmpty()) {
                        // Login data and the mobile number are stored before the view is notified,
                        // so the view's success handler runs after the login is saved.
                        LoginManager.getInstance().saveLoginInfo(data, mobile)

                        view.onResponseLogin(true, data)
                    } else {
                        Logger.log("3333333333333333333333333333333")
                        view.onResponseLogin(false, data)
                    }
                }

                override fun onError(e: Throwable) {
                    Logger.log("44444444444444444444444444:" + e.message)
                    view.hideLoading()
                    // Any stream error yields no LoginResponse, so the view gets null here.
                    view.onResponseLogin(false, null)

                }

            })
    }

    /**
     *
     * 获取验证吗图片
     *
     */
    override fun requestImgCode() {
        // No loading indicator is shown for the image code.
        ApiServiceFactory.getApiService().getImageCode()
            .compose(view.bindLifecycle())
            .subscribe(object : ApiObserver<ILoginContract.View, LoginImgCodeResponse>(this) {
                override fun onSuccess(view: ILoginContract.View, data: LoginImgCodeResponse) {
                    view.onResponseImgCode(true, data)
                }

                override fun onBusinessError(view: ILoginContract.View, data: LoginImgCodeResponse) {
                    view.onResponseImgCode(false, data)
                }

                override fun onFailure(view: ILoginContract.View, e: Throwable) {
                    view.onResponseImgCode(false, null)
                }
            })
    }

}
