// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_web3
// (kotlinx.android.synthetic.main.activity_web3.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the activity's view.
package kotlinx.android.synthetic.main.activity_web3

import android.app.Activity
import android.webkit.WebView
import com.jaltevia.android.webApp.R
import kotlinx.android.synthetic.SyntheticViews

val Activity.webview get() = SyntheticViews.find<WebView>(this, R.id.webview)
