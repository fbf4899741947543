/*
 * Declares a presenter with only requestAppUpdate and a View adding nothing to BaseView.
 */
package com.jaltevia.android.webApp.mvp.contract

import com.company.common.base.BaseView

interface PhoneSelfContract {

    interface View : BaseView

    interface Presenter {

        fun requestAppUpdate()

    }

}
