// Stand-in for the Kotlin Android Extensions synthetic view properties of layout fragment_repair
// (kotlinx.android.synthetic.main.fragment_repair.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_repair

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.jaltevia.android.webApp.R
import kotlinx.android.synthetic.SyntheticViews
import com.stx.xhb.xbanner.XBanner

val Fragment.fralay_simple_title_bar_left_abnormal get() = SyntheticViews.find<FrameLayout>(this, R.id.fralay_simple_title_bar_left_abnormal)
val Fragment.mLRecycle get() = SyntheticViews.find<RecyclerView>(this, R.id.mLRecycle)
val Fragment.mOrderSearchRel get() = SyntheticViews.find<RelativeLayout>(this, R.id.mOrderSearchRel)
val Fragment.mRgRecycle get() = SyntheticViews.find<RecyclerView>(this, R.id.mRgRecycle)
val Fragment.mRgSelect get() = SyntheticViews.find<RecyclerView>(this, R.id.mRgSelect)
val Fragment.mScrollview get() = SyntheticViews.find<ScrollView>(this, R.id.mScrollview)
val Fragment.tvStatusBar get() = SyntheticViews.find<TextView>(this, R.id.tvStatusBar)

val Fragment.banner get() = SyntheticViews.find<XBanner>(this, R.id.banner)
