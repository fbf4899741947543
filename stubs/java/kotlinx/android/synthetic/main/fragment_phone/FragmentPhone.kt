// Stand-in for the Kotlin Android Extensions synthetic view properties of layout fragment_phone
// (kotlinx.android.synthetic.main.fragment_phone.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_phone

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.jaltevia.android.webApp.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.phoneSelfRecycle get() = SyntheticViews.find<RecyclerView>(this, R.id.phoneSelfRecycle)
