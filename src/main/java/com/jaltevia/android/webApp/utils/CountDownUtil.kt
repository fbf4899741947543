/*
 * Runs a countdown on a verification-code TextView. An RxJava interval counts down from
 * UserPreference.LoginCodeCountDownNum once a second, and results are delivered on the main
 * thread. A detach listener disposes the subscription when the view leaves its window.
 */
package com.jaltevia.android.webApp.utils

import android.view.View
import android.widget.TextView
import com.company.common.base.BaseActivity
import com.company.common.util.DimenUtils
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.constant.UserPreference
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object CountDownUtil {
    // Disables the view and shows a per-second countdown, then re-enables it
    fun performCountDown(view: TextView,context: BaseActivity){
        view.isEnabled = false
        // The first tick arrives at once, so the first number shows without a one-second wait.
        val disposable = Observable.interval(0,1,TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .map{UserPreference.LoginCodeCountDownNum - it.toInt()}
                .take((UserPreference.LoginCodeCountDownNum+1).toLong())
                .subscribe{
                    if(it>0){
                        view.setTextColor(DimenUtils.getColor(R.color.font_999999))
                        view.text = "${it}s"
                    }else{
                        view.setTextColor(DimenUtils.getColor(R.color.colorPrimary))
                        view.isEnabled = true
                        view.text = context.getString(R.string.logreg_get_verification_code)
                    }
                }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            // Disposing stops updates to a view that is no longer shown. The listener then removes
            // itself from the view.
            override fun onViewDetachedFromWindow(v: View) {
                disposable.dispose()
                v.removeOnAttachStateChangeListener(this)
            }
        })
    }
}
