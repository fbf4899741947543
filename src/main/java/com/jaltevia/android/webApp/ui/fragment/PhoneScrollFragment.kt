/*
 * Supplies the area under the phone-check header as one bare ScrollView. It is built in
 * onCreateView and returned by getScrollableView, so the header layout can tell which view
 * scrolls; before onCreateView runs, that getter returns null. bindHeader returns the fragment
 * itself for chaining.
 */
package com.jaltevia.android.webApp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

import com.jaltevia.android.webApp.ui.widget.ScrollableFragment
import com.jaltevia.android.webApp.ui.widget.header.HeaderViewPagerTwo

/**
 * 手机检测首页头部下方的滚动区域
 */
class PhoneScrollFragment : ScrollableFragment() {

    private var scrollView: ScrollView? = null

    /**
     * 与头部布局关联，返回自身作为头部的滚动容器
     */
    fun bindHeader(header: HeaderViewPagerTwo): PhoneScrollFragment {
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        scrollView = ScrollView(inflater.context)
        return scrollView
    }

    override fun getScrollableView(): View? {
        return scrollView
    }
}
