/*
 * Asks the server for app version data and reports the answer to an ISettingContract.View. The
 * request is bound to the view's lifecycle. The business-error path passes the response on flagged
 * false, while a failure passes false with null.
 */
package com.jaltevia.android.webApp.mvp.presenter

import com.company.common.base.BasePresenter
import com.jaltevia.android.webApp.mvp.contract.ISettingContract
import com.jaltevia.android.webApp.mvp.model.response.AppVersionResponse
import com.jaltevia.android.webApp.network.ApiServiceFactory
import com.company.common.request.ApiObserver

class SettingPresenter : BasePresenter<ISettingContract.View>(),ISettingContract.Presenter {

    override fun requestAppUpdate() {
        ApiServiceFactory.getApiService()
                .getAppVersion("android","axsj")
                .compose((view as ISettingContract.View).bindLifecycle())
                .subscribe(object :ApiObserver<ISettingContract.View,AppVersionResponse>(this){
                    override fun onSuccess(view: ISettingContract.View, data: AppVersionResponse) {
                        view.onResponseAppUpdateData(true, data)
                    }

                    // The response body is still handed to the view here, so the view can read it
                    // even though the result is flagged unsuccessful.
                    override fun onBusinessError(view: ISettingContract.View, data: AppVersionResponse) {
                        view.onResponseAppUpdateData(false, data)
                    }

                    override fun onFailure(view: ISettingContract.View, e: Throwable) {
                        view.onResponseAppUpdateData(false, null)

                    }
                })
    }


}
