// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_web3
// (kotlinx.android.synthetic.main.activity_web3.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the activity's view.
package kotlinx.android.synthetic.main.activity_web3

import android.app.Activity
import android.webkit.WebView
import com.jaltevia.android.webApp.R

val Activity.webview: WebView get() = findViewById<WebView>(R.id.webview)!!
