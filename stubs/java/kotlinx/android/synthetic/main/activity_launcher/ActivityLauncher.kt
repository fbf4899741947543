// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_launcher
// (kotlinx.android.synthetic.main.activity_launcher.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the activity's view.
package kotlinx.android.synthetic.main.activity_launcher

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltevia.android.webApp.R

val Activity.mTvLauncherCountDown: LinearLayout get() = findViewById<LinearLayout>(R.id.mTvLauncherCountDown)!!
val Activity.mTvLauncherCountDownTime: TextView get() = findViewById<TextView>(R.id.mTvLauncherCountDownTime)!!
val Activity.mWelcomeImage: ImageView get() = findViewById<ImageView>(R.id.mWelcomeImage)!!
