/*
 * Builds a detection-result screen as one list of mixed rows, where each AbNormalBean's typeId
 * picks one of the layouts registered in registerItemTypes. Binding dispatches on the holder's
 * view type. The top banner is red when abnormal and green with a share button when healthy. The
 * recommendation card holds a horizontally paging nested list of PhoneSelfBean offers, and the
 * detection row holds a vertical nested list. Setters supply state that rows read at bind or click
 * time: recommendWidth sizes the cards and the collapse animation, while activity and
 * phoneSelfList feed the share action and must be set before a share tap.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.company.common.ui.adapter.RBMultiAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.company.common.util.Logger;
import com.company.common.util.image.ImageLoader;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.AbNormalBean;
import com.jaltevia.android.webApp.bean.PhoneSelfBean;
import com.jaltevia.android.webApp.ui.widget.share.ShareUtils;
import com.jaltevia.android.webApp.utils.StringUtils;
import com.jaltevia.android.webApp.utils.home.AnimUtils;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class AbNormalAllAdapter extends RBMultiAdapter<AbNormalBean> {
    /**
     * When false, the top banner's problem text is cleared on bind.
     */
    private boolean showProblemName = true;
    /**
     * Width basis passed to AbNormalRecommendAdapter and to the collapse animation of the
     * recommendation row; it stays 0 until setRecommendWidth is called.
     */
    private int recommendWidth = 0;//横向列表的适配宽度

    /**
     * View type ids. Their values must match AbNormalBean.typeId, which resolveItemType returns
     * unchanged.
     */
    public static final int TYPE_TOP = 1;
    public static final int TYPE_RECOMMEND = 2;
    public static final int TYPE_DETECTION = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FOOT = 5;
    private Context context;
    /**
     * Read only by the share click; null unless setActivity was called.
     */
    private Activity activity;
    /**
     * Read when share is tapped rather than at bind time, so a later setPhoneSelfList takes effect
     * without rebinding.
     */
    private List<PhoneSelfBean> phoneSelfList;

    public void setShowProblemName(boolean showProblemName) {
        this.showProblemName = showProblemName;
    }

    public void setRecommendWidth(int recommendWidth) {
        this.recommendWidth = recommendWidth;
    }

    @Override
    protected void onInflateData(RBViewHolder holder, AbNormalBean item, int position) {
        bindByType(holder, item, position);
    }

    @Override
    public int getItemType(AbNormalBean item, int position) {
        return resolveItemType(item, position);
    }

    public AbNormalAllAdapter(Context context, List<AbNormalBean> data) {
        super(context, data);
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPhoneSelfList(List<PhoneSelfBean> phoneSelfList) {
        this.phoneSelfList = phoneSelfList;
    }

    @Override
    protected void registerItemTypes() {
        addItemType(TYPE_TOP, R.layout.item_phone_abnormal_top);
        addItemType(TYPE_RECOMMEND, R.layout.item_phone_abnormal_recommend);
        addItemType(TYPE_DETECTION, R.layout.item_phone_abnormal_detection);
        addItemType(TYPE_FOUR, R.layout.item_phone_abnormal_four);
        addItemType(TYPE_FOOT, R.layout.item_phone_detection_footview);
    }


    protected void bindByType(RBViewHolder holder, AbNormalBean item, int position) {
        // Switches on the holder's view type, which getItemType produced for this row. TYPE_FOOT
        // has no case, so footer rows keep their layout as inflated.
        int typeId = holder.getItemViewType();
        switch (typeId) {
            case TYPE_TOP:
                bindTopItem(holder, item);
                break;
            case TYPE_RECOMMEND:
                bindRecommendItem(holder, item);
                break;
            case TYPE_DETECTION:
                bindDetectionItem(holder, item);
                break;
            case TYPE_FOUR:
                bindFooterItem(holder, item);
                break;
        }
    }

    private void bindFooterItem(RBViewHolder holder, AbNormalBean item) {

    }

    private void bindTopItem(RBViewHolder holder, AbNormalBean item) {
        if (item != null) {
            LinearLayout topLayout = holder.findView(R.id.item_phone_abnormal_top_ll);
            TextView top_status = holder.findView(R.id.view_status);
            ImageView topImage = holder.findView(R.id.item_phone_abnormal_top_image);
            TextView topProblem = holder.findView(R.id.item_phone_abnormal_top_problem);
            LinearLayout topDetect = holder.findView(R.id.item_phone_abnormal_top_detection);
            LinearLayout topShare = holder.findView(R.id.item_phone_abnormal_top_share);
            // Share is hidden on every bind and shown only in the healthy branch, so a recycled
            // holder that last showed a healthy result does not keep the button.
            topShare.setVisibility(View.GONE);

            if (item.isAbNormal) {
                //异常
                ImageLoader.getInstance().load(topImage, R.drawable.icon_annormal_white);
                topLayout.setBackgroundColor(context.getResources().getColor(R.color.abnormal_red));
            } else {
                //健康
                ImageLoader.getInstance().load(topImage, R.drawable.icon_annormal_health);
                topLayout.setBackgroundColor(context.getResources().getColor(R.color.abnormal_green));
                topShare.setVisibility(View.VISIBLE);
            }

            //设置沉浸式顶部
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                top_status.setVisibility(View.VISIBLE);
            }

            // If showProblemName is true but the name is empty, the text is not touched and keeps
            // what the view showed before.
            if (showProblemName) {
                if (StringUtils.isNotEmpty(item.abNormalName)) {
                    topProblem.setText(item.abNormalName);
                }
            } else {
                topProblem.setText("");
            }

            //重新检测
            topDetect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开始跳转到检测界面
                    ARouter.getInstance().build("/app/phonedetetion")
                            .navigation(context);
                }
            });
            //分享
            topShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses activity and phoneSelfList as they are at tap time.
                    ShareUtils.openPhoneDetectionShareImg(activity, phoneSelfList);
                }
            });
        }
    }

    private void bindRecommendItem(final RBViewHolder holder, AbNormalBean item) {
        if (item != null) {
            final LinearLayout layout = holder.findView(R.id.item_phonerecommll);
            TextView topTitle = holder.findView(R.id.item_phone_abnormal_recommend_title);
            TextView topContent = holder.findView(R.id.item_phone_abnormal_recommend_content);
            ImageView topClose = holder.findView(R.id.item_phone_abnormal_recommend_close);
            RecyclerView topRecycle = holder.findView(R.id.item_phone_abnormal_recommend_reycle);

            topTitle.setText(item.title);
            topContent.setText(item.content);

            topClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭布局
                    int height = layout.getHeight();
                    Logger.e(height);
                    AnimUtils.collapse(layout, recommendWidth, height);

                }
            });

            // With no offers, the nested list is not set up at all.
            if (item.list != null && item.list.size() > 0) {
                // A new adapter is built on every bind, with recommendWidth as its basis for card
                // sizing.
                final AbNormalRecommendAdapter abNormalRecommendAdapter = new AbNormalRecommendAdapter(item.list, recommendWidth);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                topRecycle.setLayoutManager(linearLayoutManager);
                topRecycle.setAdapter(abNormalRecommendAdapter);
                topRecycle.setHorizontalScrollBarEnabled(false);
                // Clears any fling listener left by an earlier bind of this recycled holder.
                // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if one is
                // already set, and the snap helper below installs its own.
                topRecycle.setOnFlingListener(null);

                // Makes each swipe settle on a single card.
                PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
                pagerSnapHelper.attachToRecyclerView(topRecycle);
                topRecycle.setOverScrollMode(View.OVER_SCROLL_NEVER);

                //添加横向回弹效果
                OverScrollDecoratorHelper.setUpOverScroll(topRecycle, 1);
                //添加监听
                abNormalRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        try {
                            // Any exception here, such as a failed cast or a stale position, is
                            // printed and the tap is ignored.
                            PhoneSelfBean bean= (PhoneSelfBean) adapter.getData().get(position);
                            // Only offers with a non-empty urlToOrder open the web route, which
                            // receives that value as its url extra.
                            if(bean!=null&&StringUtils.isNotEmpty(bean.urlToOrder)){
                                ARouter.getInstance().build("/app/web_js")
                                        .withString("url", bean.urlToOrder)
                                        .navigation();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    private void bindDetectionItem(RBViewHolder holder, AbNormalBean item) {
        if (item != null) {
            if (item.list != null && item.list.size() > 0) {
                RecyclerView recyclerView = holder.findView(R.id.item_phone_abnormal_detection_reycle);

                // A fresh vertical adapter over item.list is attached on every bind.
                PhoneAbnormalAdapter detectionAdapter = new PhoneAbnormalAdapter(context, item.list);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                recyclerView.setHorizontalScrollBarEnabled(false);
                recyclerView.setOnFlingListener(null);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(detectionAdapter);

            }
        }
    }

    /**
     * The row type depends only on the bean's own typeId, not on position, so whoever builds the
     * data decides each row's layout.
     */
    public int resolveItemType(AbNormalBean item, int position) {
        return item.typeId;
    }
}
