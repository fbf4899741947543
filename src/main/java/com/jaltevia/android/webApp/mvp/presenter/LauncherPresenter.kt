/*
 * Serves the launch screen with two requests. One fetches ad data through the shared ApiObserver
 * pattern. The other downloads a file from a given URL and decodes it into a bitmap. Both bind to
 * the view's lifecycle first and report back with a success flag and a nullable result.
 */
package com.jaltevia.android.webApp.mvp.presenter

import android.graphics.BitmapFactory
import com.company.common.base.BasePresenter
import com.company.common.request.ApiObserver
import com.jaltevia.android.webApp.mvp.contract.ILauncherContract
import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponse
import com.jaltevia.android.webApp.network.ApiServiceFactory
import okhttp3.ResponseBody
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LauncherPresenter : BasePresenter<ILauncherContract.View>(), ILauncherContract.Presenter {
    override fun requestGetImage(fileUrl: String) {
        ApiServiceFactory.getApiService().downloadFile(fileUrl)
                .compose(this.view.bindLifecycle())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(responseBody: ResponseBody) {
                        // decodeStream returns null when the bytes cannot be decoded as an image,
                        // which maps to a false result with no bitmap.
                        val bitmap = BitmapFactory.decodeStream(responseBody.byteStream())
                        if (bitmap != null) {
                            view.onResponseGetImage(true, bitmap)
                        } else {
                            view.onResponseGetImage(false, null)
                        }
                    }

                    // Network or stream errors end in the same false-with-null callback as an
                    // undecodable body.
                    override fun onError(e: Throwable) {
                        view.onResponseGetImage(false, null)

                    }

                })
    }

    override fun requestAdsInfo() {
        ApiServiceFactory.getApiService().getBannerList("app_android_kaiping")
                .compose(this.view.bindLifecycle())
                .subscribe(object : ApiObserver<ILauncherContract.View, AdsBannerResponse>(this) {

                    override fun onSuccess(view: ILauncherContract.View, data: AdsBannerResponse) {
                        view.onResponseAdsData(true, data)
                    }

                    override fun onFailure(view: ILauncherContract.View, throwable: Throwable) {
                        view.onResponseAdsData(false, null)
                    }

                    // As in the other presenters, a business error keeps the response so the view
                    // can inspect it.
                    override fun onBusinessError(view: ILauncherContract.View, data: AdsBannerResponse) {
                        view.onResponseAdsData(false, data)
                    }
                })
    }
}
