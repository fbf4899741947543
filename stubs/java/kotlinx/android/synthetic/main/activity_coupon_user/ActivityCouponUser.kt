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

val Activity.mpf_coupon: PtrFrameLayout get() = findViewById<PtrFrameLayout>(R.id.mpf_coupon)!!
val Activity.tvStatusBar: TextView get() = findViewById<TextView>(R.id.tvStatusBar)!!
val Activity.user_coupon_recycle: RecyclerView get() = findViewById<RecyclerView>(R.id.user_coupon_recycle)!!
val Activity.usercoupon_ll_loading: LinearLayout get() = findViewById<LinearLayout>(R.id.usercoupon_ll_loading)!!
val Activity.useredit_coupon_dh: EditText get() = findViewById<EditText>(R.id.useredit_coupon_dh)!!
val Activity.userimage_delete: ImageView get() = findViewById<ImageView>(R.id.userimage_delete)!!
val Activity.useriv_refresh_head: ImageView get() = findViewById<ImageView>(R.id.useriv_refresh_head)!!
val Activity.userll_no_coupon: LinearLayout get() = findViewById<LinearLayout>(R.id.userll_no_coupon)!!
val Activity.usertv_coupon_dh: TextView get() = findViewById<TextView>(R.id.usertv_coupon_dh)!!
