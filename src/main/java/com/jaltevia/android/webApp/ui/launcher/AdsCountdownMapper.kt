/*
 * Converts a Long tick into remaining seconds, time minus tick.
 */
package com.jaltevia.android.webApp.ui.launcher

import io.reactivex.functions.Function

class AdsCountdownMapper(private val time: Int) : Function<Long, Int> {
    /**
     * Example: time 5, tick 2 gives 3.
     */
    val Long.toRemainingSeconds: Int
        get() = (time - this.toInt())

    override fun apply(t: Long): Int {
        return t.toRemainingSeconds
    }
}
