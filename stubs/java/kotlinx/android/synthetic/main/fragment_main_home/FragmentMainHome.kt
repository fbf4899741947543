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
import kotlinx.android.synthetic.SyntheticViews

val Fragment.a_key_order get() = SyntheticViews.find<TextView>(this, R.id.a_key_order)
val Fragment.home_head get() = SyntheticViews.find<ImageView>(this, R.id.home_head)
val Fragment.home_head_trans get() = SyntheticViews.find<TextView>(this, R.id.home_head_trans)
val Fragment.mHomeLoading get() = SyntheticViews.find<TextView>(this, R.id.mHomeLoading)
val Fragment.mHomeNodata get() = SyntheticViews.find<LinearLayout>(this, R.id.mHomeNodata)
val Fragment.mHomeRecyclerView get() = SyntheticViews.find<RecyclerView>(this, R.id.mHomeRecyclerView)
val Fragment.mHomeSearch get() = SyntheticViews.find<TextView>(this, R.id.mHomeSearch)
val Fragment.mHomeStatusBar get() = SyntheticViews.find<View>(this, R.id.mHomeStatusBar)
val Fragment.mHomeTel get() = SyntheticViews.find<TextView>(this, R.id.mHomeTel)
val Fragment.mHomeTopImg get() = SyntheticViews.find<ImageView>(this, R.id.mHomeTopImg)
val Fragment.mPflMainHome get() = SyntheticViews.find<PtrFrameLayout>(this, R.id.mPflMainHome)
val Fragment.serach_ll get() = SyntheticViews.find<LinearLayout>(this, R.id.serach_ll)
