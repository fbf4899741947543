package com.jaltevia.android.webApp.mvp.presenter

import com.company.common.base.BasePresenter
import com.jaltevia.android.webApp.mvp.contract.IMapContract

/**
 * MapActivity's presenter: the screen only shows the map and the location, so it sends no request.
 */
class MapPresenter : BasePresenter<IMapContract.View>()
