package com.jaltevia.android.webApp.mvp.presenter

import com.company.common.base.BasePresenter
import com.jaltevia.android.webApp.mvp.contract.PhoneSelfContract

/*  手机检测 */
class PhonePresenter : BasePresenter<PhoneSelfContract.View>()
