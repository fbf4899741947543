// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_launcher
// (kotlinx.android.synthetic.main.activity_launcher.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the activity's view.
package kotlinx.android.synthetic.main.activity_launcher

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltevia.android.webApp.R
import kotlinx.android.synthetic.SyntheticViews

val Activity.mTvLauncherCountDown get() = SyntheticViews.find<LinearLayout>(this, R.id.mTvLauncherCountDown)
val Activity.mTvLauncherCountDownTime get() = SyntheticViews.find<TextView>(this, R.id.mTvLauncherCountDownTime)
val Activity.mWelcomeImage get() = SyntheticViews.find<ImageView>(this, R.id.mWelcomeImage)
