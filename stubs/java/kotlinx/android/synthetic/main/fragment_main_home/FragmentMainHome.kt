// Stand-in for the Kotlin Android Extensions synthetic view properties of layout fragment_main_home
// (kotlinx.android.synthetic.main.fragment_main_home.*), which current Kotlin compilers no longer generate:
// one property per view id the importing files use, looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_main_home

import `in`.srain.cube.views.ptr.PtrFrameLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltevia.android.webApp.R

val Fragment.a_key_order: TextView get() = view!!.findViewById<TextView>(R.id.a_key_order)!!
val Fragment.home_head: ImageView get() = view!!.findViewById<ImageView>(R.id.home_head)!!
val Fragment.home_head_trans: TextView get() = view!!.findViewById<TextView>(R.id.home_head_trans)!!
val Fragment.mHomeLoading: TextView get() = view!!.findViewById<TextView>(R.id.mHomeLoading)!!
val Fragment.mHomeNodata: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.mHomeNodata)!!
val Fragment.mHomeRecyclerView: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.mHomeRecyclerView)!!
val Fragment.mHomeSearch: TextView get() = view!!.findViewById<TextView>(R.id.mHomeSearch)!!
val Fragment.mHomeStatusBar: View get() = view!!.findViewById<View>(R.id.mHomeStatusBar)!!
val Fragment.mHomeTel: TextView get() = view!!.findViewById<TextView>(R.id.mHomeTel)!!
val Fragment.mHomeTopImg: ImageView get() = view!!.findViewById<ImageView>(R.id.mHomeTopImg)!!
val Fragment.mPflMainHome: PtrFrameLayout get() = view!!.findViewById<PtrFrameLayout>(R.id.mPflMainHome)!!
val Fragment.serach_ll: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.serach_ll)!!
