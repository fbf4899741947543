// Stand-in for the Kotlin Android Extensions synthetic view properties of layout fragment_coupon
// (kotlinx.android.synthetic.main.fragment_coupon.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_coupon

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import com.jaltevia.android.webApp.R

val Fragment.tcoupon_recycle: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.tcoupon_recycle)!!
val Fragment.tll_no_coupon: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.tll_no_coupon)!!

// Views whose class is not in the build yet; each line goes in (with its import) once the class is:
// tsmart_refresh_layout: com.scwang.smartrefresh.layout.SmartRefreshLayout (stand-in in stubs/java, written on another branch)
// val Fragment.tsmart_refresh_layout: SmartRefreshLayout get() = view!!.findViewById<SmartRefreshLayout>(R.id.tsmart_refresh_layout)!!
