/*
 * Sends deviceId and mids to getDeviceSms and relays the outcome to the view through
 * onResponseSmsMyMal.
 */
package com.jaltevia.android.webApp.mvp.presenter

import com.company.common.base.BasePresenter
import com.jaltevia.android.webApp.mvp.contract.IAbNormalContract
import com.jaltevia.android.webApp.mvp.model.response.SmsByMalResponse
import com.jaltevia.android.webApp.network.ApiServiceFactory
import com.company.common.request.ApiObserver as BaseResultCallback

/*  手机异常 */
class PhoneAbnormalPresenter : BasePresenter<IAbNormalContract.View>(),
    IAbNormalContract.Presenter {
    override fun requestSmsMyMal(deviceId: String, mids: String) {
        // Success passes (true, data) and a business error passes (false, data) with the server's
        // response. A failure passes (false, null), so the view must null-check before reading the
        // response.
        ApiServiceFactory.getApiService().getDeviceSms(deviceId, mids)
            .compose(view.bindLifecycle())
            .subscribe(object : BaseResultCallback<IAbNormalContract.View, SmsByMalResponse>(this) {
                override fun onSuccess(view: IAbNormalContract.View, data: SmsByMalResponse) {
                    view.onResponseSmsMyMal(true, data)
                }

                override fun onBusinessError(view: IAbNormalContract.View, data: SmsByMalResponse) {
                    view.onResponseSmsMyMal(false, data)
                }

                override fun onFailure(view: IAbNormalContract.View, e: Throwable) {
                    view.onResponseSmsMyMal(false, null)
                }
            })
    }
}
