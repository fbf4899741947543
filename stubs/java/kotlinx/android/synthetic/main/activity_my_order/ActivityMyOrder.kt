// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_my_order
// (kotlinx.android.synthetic.main.activity_my_order.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the activity's view.
package kotlinx.android.synthetic.main.activity_my_order

import android.app.Activity
import android.widget.TextView
import com.jaltevia.android.webApp.R
import kotlinx.android.synthetic.SyntheticViews

val Activity.tvStatusBar get() = SyntheticViews.find<TextView>(this, R.id.tvStatusBar)
