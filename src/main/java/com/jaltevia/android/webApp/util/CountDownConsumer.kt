/*
 * Renders each countdown value onto a TextView: remaining seconds appear in grey while above zero,
 * and at zero or below the view turns primary-coloured, becomes enabled again and shows the
 * get-verification-code text.
 */
package com.jaltevia.android.webApp.util

import android.widget.TextView

import com.company.common.base.BaseActivity
import com.company.common.util.DimenUtils
import com.jaltevia.android.webApp.R

import io.reactivex.functions.Consumer

class CountDownConsumer(private val view: TextView, private val activity: BaseActivity) : Consumer<Int> {

    override fun accept(integer: Int) {
        if (integer > 0) {
            view.setTextColor(DimenUtils.getColor(R.color.font_999999))
            view.setText("${integer}s")
        } else {
            view.setTextColor(DimenUtils.getColor(R.color.colorPrimary))
            // Re-enables the view that CountDownUtil disabled when the countdown started.
            view.isEnabled = true
            view.setText(activity.getString(R.string.logreg_get_verification_code))
        }
    }
}
