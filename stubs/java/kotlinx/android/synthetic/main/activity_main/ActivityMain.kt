// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_main
// (kotlinx.android.synthetic.main.activity_main.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the activity's view.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.jaltevia.android.webApp.R
import kotlinx.android.synthetic.SyntheticViews
import com.jaltevia.android.webApp.ui.widget.TabIndicatorView

val Activity.content get() = SyntheticViews.find<LinearLayout>(this, R.id.content)
val Activity.mFlMainContainer get() = SyntheticViews.find<FrameLayout>(this, R.id.mFlMainContainer)

val Activity.mHomeIndicator get() = SyntheticViews.find<TabIndicatorView>(this, R.id.mHomeIndicator)
val Activity.mOrderIndicator get() = SyntheticViews.find<TabIndicatorView>(this, R.id.mOrderIndicator)
val Activity.mUserIndicator get() = SyntheticViews.find<TabIndicatorView>(this, R.id.mUserIndicator)
