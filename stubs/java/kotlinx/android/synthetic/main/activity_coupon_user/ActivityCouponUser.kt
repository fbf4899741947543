// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_coupon_user
// (kotlinx.android.synthetic.main.activity_coupon_user.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the activity's view.
package kotlinx.android.synthetic.main.activity_coupon_user

import `in`.srain.cube.views.ptr.PtrFrameLayout
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltevia.android.webApp.R
import kotlinx.android.synthetic.SyntheticViews

val Activity.mpf_coupon get() = SyntheticViews.find<PtrFrameLayout>(this, R.id.mpf_coupon)
val Activity.tvStatusBar get() = SyntheticViews.find<TextView>(this, R.id.tvStatusBar)
val Activity.user_coupon_recycle get() = SyntheticViews.find<RecyclerView>(this, R.id.user_coupon_recycle)
val Activity.usercoupon_ll_loading get() = SyntheticViews.find<LinearLayout>(this, R.id.usercoupon_ll_loading)
val Activity.useredit_coupon_dh get() = SyntheticViews.find<EditText>(this, R.id.useredit_coupon_dh)
val Activity.userimage_delete get() = SyntheticViews.find<ImageView>(this, R.id.userimage_delete)
val Activity.useriv_refresh_head get() = SyntheticViews.find<ImageView>(this, R.id.useriv_refresh_head)
val Activity.userll_no_coupon get() = SyntheticViews.find<LinearLayout>(this, R.id.userll_no_coupon)
val Activity.usertv_coupon_dh get() = SyntheticViews.find<TextView>(this, R.id.usertv_coupon_dh)
