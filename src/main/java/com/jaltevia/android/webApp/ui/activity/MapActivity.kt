/*
 * Shows a map view and, on creation, starts a location request whose address is shown as a toast.
 * The map view's resume, pause and destroy calls follow the activity's matching lifecycle
 * callbacks, each running after the super call.
 */
package com.jaltevia.android.webApp.ui.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.company.common.annotation.ActivityFeature
import com.company.common.util.ToastUtil
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseMvpJkxClientActivity
import com.jaltevia.android.webApp.mvp.contract.IMapContract
import com.jaltevia.android.webApp.mvp.model.response.ApiResponse
import com.jaltevia.android.webApp.mvp.presenter.MapPresenter
import com.jaltevia.android.webApp.util.LocationHelper
import kotlinx.android.synthetic.main.activity_map.*

@Route(path = "/app/map")
@ActivityFeature(enabled = true)
class MapActivity : BaseMvpJkxClientActivity<IMapContract.View, MapPresenter>(), IMapContract.View {
    override fun onResponseData(isSuccess: Boolean, data: ApiResponse) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_map)

        // addrStr is read with a safe call, so a null location produces a null toast text instead
        // of a crash here.
        LocationHelper.start { location -> ToastUtil.show(location?.addrStr) }


    }

    override fun createPresenter(): MapPresenter {
        return MapPresenter()
    }

    override fun onResume() {
        super.onResume()
        // Keeps the map view's own lifecycle in step with the activity coming to the foreground,
        // and onPause mirrors it.
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
    }
}
