// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_guide
// (kotlinx.android.synthetic.main.activity_guide.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the activity's view.
package kotlinx.android.synthetic.main.activity_guide

import android.app.Activity
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.jaltevia.android.webApp.R

val Activity.mVpGuidePager: ViewPager get() = findViewById<ViewPager>(R.id.mVpGuidePager)!!
val Activity.NowExperience: TextView get() = findViewById<TextView>(R.id.NowExperience)!!
