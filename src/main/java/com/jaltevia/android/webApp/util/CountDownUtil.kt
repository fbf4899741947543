/*
 * Runs a once-per-second countdown on a TextView, disabled while it runs. Elapsed ticks pass
 * through CountDownMapper to become remaining seconds, and CountDownConsumer draws each value. The
 * subscription is tied to the view, so detaching the view from its window stops the timer.
 */
package com.jaltevia.android.webApp.util

import android.view.View
import android.widget.TextView

import com.company.common.base.BaseActivity
import com.jaltevia.android.webApp.constant.UserPreference

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

object CountDownUtil{


    fun performCountDown(view:TextView,context:BaseActivity){

        view.isEnabled=false;

         // The zero initial delay emits tick 0 at once, so the full count shows immediately.
         Observable.interval(0, 1, TimeUnit.SECONDS)
               .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(CountDownMapper)
                .take((UserPreference.LoginCodeCountDownNum + 1).toLong())
                .doOnSubscribe { disposable -> disposeOnDetach(view, disposable) }
                .subscribe(CountDownConsumer(view,context));
    }

    private fun disposeOnDetach(view: TextView, disposable: Disposable) {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                // The listener removes itself first, so it fires once, and the disposal ends any
                // remaining ticks.
                v.removeOnAttachStateChangeListener(this)
                disposable.dispose()
            }
        })
    }

}
