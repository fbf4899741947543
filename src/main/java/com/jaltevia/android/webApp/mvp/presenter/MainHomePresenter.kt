/*
 * Fetches the data behind the home screen and hands each result to the view contract. Every
 * request method except couponTaken gets an observable from ApiServiceFactory, binds it to the
 * view's lifecycle with view.bindLifecycle(), and subscribes an ApiObserver whose three callbacks
 * all lead to one view method. That method receives a success flag and the response, or null after
 * an error. The methods keep no shared state and can be called in any order, but each reads `view`
 * from BasePresenter as soon as it is called. couponTaken instead uses a plain Observer and
 * reports its outcome in a dialog.
 */
package com.jaltevia.android.webApp.mvp.presenter

import android.os.Build
import com.blankj.utilcode.util.SPUtils
import com.company.common.base.BasePresenter
import com.company.common.base.BaseView as MvpView
import com.company.common.base.BaseActivity
import com.company.common.ui.widget.dialog.TipDialog as CouponDialog
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.network.ApiServiceFactory
import com.jaltevia.android.webApp.app.JkxClientApplication
import com.jaltevia.android.webApp.holder.LoginEvent
import com.jaltevia.android.webApp.config.AppConstants
import com.company.common.request.ApiObserver
import com.jaltevia.android.webApp.mvp.contract.IMainHomeContract
import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponse
import com.jaltevia.android.webApp.mvp.model.response.ApiCouponTakeResponse
import com.jaltevia.android.webApp.mvp.model.response.AppVersionResponse
import com.jaltevia.android.webApp.mvp.model.response.AppraiseCountResponse
import com.jaltevia.android.webApp.mvp.model.response.AppraiseGoodResponse
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse
import com.jaltevia.android.webApp.mvp.model.response.LocationApiResponse
import com.jaltevia.android.webApp.mvp.model.response.TimeStampBean
import com.jaltevia.android.webApp.ui.adapter.HomeMultiNewAdapter
import com.jaltevia.android.webApp.utils.StringUtils
import com.jaltevia.android.webApp.util.TokenRefresher as TokenManager
import com.jaltevia.android.webApp.utils.home.CouponUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * The presenter holds no fields of its own; every request is independent and its result reaches
 * the view only through the matching IMainHomeContract.View callback.
 */
class MainHomePresenter : BasePresenter<IMainHomeContract.View>(), IMainHomeContract.Presenter {

    /**
     * Sends device brand and model, the stored city id and the cached coordinates with the home
     * page request. The service chosen depends on login state, but both branches report to the
     * same onResponseHomePage callback in the same way.
     */
    override fun requestPageData() {
        try {
            val brand = Build.BRAND
            val model = Build.MODEL
            // When no city has been stored yet, the request falls back to city id 1.
            val cityId = SPUtils.getInstance().getInt(AppConstants.KEY_LOCATION_CITY, 1)
            // Coordinates are read from the application object at call time, so the request
            // carries whatever location was last stored there; note this call passes longitude
            // before latitude.
            val lng = JkxClientApplication.longitude
            val lat = JkxClientApplication.latitude
            // Logged-out users are served by the new client service
            if (!TokenManager.isLogin()) {
                // Taken only when TokenManager.isLogin() is false; it uses getDefaultService()
                // with the same page key and arguments as the logged-in branch below.
                ApiServiceFactory.getDefaultService().getHomePage("capp_index", brand, model, cityId, lng, lat)
                    .compose(view.bindLifecycle())
                    .subscribe(object : ApiObserver<IMainHomeContract.View, HomePageResponse>(this) {
                        override fun onFailure(baseView: IMainHomeContract.View, e: Throwable) {
                            handleError(baseView as IMainHomeContract.View, e)
                        }

                        // Only this path reports true; a business error still passes the response
                        // object so the view can read its fields, while a thrown error passes
                        // null.
                        override fun onSuccess(baseView: IMainHomeContract.View, data: HomePageResponse) {
                            handleSuccess(baseView as IMainHomeContract.View, data)
                        }

                        override fun onBusinessError(baseView: IMainHomeContract.View, data: HomePageResponse) {
                            handleFailure(baseView as IMainHomeContract.View, data)
                        }

                        fun handleSuccess(view: IMainHomeContract.View, data: HomePageResponse) {
                            view.onResponseHomePage(true, data)
                        }

                        fun handleFailure(view: IMainHomeContract.View, data: HomePageResponse) {
                            view.onResponseHomePage(false, data)
                        }

                        // The throwable is not forwarded, so the view cannot tell which error
                        // happened, only that data is null.
                        fun handleError(view: IMainHomeContract.View, throwable: Throwable) {
                            view.onResponseHomePage(false, null)
                        }
                    })
            } else {
                // Logged-in branch: identical call through getApiService(), so the two branches
                // differ only in which service instance sends the request.
                ApiServiceFactory.getApiService().getHomePage("capp_index", brand, model, cityId, lng, lat)
                    .compose(view.bindLifecycle())
                    .subscribe(object : ApiObserver<IMainHomeContract.View, HomePageResponse>(this) {
                        override fun onFailure(baseView: IMainHomeContract.View, e: Throwable) {
                            handleError(baseView as IMainHomeContract.View, e)
                        }

                        override fun onSuccess(baseView: IMainHomeContract.View, data: HomePageResponse) {
                            handleSuccess(baseView as IMainHomeContract.View, data)
                        }

                        override fun onBusinessError(baseView: IMainHomeContract.View, data: HomePageResponse) {
                            handleFailure(baseView as IMainHomeContract.View, data)
                        }

                        fun handleSuccess(view: IMainHomeContract.View, data: HomePageResponse) {
                            view.onResponseHomePage(true, data)
                        }

                        fun handleFailure(view: IMainHomeContract.View, data: HomePageResponse) {
                            view.onResponseHomePage(false, data)
                        }

                        fun handleError(view: IMainHomeContract.View, throwable: Throwable) {
                            view.onResponseHomePage(false, null)
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same getBannerList endpoint as requestBannerInfo and requestPopuAds; only the key
     * differs, and each key's result is routed to its own view callback.
     */
    override fun requestTGInfo() {
        ApiServiceFactory.getApiService().getBannerList(AppConstants.KEY_ANDROID_ZT_ADS)
            .compose(view.bindLifecycle())
            .subscribe(object : ApiObserver<IMainHomeContract.View, AdsBannerResponse>(this) {
                override fun onFailure(baseView: IMainHomeContract.View, e: Throwable) {
                    handleError(baseView as IMainHomeContract.View, e)
                }

                override fun onSuccess(baseView: IMainHomeContract.View, data: AdsBannerResponse) {
                    handleSuccess(baseView as IMainHomeContract.View, data)
                }

                override fun onBusinessError(baseView: IMainHomeContract.View, data: AdsBannerResponse) {
                    handleFailure(baseView as IMainHomeContract.View, data)
                }

                fun handleSuccess(view: IMainHomeContract.View, data: AdsBannerResponse) {
                    view.onResponseTGData(true, data)
                }

                fun handleFailure(view: IMainHomeContract.View, data: AdsBannerResponse) {
                    // A business error reports false but still hands over the response, so the
                    // view decides whether any of its content is usable.
                    view.onResponseTGData(false, data)
                }

                fun handleError(view: IMainHomeContract.View, throwable: Throwable) {
                    view.onResponseTGData(false, null)
                }
            })
    }

    /**
     * Both arguments are fixed strings, so every call asks for the same platform and app
     * identifier.
     */
    override fun requestAppVersion() {
        ApiServiceFactory.getApiService().getAppVersion("android", "axsj")
            .compose(view.bindLifecycle())
            .subscribe(object : ApiObserver<IMainHomeContract.View, AppVersionResponse>(this) {
                override fun onFailure(baseView: IMainHomeContract.View, e: Throwable) {
                    handleError(baseView as IMainHomeContract.View, e)
                }

                override fun onSuccess(baseView: IMainHomeContract.View, data: AppVersionResponse) {
                    handleSuccess(baseView as IMainHomeContract.View, data)
                }

                override fun onBusinessError(baseView: IMainHomeContract.View, data: AppVersionResponse) {
                    handleFailure(baseView as IMainHomeContract.View, data)
                }

                // The view gets the version data and decides what to do with it; this presenter
                // does no version comparison.
                fun handleSuccess(view: IMainHomeContract.View, data: AppVersionResponse) {
                    view.onResponseAppVersion(true, data)
                }

                fun handleFailure(view: IMainHomeContract.View, data: AppVersionResponse) {
                    view.onResponseAppVersion(false, data)
                }

                fun handleError(view: IMainHomeContract.View, throwable: Throwable) {
                    view.onResponseAppVersion(false, null)
                }
            })
    }

    /**
     * No parameters are sent; the count returned is passed to the view unchanged.
     */
    override fun requestAppraiseCount() {
        ApiServiceFactory.getApiService().getAppraiseCount()
            .compose(view.bindLifecycle())
            .subscribe(object : ApiObserver<IMainHomeContract.View, AppraiseCountResponse>(this) {
                override fun onFailure(baseView: IMainHomeContract.View, e: Throwable) {
                    handleError(baseView as IMainHomeContract.View, e)
                }

                override fun onSuccess(baseView: IMainHomeContract.View, data: AppraiseCountResponse) {
                    handleSuccess(baseView as IMainHomeContract.View, data)
                }

                override fun onBusinessError(baseView: IMainHomeContract.View, data: AppraiseCountResponse) {
                    handleFailure(baseView as IMainHomeContract.View, data)
                }

                fun handleSuccess(view: IMainHomeContract.View, data: AppraiseCountResponse) {
                    view.onResponseAppraiseCountData(true, data)
                }

                fun handleFailure(view: IMainHomeContract.View, data: AppraiseCountResponse) {
                    view.onResponseAppraiseCountData(false, data)
                }

                // Network or parsing failures give the view false with null, just like every other
                // request here.
                fun handleError(view: IMainHomeContract.View, throwable: Throwable) {
                    view.onResponseAppraiseCountData(false, null)
                }
            })
    }

    /**
     * Fetches the good-appraisal list with no arguments and reports it through
     * onResponseAppraiseListGoodData.
     */
    override fun requestAppraiseListGood() {
        ApiServiceFactory.getApiService().getGoodAppraiseList()
            .compose(view.bindLifecycle())
            .subscribe(object : ApiObserver<IMainHomeContract.View, AppraiseGoodResponse>(this) {
                override fun onFailure(baseView: IMainHomeContract.View, e: Throwable) {
                    handleError(baseView as IMainHomeContract.View, e)
                }

                override fun onSuccess(baseView: IMainHomeContract.View, data: AppraiseGoodResponse) {
                    handleSuccess(baseView as IMainHomeContract.View, data)
                }

                override fun onBusinessError(baseView: IMainHomeContract.View, data: AppraiseGoodResponse) {
                    handleFailure(baseView as IMainHomeContract.View, data)
                }

                fun handleSuccess(view: IMainHomeContract.View, data: AppraiseGoodResponse) {
                    view.onResponseAppraiseListGoodData(true, data)
                }

                fun handleFailure(view: IMainHomeContract.View, data: AppraiseGoodResponse) {
                    view.onResponseAppraiseListGoodData(false, data)
                }

                fun handleError(view: IMainHomeContract.View, throwable: Throwable) {
                    view.onResponseAppraiseListGoodData(false, null)
                }
            })
    }

    override fun requestZTInfo() {

    }

    /**
     * Requests the list stored under the banner key. Unlike the other methods, only a thrown error
     * reports false here.
     */
    override fun requestBannerInfo() {
        ApiServiceFactory.getApiService().getBannerList(AppConstants.KEY_ANDROID_BANNER_ADS)
            .compose(view.bindLifecycle())
            .subscribe(object : ApiObserver<IMainHomeContract.View, AdsBannerResponse>(this) {
                override fun onFailure(baseView: IMainHomeContract.View, e: Throwable) {
                    handleError(baseView as IMainHomeContract.View, e)
                }

                override fun onSuccess(baseView: IMainHomeContract.View, data: AdsBannerResponse) {
                    handleSuccess(baseView as IMainHomeContract.View, data)
                }

                override fun onBusinessError(baseView: IMainHomeContract.View, data: AdsBannerResponse) {
                    handleFailure(baseView as IMainHomeContract.View, data)
                }

                fun handleSuccess(view: IMainHomeContract.View, data: AdsBannerResponse) {
                    view.onResponseBannerData(true, data)
                }

                // Banner data is shown even when the response reports a failure
                fun handleFailure(view: IMainHomeContract.View, data: AdsBannerResponse) {
                    view.onResponseBannerData(true, data)
                }

                // A thrown error is the only case that leaves the banner callback with false and
                // no data.
                fun handleError(view: IMainHomeContract.View, throwable: Throwable) {
                    view.onResponseBannerData(false, null)
                }
            })
    }

    /**
     * Popup ads come from the same banner endpoint with the popup key; here a business error
     * reports false, unlike requestBannerInfo.
     */
    override fun requestPopuAds() {
        ApiServiceFactory.getApiService().getBannerList(AppConstants.KEY_INDEX_POPUP)
            .compose(view.bindLifecycle())
            .subscribe(object : ApiObserver<IMainHomeContract.View, AdsBannerResponse>(this) {
                override fun onFailure(baseView: IMainHomeContract.View, e: Throwable) {
                    handleError(baseView as IMainHomeContract.View, e)
                }

                override fun onSuccess(baseView: IMainHomeContract.View, data: AdsBannerResponse) {
                    handleSuccess(baseView as IMainHomeContract.View, data)
                }

                override fun onBusinessError(baseView: IMainHomeContract.View, data: AdsBannerResponse) {
                    handleFailure(baseView as IMainHomeContract.View, data)
                }

                fun handleSuccess(view: IMainHomeContract.View, data: AdsBannerResponse) {
                    view.onResponsePopuAds(true, data)
                }

                fun handleFailure(view: IMainHomeContract.View, data: AdsBannerResponse) {
                    view.onResponsePopuAds(false, data)
                }

                fun handleError(view: IMainHomeContract.View, throwable: Throwable) {
                    view.onResponsePopuAds(false, null)
                }
            })
    }

    /**
     * systemTime is read as a property of the service, giving an observable for the server's time;
     * its result goes to onTimeStampData.
     */
    override fun requestTimeStamp() {
        ApiServiceFactory.getApiService().systemTime
            .compose(view.bindLifecycle())
            .subscribe(object : ApiObserver<IMainHomeContract.View, TimeStampBean>(this) {
                override fun onFailure(baseView: IMainHomeContract.View, e: Throwable) {
                    handleError(baseView as IMainHomeContract.View, e)
                }

                override fun onSuccess(baseView: IMainHomeContract.View, data: TimeStampBean) {
                    handleSuccess(baseView as IMainHomeContract.View, data)
                }

                override fun onBusinessError(baseView: IMainHomeContract.View, data: TimeStampBean) {
                    handleFailure(baseView as IMainHomeContract.View, data)
                }

                fun handleSuccess(view: IMainHomeContract.View, data: TimeStampBean) {
                    view.onTimeStampData(true, data)
                }

                fun handleFailure(view: IMainHomeContract.View, data: TimeStampBean) {
                    view.onTimeStampData(false, data)
                }

                fun handleError(view: IMainHomeContract.View, throwable: Throwable) {
                    view.onTimeStampData(false, null)
                }
            })
    }

    /**
     * Sends the cached coordinates, each formatted through StringUtils, to look up the city;
     * getLocation takes latitude first, the reverse of the home page call, so the order must not
     * be swapped.
     */
    override fun requestLaction() {
        ApiServiceFactory.getApiService().getLocation(StringUtils.format(JkxClientApplication.latitude),
            StringUtils.format(JkxClientApplication.longitude))
            .compose(view.bindLifecycle())
            .subscribe(object : ApiObserver<IMainHomeContract.View, LocationApiResponse>(this) {
                override fun onFailure(baseView: IMainHomeContract.View, e: Throwable) {
                    handleError(baseView as IMainHomeContract.View, e)
                }

                override fun onSuccess(baseView: IMainHomeContract.View, data: LocationApiResponse) {
                    handleSuccess(baseView as IMainHomeContract.View, data)
                }

                override fun onBusinessError(baseView: IMainHomeContract.View, data: LocationApiResponse) {
                    handleFailure(baseView as IMainHomeContract.View, data)
                }

                fun handleSuccess(view: IMainHomeContract.View, data: LocationApiResponse) {
                    view.onLoactionCityData(true, data)
                }

                fun handleFailure(view: IMainHomeContract.View, data: LocationApiResponse) {
                    view.onLoactionCityData(false, data)
                }

                fun handleError(view: IMainHomeContract.View, throwable: Throwable) {
                    view.onLoactionCityData(false, null)
                }
            })
    }

    /**
     * Claims the coupons named by tplKeys and shows the outcome in a dialog on the given activity.
     * When an adapter is supplied, the home coupon items are reloaded into it after the attempt.
     */
    override fun couponTaken(
        activity: BaseActivity,
        tplKeys: String,
        adapter: HomeMultiNewAdapter?
    ) {
        // The dialog is built before the request so that both onNext and onError can fill in and
        // show the same instance.
        val dialog = CouponDialog(activity)
        // This request is composed with the view's lifecycle transformer. Its threading is set
        // explicitly: the network call runs on the io scheduler and the callbacks run on the main
        // thread, which the dialog requires.
        ApiServiceFactory.getDefaultService().takeCoupon(tplKeys)
            .compose(view.bindLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ApiCouponTakeResponse> {
                // The Disposable is not kept here; the lifecycle transformer cancels the request
                // when the view ends.
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(response: ApiCouponTakeResponse) {
                    try {
                        // The response code is formatted to a string before comparison, so only a
                        // code that formats to exactly "200" counts as a successful claim; every
                        // other code shows the error icon with the server's message.
                        if (StringUtils.format(response.code) == "200") {
                            dialog.setContent(R.drawable.icon_home_coupon_r, response.message)
                            // A successful claim posts LoginEvent(true) on the default EventBus,
                            // so any subscriber registered for that event is notified.
                            EventBus.getDefault().post(LoginEvent(true))
                        } else {
                            dialog.setContent(R.drawable.icon_home_coupon_error, response.message)
                        }
                        // The dialog is shown on both success and failure codes, with the content
                        // set just above.
                        dialog.show()
                        // Coupon items are refreshed whatever the response code; callers that pass
                        // a null adapter skip the refresh.
                        if (adapter != null) {
                            val couponList = CouponUtils.getCouponItems();
                            CouponUtils.loadCouponInfoAndNotify(couponList, adapter);
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // A transport or parsing error shows the error icon with a fixed message instead
                // of a server message, and no coupon refresh is done.
                override fun onError(e: Throwable) {
                    dialog.setContent(R.drawable.icon_home_coupon_error, "优惠券领取失败")
                    dialog.show()
                }

                // Nothing happens on completion; all user-facing work is done in onNext or
                // onError.
                override fun onComplete() {

                }
            })
    }

    override fun couponTaken(tplKeys: String) {

    }
}
