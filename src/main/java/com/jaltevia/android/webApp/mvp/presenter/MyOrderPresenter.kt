package com.jaltevia.android.webApp.mvp.presenter

import com.company.common.base.BasePresenter
import com.jaltevia.android.webApp.mvp.contract.IMyOrderContract

/**
 * MyOrderActivity只创建它, 没有请求
 */
class MyOrderPresenter : BasePresenter<IMyOrderContract.View>()
