// Stand-in for the Kotlin Android Extensions synthetic view properties of layout fragment_coupon
// (kotlinx.android.synthetic.main.fragment_coupon.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_coupon

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltevia.android.webApp.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.tcoupon_recycle get() = SyntheticViews.find<RecyclerView>(this, R.id.tcoupon_recycle)
val Fragment.tll_no_coupon get() = SyntheticViews.find<LinearLayout>(this, R.id.tll_no_coupon)

val Fragment.tsmart_refresh_layout get() = SyntheticViews.find<SmartRefreshLayout>(this, R.id.tsmart_refresh_layout)
val Fragment.fragment_coupon get() = SyntheticViews.find<FrameLayout>(this, R.id.fragment_coupon)
