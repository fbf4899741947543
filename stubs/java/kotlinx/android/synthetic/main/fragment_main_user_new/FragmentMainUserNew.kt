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

val Fragment.contents: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.contents)!!
val Fragment.iv_user_bottom1_red_point: ImageView get() = view!!.findViewById<ImageView>(R.id.iv_user_bottom1_red_point)!!
val Fragment.iv_user_bottom6_red_point: ImageView get() = view!!.findViewById<ImageView>(R.id.iv_user_bottom6_red_point)!!
val Fragment.iv_user_bottom7_red_point: ImageView get() = view!!.findViewById<ImageView>(R.id.iv_user_bottom7_red_point)!!
val Fragment.iv_user_top_img: ImageView get() = view!!.findViewById<ImageView>(R.id.iv_user_top_img)!!
val Fragment.ll_user_bottom1: TextView get() = view!!.findViewById<TextView>(R.id.ll_user_bottom1)!!
val Fragment.ll_user_bottom2: TextView get() = view!!.findViewById<TextView>(R.id.ll_user_bottom2)!!
val Fragment.ll_user_bottom3: TextView get() = view!!.findViewById<TextView>(R.id.ll_user_bottom3)!!
val Fragment.ll_user_bottom4: TextView get() = view!!.findViewById<TextView>(R.id.ll_user_bottom4)!!
val Fragment.ll_user_bottom5: TextView get() = view!!.findViewById<TextView>(R.id.ll_user_bottom5)!!
val Fragment.ll_user_bottom6: TextView get() = view!!.findViewById<TextView>(R.id.ll_user_bottom6)!!
val Fragment.ll_user_bottom7: TextView get() = view!!.findViewById<TextView>(R.id.ll_user_bottom7)!!
val Fragment.ll_user_bottom8: TextView get() = view!!.findViewById<TextView>(R.id.ll_user_bottom8)!!
val Fragment.ll_user_bottom_phone: TextView get() = view!!.findViewById<TextView>(R.id.ll_user_bottom_phone)!!
val Fragment.mUserStatusBar: View get() = view!!.findViewById<View>(R.id.mUserStatusBar)!!
val Fragment.texts1: TextView get() = view!!.findViewById<TextView>(R.id.texts1)!!
val Fragment.tv_login: TextView get() = view!!.findViewById<TextView>(R.id.tv_login)!!
val Fragment.tv_user_top_name: TextView get() = view!!.findViewById<TextView>(R.id.tv_user_top_name)!!
val Fragment.tv_user_top_phone: TextView get() = view!!.findViewById<TextView>(R.id.tv_user_top_phone)!!
