// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_phone_start
// (kotlinx.android.synthetic.main.activity_phone_start.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the activity's view.
package kotlinx.android.synthetic.main.activity_phone_start

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jaltevia.android.webApp.R
import kotlinx.android.synthetic.SyntheticViews
import com.jaltevia.android.webApp.ui.widget.header.HeaderViewPagerTwo
import com.jaltevia.android.webApp.ui.widget.rings.RingsViewTwo

/**
 * Each getter here runs findViewById again on every read, unlike the Kotlin Android Extensions
 * properties, which keep a found view in a cache held by the activity and reuse it on later reads.
 */
val Activity.fralay_simple_title_bar_left get() = SyntheticViews.find<FrameLayout>(this, R.id.fralay_simple_title_bar_left)
val Activity.fralay_simple_title_bar_Left_images get() = SyntheticViews.find<FrameLayout>(this, R.id.fralay_simple_title_bar_Left_images)
val Activity.phone_system_model_height get() = SyntheticViews.find<View>(this, R.id.phone_system_model_height)
val Activity.phone_system_model_start get() = SyntheticViews.find<TextView>(this, R.id.phone_system_model_start)
val Activity.phone_system_start_downup get() = SyntheticViews.find<ImageView>(this, R.id.phone_system_start_downup)
val Activity.phone_system_start_downup_ll get() = SyntheticViews.find<LinearLayout>(this, R.id.phone_system_start_downup_ll)
val Activity.phone_systemstart_circle get() = SyntheticViews.find<TextView>(this, R.id.phone_systemstart_circle)
val Activity.phone_systemstart_recycle get() = SyntheticViews.find<RecyclerView>(this, R.id.phone_systemstart_recycle)
val Activity.phone_systemstart_shadow get() = SyntheticViews.find<View>(this, R.id.phone_systemstart_shadow)
val Activity.phone_systemstarthx get() = SyntheticViews.find<RelativeLayout>(this, R.id.phone_systemstarthx)

val Activity.circle_start get() = SyntheticViews.find<RingsViewTwo>(this, R.id.circle_start)
val Activity.phonescrollableLayoutstart get() = SyntheticViews.find<HeaderViewPagerTwo>(this, R.id.phonescrollableLayoutstart)
