/*
 * Runs the profile screen's requests and turns each answer into a View callback. Every request is
 * composed with the view's lifecycle binding and, except the banner download, handled by an
 * ApiObserver whose onSuccess, onBusinessError and onFailure map to flag true, false with data,
 * and false with null. The order and coupon counts instead derive the success flag from a count,
 * so it signals a red dot. Those two go through the default service, the rest through the API
 * service.
 */
package com.jaltevia.android.webApp.mvp.presenter

import android.graphics.BitmapFactory
import android.os.Build
import com.company.common.base.BasePresenter
import com.company.common.request.ApiObserver
import com.jaltevia.android.webApp.mvp.contract.IMainUserContract
import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponse
import com.jaltevia.android.webApp.mvp.model.response.AppVersionResponse
import com.jaltevia.android.webApp.mvp.model.response.AppraiseUserCouponRespons
import com.jaltevia.android.webApp.mvp.model.response.AppraiseUserWxRespons
import com.jaltevia.android.webApp.mvp.model.response.PhoneDetectionResponse
import com.jaltevia.android.webApp.network.ApiServiceFactory
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody

/**
 * 个人中心: 红点(订单/优惠券数量, 版本), 开屏广告缓存, 手机检测入口
 */
class MainUserPresenter : BasePresenter<IMainUserContract.View>(), IMainUserContract.Presenter {

    //待处理订单数量
    override fun getOrderCount() {
        ApiServiceFactory.getDefaultService().getUserOrderCount()
            .compose(view.bindLifecycle())
            .subscribe(object : ApiObserver<IMainUserContract.View, AppraiseUserWxRespons>(this) {
                override fun onSuccess(view: IMainUserContract.View, data: AppraiseUserWxRespons) {
                    // A missing data or detail counts as 0, so the flag is true only for a
                    // positive count: waitPaymentNum 2 gives true, 0 or null gives false.
                    view.onResponseOrderCount((data.data?.detail?.waitPaymentNum ?: 0) > 0, data)
                }

                override fun onBusinessError(view: IMainUserContract.View, data: AppraiseUserWxRespons) {
                    // A business error also yields false, so the flag alone can't tell it from a
                    // zero count; the response is still passed.
                    view.onResponseOrderCount(false, data)
                }

                override fun onFailure(view: IMainUserContract.View, e: Throwable) {
                    view.onResponseOrderCount(false, null)
                }
            })
    }

    //可用优惠券数量
    override fun getCouponCount() {
        ApiServiceFactory.getDefaultService().getMyCouponCount()
            .compose(view.bindLifecycle())
            .subscribe(object : ApiObserver<IMainUserContract.View, AppraiseUserCouponRespons>(this) {
                override fun onSuccess(view: IMainUserContract.View, data: AppraiseUserCouponRespons) {
                    // Same rule as the order count, applied to countNormal: 1 gives true, 0 or a
                    // missing detail gives false.
                    view.onResponseCouponCount((data.data?.detail?.countNormal ?: 0) > 0, data)
                }

                override fun onBusinessError(view: IMainUserContract.View, data: AppraiseUserCouponRespons) {
                    view.onResponseCouponCount(false, data)
                }

                override fun onFailure(view: IMainUserContract.View, e: Throwable) {
                    view.onResponseCouponCount(false, null)
                }
            })
    }

    override fun getAppVersion() {
        // Asks for the version by a fixed platform string and a fixed app key; all three outcomes
        // reach the view through onResponseAppVersion.
        ApiServiceFactory.getApiService().getAppVersion("android", "axsj")
            .compose(view.bindLifecycle())
            .subscribe(object : ApiObserver<IMainUserContract.View, AppVersionResponse>(this) {
                override fun onSuccess(view: IMainUserContract.View, data: AppVersionResponse) {
                    view.onResponseAppVersion(true, data)
                }

                override fun onBusinessError(view: IMainUserContract.View, data: AppVersionResponse) {
                    view.onResponseAppVersion(false, data)
                }

                override fun onFailure(view: IMainUserContract.View, e: Throwable) {
                    view.onResponseAppVersion(false, null)
                }
            })
    }

    //开屏广告, 先缓存下来
    override fun getAdsBanner() {
        // Fetches the list for one fixed banner position; the presenter stores nothing and hands
        // the view the whole response.
        ApiServiceFactory.getApiService().getBannerList("app_android_kaiping")
            .compose(view.bindLifecycle())
            .subscribe(object : ApiObserver<IMainUserContract.View, AdsBannerResponse>(this) {
                override fun onSuccess(view: IMainUserContract.View, data: AdsBannerResponse) {
                    view.onResponseAdsData(true, data)
                }

                override fun onBusinessError(view: IMainUserContract.View, data: AdsBannerResponse) {
                    view.onResponseAdsData(false, data)
                }

                override fun onFailure(view: IMainUserContract.View, e: Throwable) {
                    view.onResponseAdsData(false, null)
                }
            })
    }

    override fun downloadBanner(fileUrl: String) {
        ApiServiceFactory.getApiService().downloadFile(fileUrl)
            .compose(view.bindLifecycle())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(responseBody: ResponseBody) {
                    // decodeStream returns null for bytes that are not an image, so a true flag
                    // can come with a null bitmap.
                    view?.onResponseGetImage(true, BitmapFactory.decodeStream(responseBody.byteStream()))
                }

                override fun onError(e: Throwable) {
                    // Any error from the download ends here with a null bitmap.
                    view?.onResponseGetImage(false, null)
                }

                override fun onComplete() {
                }
            })
    }

    //本机型是否支持手机检测
    override fun getPhoneDetection() {
        // Sends this device's Build.BRAND and Build.MODEL, so the answer is specific to the
        // running handset.
        ApiServiceFactory.getApiService().getDeviceModel(Build.BRAND, Build.MODEL)
            .compose(view.bindLifecycle())
            .subscribe(object : ApiObserver<IMainUserContract.View, PhoneDetectionResponse>(this) {
                override fun onSuccess(view: IMainUserContract.View, data: PhoneDetectionResponse) {
                    view.onPhoneDetectionData(true, data)
                }

                override fun onBusinessError(view: IMainUserContract.View, data: PhoneDetectionResponse) {
                    view.onPhoneDetectionData(false, data)
                }

                override fun onFailure(view: IMainUserContract.View, e: Throwable) {
                    view.onPhoneDetectionData(false, null)
                }
            })
    }

    // 分享状态没有对应的接口, 分享结果由ShareDialog回调showShareResult
    override fun getShareStatus() {
    }
}
