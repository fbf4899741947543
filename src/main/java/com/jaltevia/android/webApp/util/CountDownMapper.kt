/*
 * Turns elapsed ticks into remaining seconds; for example, with LoginCodeCountDownNum 60, tick 0
 * gives 60 and tick 60 gives 0.
 */
package com.jaltevia.android.webApp.util

import com.jaltevia.android.webApp.constant.UserPreference
import io.reactivex.functions.Function

object CountDownMapper : Function<Long, Int> {
    override fun apply(t: Long): Int {
        return UserPreference.LoginCodeCountDownNum - t.toInt()
    }
}
