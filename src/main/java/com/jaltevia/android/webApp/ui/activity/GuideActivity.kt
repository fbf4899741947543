/*
 * Shows a swipeable onboarding pager with one full-background page for each drawable in
 * GUIDE_IMAGE, then opens MainActivity and finishes itself. onCreate sets the window and layout
 * before initView builds the pages, so the pager view exists before pages are inflated into it.
 * The user can leave in two ways: by tapping the last page, or by tapping NowExperience, which the
 * page-change listener shows only on later pages. Both exits call finish(), so back does not
 * return here.
 */
package com.jaltevia.android.webApp.ui.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.company.common.ui.adapter.ViewPagerAdapter
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseJkxClientActivity
import com.statusbar.util.StatusBarHelper
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseJkxClientActivity() {

    // Array order is page order, and the last entry becomes the tappable exit page.
    private val GUIDE_IMAGE = intArrayOf(
            R.drawable.img_guide_axsj_1,
            R.drawable.img_guide_axsj_2,
            R.drawable.img_guide_axsj_3)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)

        // 状态栏透明，内容延伸到状态栏下
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Lets the layout draw under the status bar while keeping stable insets, and works
            // together with the transparent status bar color set next.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }

        StatusBarHelper.setup(this)
        initView()

    }

    private fun initView() {
        val views = ArrayList<View>()
        val length = GUIDE_IMAGE.size
        for (i in 0 until length) {
            // Inflated against the pager to get its layout params, but not attached, so the
            // adapter can add it.
            val itemView = layoutInflater.inflate(R.layout.item_guide_image, mVpGuidePager, false)
            itemView.setBackgroundResource(GUIDE_IMAGE[i])
            if (i == GUIDE_IMAGE.size - 1) {
                itemView.setOnClickListener {

                    startActivity2(MainActivity::class.java)
                    finish()
                }
            }
            views.add(itemView)
        }

        mVpGuidePager.setAdapter(ViewPagerAdapter(views))
        mVpGuidePager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

                // This is a fixed index, not derived from GUIDE_IMAGE.size. With three images,
                // positions 0 and 1 hide the button and only position 2 shows it.
                if (position > 1)
                    NowExperience.visibility = View.VISIBLE
                else
                    NowExperience.visibility = View.GONE

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        NowExperience.setOnClickListener {
            startActivity2(MainActivity::class.java)
            finish()
        }
    }
}
