// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_map
// (kotlinx.android.synthetic.main.activity_map.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the activity's view.
package kotlinx.android.synthetic.main.activity_map

import android.app.Activity
import com.baidu.mapapi.map.MapView
import com.jaltevia.android.webApp.R
import kotlinx.android.synthetic.SyntheticViews

val Activity.mMapView get() = SyntheticViews.find<MapView>(this, R.id.mMapView)
