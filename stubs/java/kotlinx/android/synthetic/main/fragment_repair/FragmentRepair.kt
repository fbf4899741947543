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
import com.stx.xhb.xbanner.XBanner

val Fragment.fralay_simple_title_bar_left_abnormal: FrameLayout get() = view!!.findViewById<FrameLayout>(R.id.fralay_simple_title_bar_left_abnormal)!!
val Fragment.mLRecycle: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.mLRecycle)!!
val Fragment.mOrderSearchRel: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.mOrderSearchRel)!!
val Fragment.mRgRecycle: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.mRgRecycle)!!
val Fragment.mRgSelect: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.mRgSelect)!!
val Fragment.mScrollview: ScrollView get() = view!!.findViewById<ScrollView>(R.id.mScrollview)!!
val Fragment.tvStatusBar: TextView get() = view!!.findViewById<TextView>(R.id.tvStatusBar)!!

val Fragment.banner: XBanner get() = view!!.findViewById<XBanner>(R.id.banner)!!
