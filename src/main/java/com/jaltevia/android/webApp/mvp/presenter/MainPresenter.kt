/*
 * Fetches the help phone number for the current channel and caches it through SPUtils; neither
 * method calls back into the view.
 */
package com.jaltevia.android.webApp.mvp.presenter

import com.blankj.utilcode.util.SPUtils
import com.company.common.base.BasePresenter
import com.jaltevia.android.webApp.mvp.contract.IMainContract
import com.jaltevia.android.webApp.mvp.model.response.AppPhoneResponse
import com.jaltevia.android.webApp.network.ApiServiceFactory
import com.company.common.request.ApiObserver
import com.jaltevia.android.webApp.phone.check.PhoneInfoHelper

/*
    MainPresenter
 */
class MainPresenter : BasePresenter<IMainContract.View>(), IMainContract.Presenter {
    override fun requestInfo() {
    }

    fun requestMyPhone() {
        // The request is keyed by the channel id from PhoneInfoHelper.
        ApiServiceFactory.getApiService().getAppPhone(PhoneInfoHelper.getChannelId())
            .compose(view.bindLifecycle())
            .subscribe(object : ApiObserver<IMainContract.View, AppPhoneResponse>(this) {
                override fun onBusinessError(view: IMainContract.View, data: AppPhoneResponse) {
                }

                override fun onSuccess(view: IMainContract.View, data: AppPhoneResponse) {
                    //缓存帮助电话号码
                    if (data.data != null && data.code == 200 && data.data.phone != null) {
                        SPUtils.getInstance().put("HELP_PHONE_SP", data.data.phone)
                    }
                }

                override fun onFailure(view: IMainContract.View, e: Throwable) {
                }
            })
    }
}
