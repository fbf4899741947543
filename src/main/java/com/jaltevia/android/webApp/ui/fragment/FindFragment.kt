/*
 * Shows the article list in a vertical RecyclerView. initView wires the adapter to mFindList and
 * asks the presenter for the first page of 20; onResponseFind swaps the list contents and notifies
 * the adapter.
 */
package com.jaltevia.android.webApp.ui.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseMvpJkxFragment
import com.jaltevia.android.webApp.mvp.contract.IFindContract
import com.jaltevia.android.webApp.mvp.model.response.FindResponse
import com.jaltevia.android.webApp.mvp.presenter.FindPresenter
import com.jaltevia.android.webApp.ui.adapter.FindXAdapter

/**
 * 发现: the article list (v1/common/article/list), shown in the main screen's second tab and in FindActivity.
 */
class FindFragment : BaseMvpJkxFragment<IFindContract.View, FindPresenter>(), IFindContract.View {

    private val mFindList = ArrayList<FindResponse.DataBean.ListBean>()
    private var mFindAdapter: FindXAdapter? = null

    override fun createPresenter(): FindPresenter {
        return FindPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_find
    }

    override fun initView(view: View) {
        val rvFind = view.findViewById<RecyclerView>(R.id.rvFind)
        rvFind.layoutManager = LinearLayoutManager(context)
        // Gets the screen width in pixels along with mFindList, the same list later refilled by
        // onResponseFind.
        mFindAdapter = FindXAdapter(context, mFindList, resources.displayMetrics.widthPixels)
        rvFind.adapter = mFindAdapter
        presenter.requestFindList(1, 20)
    }

    override fun onResponseFind(isSuccess: Boolean, data: FindResponse?) {
        val list = data?.data?.list
        // On failure or a missing list the shown items are kept as they were.
        if (isSuccess && list != null) {
            // Clears before adding, so a repeated answer replaces the items rather than appending.
            mFindList.clear()
            mFindList.addAll(list)
            mFindAdapter?.notifyDataSetChanged()
        }
    }
}
