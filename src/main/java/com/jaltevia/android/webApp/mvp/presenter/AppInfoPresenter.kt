/*
 * Asks the backend for the current app version and reports the outcome to the view. The request is
 * bound to the view's lifecycle through compose before subscribing. The observer routes all three
 * outcomes to one view callback, differing only in the flag and whether the response is passed on.
 */
package com.jaltevia.android.webApp.mvp.presenter

import com.company.common.base.BasePresenter
import com.company.common.request.ApiObserver
import com.jaltevia.android.webApp.mvp.contract.IAppInfoContract
import com.jaltevia.android.webApp.mvp.model.response.AppVersionResponse
import com.jaltevia.android.webApp.network.ApiServiceFactory

class AppInfoPresenter : BasePresenter<IAppInfoContract.View>(), IAppInfoContract.Presenter {

    override fun requestAppUpdate() {
        ApiServiceFactory.getApiService().getAppVersion("android", "axsj")
                .compose(this.view.bindLifecycle())
                .subscribe(object : ApiObserver<IAppInfoContract.View, AppVersionResponse>(this) {

                    override fun onSuccess(view: IAppInfoContract.View, data: AppVersionResponse) {
                        view.onResponseAppUpdateData(true, data)
                    }

                    override fun onFailure(view: IAppInfoContract.View, throwable: Throwable) {
                        view.onResponseAppUpdateData(false, null)
                    }

                    // A business error still forwards the parsed response so the view can read
                    // what it carries, unlike a transport failure, which passes null.
                    override fun onBusinessError(view: IAppInfoContract.View, data: AppVersionResponse) {
                        view.onResponseAppUpdateData(false, data)
                    }
                })
    }
}
