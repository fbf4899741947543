// Stand-in for the Kotlin Android Extensions synthetic view properties of layout fragment_main_user_new
// (kotlinx.android.synthetic.main.fragment_main_user_new.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_main_user_new

import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jaltevia.android.webApp.R
import kotlinx.android.synthetic.SyntheticViews

/**
 * Each getter here looks the view up again in the fragment's view on every read, unlike the Kotlin
 * Android Extensions properties, which keep found views in a per-fragment cache that is cleared
 * when the fragment's view is destroyed.
 */
val Fragment.contents get() = SyntheticViews.find<RelativeLayout>(this, R.id.contents)
val Fragment.iv_user_bottom1_red_point get() = SyntheticViews.find<ImageView>(this, R.id.iv_user_bottom1_red_point)
val Fragment.iv_user_bottom6_red_point get() = SyntheticViews.find<ImageView>(this, R.id.iv_user_bottom6_red_point)
val Fragment.iv_user_bottom7_red_point get() = SyntheticViews.find<ImageView>(this, R.id.iv_user_bottom7_red_point)
val Fragment.iv_user_top_img get() = SyntheticViews.find<ImageView>(this, R.id.iv_user_top_img)
val Fragment.ll_user_bottom1 get() = SyntheticViews.find<TextView>(this, R.id.ll_user_bottom1)
val Fragment.ll_user_bottom2 get() = SyntheticViews.find<TextView>(this, R.id.ll_user_bottom2)
val Fragment.ll_user_bottom3 get() = SyntheticViews.find<TextView>(this, R.id.ll_user_bottom3)
val Fragment.ll_user_bottom4 get() = SyntheticViews.find<TextView>(this, R.id.ll_user_bottom4)
val Fragment.ll_user_bottom5 get() = SyntheticViews.find<TextView>(this, R.id.ll_user_bottom5)
val Fragment.ll_user_bottom6 get() = SyntheticViews.find<TextView>(this, R.id.ll_user_bottom6)
val Fragment.ll_user_bottom7 get() = SyntheticViews.find<TextView>(this, R.id.ll_user_bottom7)
val Fragment.ll_user_bottom8 get() = SyntheticViews.find<TextView>(this, R.id.ll_user_bottom8)
val Fragment.ll_user_bottom_phone get() = SyntheticViews.find<TextView>(this, R.id.ll_user_bottom_phone)
val Fragment.mUserStatusBar get() = SyntheticViews.find<View>(this, R.id.mUserStatusBar)
val Fragment.texts1 get() = SyntheticViews.find<TextView>(this, R.id.texts1)
val Fragment.tv_login get() = SyntheticViews.find<TextView>(this, R.id.tv_login)
val Fragment.tv_user_top_name get() = SyntheticViews.find<TextView>(this, R.id.tv_user_top_name)
val Fragment.tv_user_top_phone get() = SyntheticViews.find<TextView>(this, R.id.tv_user_top_phone)
