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
import com.jaltevia.android.webApp.ui.widget.header.HeaderViewPagerTwo
import com.jaltevia.android.webApp.ui.widget.rings.RingsViewTwo

val Activity.fralay_simple_title_bar_left: FrameLayout get() = findViewById<FrameLayout>(R.id.fralay_simple_title_bar_left)!!
val Activity.fralay_simple_title_bar_Left_images: FrameLayout get() = findViewById<FrameLayout>(R.id.fralay_simple_title_bar_Left_images)!!
val Activity.phone_system_model_height: View get() = findViewById<View>(R.id.phone_system_model_height)!!
val Activity.phone_system_model_start: TextView get() = findViewById<TextView>(R.id.phone_system_model_start)!!
val Activity.phone_system_start_downup: ImageView get() = findViewById<ImageView>(R.id.phone_system_start_downup)!!
val Activity.phone_system_start_downup_ll: LinearLayout get() = findViewById<LinearLayout>(R.id.phone_system_start_downup_ll)!!
val Activity.phone_systemstart_circle: TextView get() = findViewById<TextView>(R.id.phone_systemstart_circle)!!
val Activity.phone_systemstart_recycle: RecyclerView get() = findViewById<RecyclerView>(R.id.phone_systemstart_recycle)!!
val Activity.phone_systemstart_shadow: View get() = findViewById<View>(R.id.phone_systemstart_shadow)!!
val Activity.phone_systemstarthx: RelativeLayout get() = findViewById<RelativeLayout>(R.id.phone_systemstarthx)!!

val Activity.circle_start: RingsViewTwo get() = findViewById<RingsViewTwo>(R.id.circle_start)!!
val Activity.phonescrollableLayoutstart: HeaderViewPagerTwo get() = findViewById<HeaderViewPagerTwo>(R.id.phonescrollableLayoutstart)!!
