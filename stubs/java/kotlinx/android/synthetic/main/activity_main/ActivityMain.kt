// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_main
// (kotlinx.android.synthetic.main.activity_main.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the activity's view.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.ui.widget.TabIndicatorView

val Activity.content: LinearLayout get() = findViewById<LinearLayout>(R.id.content)!!
val Activity.mFlMainContainer: FrameLayout get() = findViewById<FrameLayout>(R.id.mFlMainContainer)!!

val Activity.mHomeIndicator: TabIndicatorView get() = findViewById<TabIndicatorView>(R.id.mHomeIndicator)!!
val Activity.mOrderIndicator: TabIndicatorView get() = findViewById<TabIndicatorView>(R.id.mOrderIndicator)!!
val Activity.mUserIndicator: TabIndicatorView get() = findViewById<TabIndicatorView>(R.id.mUserIndicator)!!
