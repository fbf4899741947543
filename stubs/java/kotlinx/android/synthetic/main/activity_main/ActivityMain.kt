// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_main
// (kotlinx.android.synthetic.main.activity_main.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the activity's view.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.FrameLayout
import com.jaltevia.android.webApp.R

val Activity.mFlMainContainer: FrameLayout get() = findViewById<FrameLayout>(R.id.mFlMainContainer)!!

// Views whose class is not in the build yet; each line goes in (with its import) once the class is:
// mHomeIndicator: com.jaltevia.android.webApp.ui.widget.TabIndicatorView (no such class in the tree; name guessed, used in activity_main.xml)
// val Activity.mHomeIndicator: TabIndicatorView get() = findViewById<TabIndicatorView>(R.id.mHomeIndicator)!!
// mOrderIndicator: com.jaltevia.android.webApp.ui.widget.TabIndicatorView
// val Activity.mOrderIndicator: TabIndicatorView get() = findViewById<TabIndicatorView>(R.id.mOrderIndicator)!!
// mUserIndicator: com.jaltevia.android.webApp.ui.widget.TabIndicatorView
// val Activity.mUserIndicator: TabIndicatorView get() = findViewById<TabIndicatorView>(R.id.mUserIndicator)!!
