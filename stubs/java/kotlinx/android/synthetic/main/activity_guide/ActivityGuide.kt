// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_guide
// (kotlinx.android.synthetic.main.activity_guide.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the activity's view.
package kotlinx.android.synthetic.main.activity_guide

import android.app.Activity
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.jaltevia.android.webApp.R
import kotlinx.android.synthetic.SyntheticViews

val Activity.mVpGuidePager get() = SyntheticViews.find<ViewPager>(this, R.id.mVpGuidePager)
val Activity.NowExperience get() = SyntheticViews.find<TextView>(this, R.id.NowExperience)
