/*
 * Maps each Long tick to time minus that tick.
 */
package com.jaltevia.android.webApp.ui.launcher

import io.reactivex.functions.Function

class LaunchCountdownMapper(private val time: Int) : Function<Long, Int> {
    val Long.toRemainingSeconds:Int
        get() = (time - this.toInt())

    /**
     * Tick 0 returns the full time.
     */
    override fun apply(t: Long): Int {
        return  t.toRemainingSeconds
    }
}
