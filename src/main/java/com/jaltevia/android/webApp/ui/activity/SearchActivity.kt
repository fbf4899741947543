package com.jaltevia.android.webApp.ui.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.company.common.util.TitleBar
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseMvpJkxClientActivity
import com.jaltevia.android.webApp.log.LogUtil
import com.jaltevia.android.webApp.mvp.contract.SearchContract
import com.jaltevia.android.webApp.mvp.presenter.SearchPresenter
import com.jaltevia.android.webApp.mvp.model.response.ActivityBean
import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponse
import com.jaltevia.android.webApp.mvp.model.response.BrandFBean
import com.jaltevia.android.webApp.mvp.model.response.PhoneBean
import com.jaltevia.android.webApp.mvp.model.response.SearchBean
import com.jaltevia.android.webApp.ui.adapter.ActivityAdapter
import com.jaltevia.android.webApp.ui.adapter.RecommendAdapter
import com.jaltevia.android.webApp.ui.adapter.UserImgAdapter
import com.jaltevia.android.webApp.ui.adapter.de.CommonSearchAdapter
import com.jaltevia.android.webApp.ui.adapter.de.MaxRecyclerView
import com.jaltevia.android.webApp.ui.widget.ObservableScrollView as RecyclerScrollView
import com.jaltevia.android.webApp.util.WebNavigator
import com.jaltevia.android.webApp.f.home.HomeUtils

/**
 * Other screens open this activity through the ARouter path given here.
 */
@Route(path = "/app/search")
class SearchActivity : BaseMvpJkxClientActivity<SearchContract.View, SearchPresenter>(), SearchContract.View {

    private var mAdapterRecommend: RecommendAdapter? = null
    /**
     * Starts as an empty list handed to the adapter; onResponseRecommend later replaces the
     * adapter's data with the list from the reply.
     */
    private var mRecommendList: ArrayList<SearchBean>? = null
    private var mAdapterActivity: ActivityAdapter? = null
    private var mActivityList: ArrayList<ActivityBean>? = null
    private var mImgAdapter: UserImgAdapter? = null // 广告图片

    private var mSearchAdapter: CommonSearchAdapter? = null
    /**
     * Rebuilt on every search reply; the result click listener reads beans from it by position, so
     * it has to match what mSearchAdapter shows.
     */
    private var newList: ArrayList<PhoneBean>? = null  //返回的电话表数据

    /**
     * Nothing in this class changes page from 1, so every query asks for the first page.
     */
    private var page = 1

    override fun createPresenter(): SearchPresenter {
        return SearchPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        //透明状态栏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // The tvStatusBar view is made visible only from API 23 (Android 6.0) up; on older
            // versions it keeps whatever visibility the layout gives it.
            var view: TextView = findViewById<TextView>(R.id.tvStatusBar)
            view.visibility = View.VISIBLE
        }

        TitleBar.with(this)
                .setTitle("搜索")
                .build()

        // initData has to run before initListener, because the listeners are attached with !! to
        // adapters that initData creates.
        initView()
        initData()
        initListener()
    }

    private fun initView() {

    }

    private fun initData() {
        // These requests go out before the adapters below are built. The response callbacks use
        // those adapters, so the adapters must exist by the time a reply is delivered.
        presenter.requestHotRecommend() // 进入页面显示热门机型
        presenter.requestHotActivity() // 热门活动
        presenter.requestImg() // 广告
        //初始化适配器
        mAdapterRecommend = RecommendAdapter()
        findViewById<RecyclerView>(R.id.recycle_rot).layoutManager = GridLayoutManager(this@SearchActivity, 3) // 热门机型设置3列
        mRecommendList = java.util.ArrayList<SearchBean>()
        mAdapterRecommend!!.setNewData(mRecommendList)
        findViewById<RecyclerView>(R.id.recycle_rot).adapter = mAdapterRecommend

        mAdapterActivity = ActivityAdapter()
        findViewById<RecyclerView>(R.id.recycle_activity).layoutManager = LinearLayoutManager(this@SearchActivity) // 热门活动1列
        mActivityList = java.util.ArrayList<ActivityBean>()
        mAdapterActivity!!.setNewData(mActivityList)
        findViewById<RecyclerView>(R.id.recycle_activity).adapter = mAdapterActivity

        //广告图片
        mImgAdapter = UserImgAdapter()
        // The banner grid uses two columns, while the recommendation grid above uses three.
        val layoutManager = GridLayoutManager(this, 2)
        findViewById<MaxRecyclerView>(R.id.recycleview).layoutManager = layoutManager //广告2列
        findViewById<MaxRecyclerView>(R.id.recycleview).adapter = mImgAdapter

        //init search adapter
        newList = ArrayList()
        mSearchAdapter = CommonSearchAdapter()
        val layoutManager2 = LinearLayoutManager(this@SearchActivity)
        findViewById<RecyclerView>(R.id.mRecycleSearch)!!.layoutManager = layoutManager2
        findViewById<RecyclerView>(R.id.mRecycleSearch)!!.adapter = mSearchAdapter
    }

    private fun initListener() {
        findViewById<TextView>(R.id.mTvCancel)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // When results are on screen, the first tap on Cancel returns to the idle content;
                // a tap while the idle content shows closes the activity.
                if (findViewById<RelativeLayout>(R.id.mSearchData).visibility == View.VISIBLE) {
                    findViewById<RelativeLayout>(R.id.mSearchData).visibility = View.GONE // search data
                    findViewById<RecyclerScrollView>(R.id.mSearchNoData).visibility = View.VISIBLE // no search data
                } else {
                    finish()
                }
            }
        })

        findViewById<ImageView>(R.id.mIvCleanPhone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                findViewById<EditText>(R.id.mEditSearch).setText("")
            }
        })

        findViewById<EditText>(R.id.mEditSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(sa: Editable) {
                // Shows the clear icon once the text becomes non-empty and hides it again when the
                // field is emptied.
                if (!TextUtils.isEmpty(sa) && findViewById<ImageView>(R.id.mIvCleanPhone).visibility == View.GONE) {
                    findViewById<ImageView>(R.id.mIvCleanPhone).visibility = View.VISIBLE
                } else if (TextUtils.isEmpty(sa)) {
                    findViewById<ImageView>(R.id.mIvCleanPhone).visibility = View.GONE
                }
                // A query is sent on every change, including when the field is cleared, in which
                // case an empty keyword goes to the presenter.
                queryData(findViewById<EditText>(R.id.mEditSearch)!!.text.toString()) // 搜素功能
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        findViewById<EditText>(R.id.mEditSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Pressing the keyboard's search action queries again. Returning true consumes
                // that action; any other action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    //点击搜索
                    queryData(findViewById<EditText>(R.id.mEditSearch)!!.text.toString())

                    return true
                }
                return false
            }
        })


        //adapter监听
        mSearchAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                // The bean is taken from newList rather than from the adapter's data. An exception
                // thrown here, such as an out-of-range position, is caught and printed instead of
                // ending the app.
                if (newList != null && newList!!.size > 0) {
                    val bean = newList!![position]
                    if (bean != null) {
                        // The repair route gets the bean's category, brand and device ids, with
                        // null as the last argument.
                        WebNavigator.routeRepair(bean?.categoryId, bean?.brandId, bean?.deviceId, null)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        mAdapterRecommend!!.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as SearchBean
            // 跳转功能
            var url = bean.url
            // Each value runs up to the next "&" or the end of the link. With
            // "...category_id=3&brand_id=12&device_id=45&from=x", this yields "3", "12" and "45".
            // If no "&" follows a key, the rest of the link is taken.
            var category_id = url.substringAfter("category_id=")
            category_id = category_id.substringBefore("&")
            var brand_id = url.substringAfter("brand_id=")
            brand_id = brand_id.substringBefore("&")
            var device_id = url.substringAfter("device_id=")
            device_id = device_id.substringBefore("&")
            // If a key is missing, substringAfter returns the whole link, so the value becomes the
            // link up to its first "&". toIntOrNull then gives null unless that text is all
            // digits, and it also gives null for any other non-numeric value.
            WebNavigator.routeRepair(category_id.toIntOrNull(), brand_id.toIntOrNull(), device_id.toIntOrNull(), null)
        }

        mAdapterActivity!!.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as ActivityBean
            if (bean.url.contains("jkx://")) {
                HomeUtils.handleSchemeUrl(this@SearchActivity, bean.url)
            } else {
                ARouter.getInstance().build("/app/web_js")
                        .withString("url", bean.url)
                        .navigation()
            }
        }

        //图片
        mImgAdapter!!.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as AdsBannerResponse.DataBean.BannerListBean

            if (bean.url.contains("jkx://")) {
                HomeUtils.handleSchemeUrl(this@SearchActivity, bean.url)
            } else {
                ARouter.getInstance().build("/app/web_js")
                        .withString("url", bean.url)
                        .navigation()
            }

        }


    }

    fun queryData(keyWord: String?) {
        // The keyword is forwarded as given, together with the current page.
        presenter.requestPhoneSearch(keyWord, page)
    }


    override fun onResponseRecommend(isSuccess: Boolean, data: List<SearchBean>?) {
        // On failure the adapter keeps whatever it showed before, which is the empty starting list
        // if no reply has succeeded yet.
        if (isSuccess) {
            mAdapterRecommend!!.setNewData(data)
            mAdapterRecommend!!.notifyDataSetChanged()
        }
    }

    override fun onResponseActivity(isSuccess: Boolean, data: ArrayList<ActivityBean>?) {
        // Same rule as for recommendations: a failed reply leaves the previous list in place.
        if (isSuccess) {
            mAdapterActivity!!.setNewData(data)
            mAdapterActivity!!.notifyDataSetChanged()
        }
    }

    override fun onResponseMineImg(isSuccess: Boolean, response: AdsBannerResponse?) {
        // The reply is logged as JSON before any check, so failed or null replies are logged too.
        LogUtil.error("--onResponseMineImg-->", com.google.gson.Gson().toJson(response))
        // Each level from the response down to bannerList is checked for null; if any is missing,
        // the banner list stays as it was.
        if (isSuccess && response != null && response.data != null && response.data.bannerList != null) {
            mImgAdapter!!.setNewData(response.data.bannerList)
        }
    }

    override fun onResponseSearch(isSuccess: Boolean, bean: BrandFBean?) {
        // Replacing the list first means a failed or empty reply also clears the results from the
        // previous search.
        newList = ArrayList()
        if (isSuccess && bean != null && bean.data != null && bean.data.list != null && bean.data.list.size > 0) {
            newList!!.addAll(bean.data.list)
            findViewById<RecyclerView>(R.id.mRecycleSearch)!!.visibility = View.VISIBLE // recycleview
            findViewById<LinearLayout>(R.id.mNoDataLl).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.mRecycleSearch)!!.visibility = View.GONE
            findViewById<LinearLayout>(R.id.mNoDataLl).visibility = View.VISIBLE
            // The message uses the field's text at the moment the reply arrives, which can differ
            // from the keyword that was sent if typing continued.
            setNoSearchTv(findViewById<EditText>(R.id.mEditSearch)!!.text.toString())
        }
        mSearchAdapter!!.setNewData(newList)
        mSearchAdapter!!.notifyDataSetChanged()
        // The results panel is shown in both branches, so a no-match reply still replaces the idle
        // content.
        findViewById<RelativeLayout>(R.id.mSearchData).visibility = View.VISIBLE // search data
        findViewById<RecyclerScrollView>(R.id.mSearchNoData).visibility = View.GONE // no search data
    }

    private fun setNoSearchTv(positionTvName: String) {
        //为空的字眼
        val nullTxt:String = "无“<font color='#FE5E23'>${TextUtils.htmlEncode(positionTvName)}</font>”相关型号，请换一个词试一试"
        // Html.fromHtml turns the string into styled text, showing the keyword in the font tag's
        // color between the surrounding words.
        findViewById<TextView>(R.id.mNoSearchTv)!!.text = Html.fromHtml(nullTxt)
    }
}
