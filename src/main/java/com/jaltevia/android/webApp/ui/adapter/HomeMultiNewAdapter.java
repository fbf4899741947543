/*
 * Binds each row of a mixed home-page list to one of seventeen layouts chosen by the row's typeId:
 * banners, category grids, picture blocks, hot-repair and coupon carousels, store cards, reviews,
 * notices and service badges. getItemType reads the typeId, registerItemTypes pairs it with a
 * layout, and bindItem routes the holder to one bind method per type inside a single catch. Nested
 * RecyclerViews get fresh adapters on every bind, and several int fields keep their scroll place
 * so a rebind can restore it. Category expand/collapse is spread over three boolean fields that
 * the click handler and the nested bindItem update in turn. Every size scales with screenWidth, so
 * setScreenWidth has to run before rows bind.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.company.common.util.Logger;
import com.company.common.util.image.ImageLoader;
import com.company.common.util.image.ImageOptions;
import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.adapter.RBMultiAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.app.JkxClientApplication;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.mvp.model.response.AppraiseCountResponse;
import com.jaltevia.android.webApp.mvp.model.response.BannerData;
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.ui.activity.phone.PhoneStartActivity;
import com.jaltevia.android.webApp.util.HomeBannerImageLoader;
import com.jaltevia.android.webApp.ui.widget.ShadowServiceLayoutNew;
import com.jaltevia.android.webApp.ui.widget.banner.Banner;
import com.jaltevia.android.webApp.ui.widget.banner.BannerConfig;
import com.jaltevia.android.webApp.ui.widget.banner.listener.OnBannerListener;
import com.jaltevia.android.webApp.utils.home.CouponUtils;
import com.jaltevia.android.webApp.f.home.NavigationCallback;
import com.jaltevia.android.webApp.f.home.MapNavigator;
import com.jaltevia.android.webApp.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 首页多类型列表适配器
 */
public class HomeMultiNewAdapter extends RBMultiAdapter<HomePageResponse.DataBean.ListBean> {

    /**
     * Values compared against each row's typeId; a typeId that matches none of these constants
     * gets no case in bindItem, so nothing is bound for it.
     */
    public static final int TYPE_BANNER = 1;//轮播图
    public static final int TYPE_CATEGORY_NAV = 3;//产品导航
    public static final int TYPE_CATEGORY_NAV_NEW = 30;//产品导航New

    /**
     * Picture rows: TYPE_MORE_PIC lays out one to three images in a row, and TYPE_SINGLE_PIC shows
     * one full-width image sized from the server's width and height.
     */
    public static final int TYPE_MORE_PIC = 4;//多图
    public static final int TYPE_SINGLE_PIC = 5;//单图


    /**
     * TYPE_HOT_REPAIR and TYPE_HOT_REPAIR_NEW each have their own layout, bind method and saved
     * scroll place.
     */
    public static final int TYPE_SELF_PHONE = 6;//手机DIY
    public static final int TYPE_HOT_REPAIR = 7;//热门维修
    public static final int TYPE_HOT_REPAIR_NEW = 120;//热门维修

    /**
     * The four coupon types do not read the row's items list; they all take their coupons from
     * CouponUtils.getCouponItems(), and three of them share the item_home_coupon_new layout.
     */
    public static final int TYPE_COUPON = 8;//优惠券信息
    public static final int TYPE_COUPON_NEW = 80;//优惠券信息New
    public static final int TYPE_COUPON_NEW_WIDE = 800;//优惠券信息New 宽
    public static final int TYPE_COUPON_NEW_EXTRA = 8000;//优惠券信息New超宽
    /**
     * Both store types show only the first element of the row's items list.
     */
    public static final int TYPE_STORE_INFO = 9;//门店信息
    public static final int TYPE_STORE_INFO_NEW = 90;//门店信息New


    public static final int TYPE_APPRAISE = 10;//评测
    public static final int TYPE_NOTICE = 11;//公告
    public static final int TYPE_SERVICE = 12;//服务
    /**
     * context and activity are set from the same Activity in the constructor; context is used for
     * inflation, resources and launching screens, and activity only for the
     * CouponUtils.isActivityValid check in the banner.
     */
    private final Context context;
    private Activity activity;

    /**
     * Shared by every single-coupon row: it is assigned the visible label right before
     * CouponUtils.takeCouponAndUpdate runs, and that same value is then passed into the call.
     */
    private String couponStatusText;//立即领取状态

    /**
     * Stays 0 until setScreenWidth runs; with 0, every screenWidth * N product below is 0, so rows
     * bound before the width is set get sizes worked out from 0.
     */
    private int screenWidth = 0;
    /**
     * Scroll place of the coupon carousel, restored with scrollToPositionWithOffset on every bind.
     * bindCouponStyle, bindCouponList and bindCouponListAlt all read and write this one pair, so
     * switching coupon type keeps the last place.
     */
    private int couponScrollPosition = 0, couponScrollOffset = 0;
    /**
     * Saved scroll place for the review carousel; bindAppraise and bindAppraiseList both read and
     * write it.
     */
    private int appraiseScrollPosition = 0, appraiseScrollOffset = 0;
    /**
     * Saved scroll place of the horizontal list that bindCouponDetail uses when there are two or
     * more coupons.
     */
    private int moreCouponScrollPosition = 0, moreCouponScrollOffset = 0;
    /**
     * Separate pairs for the old and new hot-repair rows, so one carousel's scrolling never moves
     * the other.
     */
    private int hotRepairScrollPosition = 0, hotRepairScrollOffset = 0;
    private int hotRepairNewScrollPosition = 0, hotRepairNewScrollOffset = 0;
    private LinearLayout container;
    /**
     * True after the category toggle tile has been tapped to expand and false after collapse;
     * bindCategoryNav and bindCategoryTwoRows read it on each bind to choose the container height
     * and the toggle tile's text and icon.
     */
    private boolean categoryExpanded = false;
    /**
     * Set by the toggle click and cleared by the next bind of the toggle tile, so rotateArrow runs
     * just once for each tap.
     */
    private boolean categoryChanging = false;
    /**
     * Turned false when the toggle tile starts its arrow rotation; while false, the top-row click
     * handler returns at once, so all top-row taps are ignored until resetCategoryClick runs.
     */
    private boolean categoryClickEnabled = true;

    /**
     * Width in pixels used as the base for every size in this adapter; call it before the list
     * binds its first rows.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * The Activity is handed to the base adapter as both context and owner; the item list is
     * passed on as given, and bindHotRepairNew may later append to one row's items.
     */
    public HomeMultiNewAdapter(Activity activity, List<HomePageResponse.DataBean.ListBean> _list) {
        super(activity, _list);
        this.activity = activity;
        context = activity;
    }

    /**
     * Ends the lock that the category toggle tile sets when its arrow starts turning; until this
     * runs, taps on the top category row are ignored.
     */
    public void resetCategoryClick() {
        categoryClickEnabled = true;
    }

    /**
     * Each addItemType call pairs a typeId constant with the layout inflated for rows of that
     * type; a type added here also needs a case in bindItem, or its rows stay unbound.
     */
    @Override
    protected void registerItemTypes() {
        addItemType(TYPE_BANNER, R.layout.item_home_banner_new);//首页轮播图
        addItemType(TYPE_CATEGORY_NAV, R.layout.item_home_categorynav);//首页产品导航
        addItemType(TYPE_CATEGORY_NAV_NEW, R.layout.item_home_categorynav_new);//首页产品导航New
        addItemType(TYPE_MORE_PIC, R.layout.item_home_more_pic_new);//首页多图信息
        addItemType(TYPE_SINGLE_PIC, R.layout.item_home_single_pic);//首页单图信息
        addItemType(TYPE_SELF_PHONE, R.layout.item_home_self_phone);//自助DIY手机
        addItemType(TYPE_HOT_REPAIR, R.layout.item_home_self_hotrepair);//热门维修信息
        addItemType(TYPE_HOT_REPAIR_NEW, R.layout.item_home_self_hotrepair_new);//热门维修新
        addItemType(TYPE_COUPON, R.layout.item_home_coupon);//优惠券信息
        addItemType(TYPE_COUPON_NEW, R.layout.item_home_coupon_new);//优惠券信息new
        // The wide and extra-wide coupon types inflate the same layout as TYPE_COUPON_NEW; they
        // differ only in the bind method bindItem calls.
        addItemType(TYPE_COUPON_NEW_WIDE, R.layout.item_home_coupon_new);//优惠券信息new 宽屏
        addItemType(TYPE_COUPON_NEW_EXTRA, R.layout.item_home_coupon_new);//优惠券信息new 超宽
        addItemType(TYPE_STORE_INFO, R.layout.item_home_store_info);//门店信息
        addItemType(TYPE_STORE_INFO_NEW, R.layout.item_home_store_info_new);//门店信息
        addItemType(TYPE_APPRAISE, R.layout.item_home_appraise);//评测
        addItemType(TYPE_NOTICE, R.layout.item_home_notice);//公告
        addItemType(TYPE_SERVICE, R.layout.item_home_service);//服务信息
    }

    /**
     * Override of the base adapter's bind hook; it passes the holder, the row bean and the
     * position on to bindItem unchanged.
     */
    @Override
    protected void onInflateData(RBViewHolder holder, HomePageResponse.DataBean.ListBean o, int i) {
        bindItem(holder, o, i);
    }

    /**
     * Switches on the holder's view type rather than on bean.typeId, so the holder that was
     * created for a type always gets that type's binder.
     */
    protected void bindItem(RBViewHolder holder, HomePageResponse.DataBean.ListBean bean, int position) {

        try {
            // Dispatch table: one case for each registered type, with no default; an unknown type
            // falls through and the holder is left as the base adapter made it.
            switch (holder.getItemViewType()) {
                case TYPE_BANNER:
                    bindBanner(holder, bean);
                    break;
                case TYPE_CATEGORY_NAV:
                    bindCategoryNav(holder, bean);
                    break;
                case TYPE_CATEGORY_NAV_NEW:
                    bindCategoryNavNew(holder, bean);
                    break;
                case TYPE_MORE_PIC:
                    bindMorePic(holder, bean);
                    break;
                case TYPE_SINGLE_PIC:
                    bindSinglePic(holder, bean);
                    break;
                case TYPE_SELF_PHONE:
                    bindSelfPhone(holder, bean);
                    break;
                case TYPE_HOT_REPAIR:
                    bindHotRepair(holder, bean);
                    break;
                case TYPE_HOT_REPAIR_NEW:
                    bindHotRepairNew(holder, bean);
                    break;
                case TYPE_COUPON:
                    bindCouponDetail(holder, bean);
                    break;
                case TYPE_COUPON_NEW_EXTRA:
                    bindCouponStyle(holder, bean);
                    break;
                case TYPE_COUPON_NEW_WIDE:
                    bindCouponListAlt(holder, bean);
                    break;
                case TYPE_COUPON_NEW:
                    bindCouponList(holder, bean);
                    break;

                case TYPE_STORE_INFO:
                    bindStoreInfo(holder, bean);
                    break;
                case TYPE_STORE_INFO_NEW:
                    bindStoreNearby(holder, bean);
                    break;

                case TYPE_APPRAISE:
                    bindAppraiseList(holder, bean);
                    break;
                case TYPE_NOTICE:
                    bindNotice(holder, bean);
                    break;
                case TYPE_SERVICE:
                    bindService(holder, bean);
                    break;
            }

        } catch (Exception e) {
            // Any exception thrown by a bind method ends up here and is only printed, so that row
            // stays partly bound and the rest of the list keeps binding.
            e.printStackTrace();
        }


    }

    /*
     *
     * 首页数据绑定各种图
     *
     * */

    //轮播图
    private void bindBanner(RBViewHolder holder, HomePageResponse.DataBean.ListBean bean) {
        // The whole banner, including its bottom image and click handling, is bound only when
        // items has at least one entry; for an empty row the views keep what they showed before.
        if ((bean.items != null) && (bean.items.size() > 0)) {
            List<BannerData> bannerList;

            List<String> ImagesUrlList = new ArrayList<String>();
            try {

                //底部
                RelativeLayout mHomeBannerRel = (RelativeLayout) holder.findView(R.id.mHomeBannerRel);
                ImageView mHomeBannerBtmImg = (ImageView) holder.findView(R.id.item_home_banner_btm_image);
                // Stays empty when bean.item is null or its jawImageUrl is empty; the load below
                // runs either way, with ic_banner_bottom given for both slots of ImageOptions.
                String bottomImgUrl = "";
                if (bean.item != null) {
                    if ((bean.item != null) && (StringUtils.isNotEmpty(bean.item.jawImageUrl))) {
                        bottomImgUrl = bean.item.jawImageUrl;
                    }
                }

                ImageOptions options = new ImageOptions(R.drawable.ic_banner_bottom, R.drawable.ic_banner_bottom);

                ImageLoader.getInstance().load(mHomeBannerBtmImg, bottomImgUrl, options);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Builds one BannerData for each item in order, so a page index in the banner matches
            // the same index in bean.items, which the click handler depends on.
            bannerList = new ArrayList<BannerData>();
            for (HomePageResponse.DataBean.ListBean.ItemsBean banneritem : bean.items) {
                // Both branches add the same imageUrl to ImagesUrlList and the same BannerData, so
                // the isActivityValid result does not change what is shown.
                if (CouponUtils.isActivityValid(activity)) {
                    BannerData data1 = new BannerData(banneritem.imageUrl, "", false);
                    ImagesUrlList.add(banneritem.imageUrl);
                    bannerList.add(data1);
                } else {

                    ImagesUrlList.add(banneritem.imageUrl);
                    BannerData data1 = new BannerData(banneritem.imageUrl, "", false);
                    bannerList.add(data1);

                }
            }

            // Banner settings are applied again on every bind of this holder, and start() runs
            // each time with the newly built bannerList.
            Banner banner = (Banner) holder.findView(R.id.banner_x);
            banner.setAutoPlay(true).setDelayTime(5000).setBannerStyle(BannerConfig.HOME_STYLE).setImages(bannerList, new HomeBannerImageLoader()).start();
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void onBannerClick(List list, int position) {
                    //跳转活动调用方法
                    if (bean.items != null && bean.items.size() > 0) {
                        // position comes from the banner and is used as an index into bean.items;
                        // that works because bannerList was built from bean.items in the same
                        // order and at the same length.
                        if (StringUtils.isNotEmpty(bean.items.get(position).url)) {
                            if (bean.items.get(position).url.contains("jkx://")) {
                                CouponUtils.openJkxUrl(context, bean.items.get(position).url);
                            } else {
                                // ARouter opens the /app/web_js route with the target passed as
                                // the "url" string extra; the other click handlers in this adapter
                                // use the same call.
                                ARouter.getInstance().build("/app/web_js").withString("url", bean.items.get(position).url).navigation();
                            }
                        }
                    }

                }
            });
        }
    }

    //轮播图 区
    private void bindBannerBottom(RBViewHolder holder, HomePageResponse.DataBean.ListBean bean) {
        // Sizes the banner's bottom image to full width, with a height from
        // CouponUtils.divide(screenWidth * 16, 375.0, 2); for a screenWidth of 750 the numerator
        // is 12000, and the int cast drops any fraction.
        if (bean != null) {
            try {
                ImageView bannerbtIv = (ImageView) holder.findView(R.id.item_home_banner_btm_image);
                ViewGroup.LayoutParams convertlp = bannerbtIv.getLayoutParams();
                SizeUtils.dp2px(16);
                // The second argument of divide is 375.0 here, as in the other size rules in this
                // adapter.
                convertlp.height = (int) CouponUtils.divide(screenWidth * 16, 375.0, 2);
                convertlp.width = -1;
                bannerbtIv.setLayoutParams(convertlp);

                ImageOptions options = new ImageOptions(R.drawable.ic_banner_bottom, R.drawable.ic_banner_bottom);
                // Loads an empty URL with the ic_banner_bottom options, so the image shown depends
                // only on those drawables and how ImageLoader treats an empty URL.
                ImageLoader.getInstance().load(bannerbtIv, "", options);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //首页产品导航New
    private void bindCategoryNavNew(RBViewHolder holder, HomePageResponse.DataBean.ListBean bean) {
        // Shows the optional background image, then lays out every item in a five-column grid with
        // no folding; rows with more than five items just wrap onto further lines.
        if (bean != null) {
            HomePageResponse.DataBean.ListBean.Item mCategoryNavNewBean = bean.item;
            ImageView mCategorynavnewImage = (ImageView) holder.findView(R.id.categorynavnew_img);
            //产品标题背景
            if ((mCategoryNavNewBean != null) && (StringUtils.isNotEmpty(mCategoryNavNewBean.backgroundImgUrl))) {
                mCategorynavnewImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(mCategorynavnewImage, mCategoryNavNewBean.backgroundImgUrl);
            } else {
                mCategorynavnewImage.setVisibility(View.GONE);
            }
            //绑定RecyclerView 进行数据绑定
            if (bean.items != null && bean.items.size() > 0) {
                // A new RBAdapter is created on each bind; no state is carried across binds,
                // unlike the two-row variant.
                RecyclerView cycle = (RecyclerView) holder.findView(R.id.recycle_categorynav);
                // Each cell's icon height comes from CouponUtils.applyHeight with 45.0 and
                // screenWidth, the same rule the older category grid uses.
                RBAdapter<HomePageResponse.DataBean.ListBean.ItemsBean> mAdapter = new RBAdapter<HomePageResponse.DataBean.ListBean.ItemsBean>(context, bean.items, R.layout.item_home_categorynav_adapter_new) {
                    @Override
                    protected void onInflateData(RBViewHolder holder, HomePageResponse.DataBean.ListBean.ItemsBean itemsBean, int i) {
                        bindItem(holder, itemsBean, i);
                    }

                    protected void bindItem(RBViewHolder holder, HomePageResponse.DataBean.ListBean.ItemsBean item, int position) {
                        ImageView iv = (ImageView) holder.findView(R.id.item_home_categorynav_adapter_image);
                        ViewGroup.LayoutParams ivParams = iv.getLayoutParams();
                        // String.valueOf makes a null imageUrl into the text "null" before it goes
                        // to ImageLoader.
                        CouponUtils.applyHeight(iv, 45.0, ivParams, screenWidth);
                        ImageLoader.getInstance().load(iv, String.valueOf(item.imageUrl));
                        holder.setText(R.id.item_home_categorynav_adapter_text, item.text);
                    }
                };
                mAdapter.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RBAdapter adapter, View view, int position) {
                        // Looks up the tapped item again from the adapter's own data list rather
                        // than from bean.items.
                        HomePageResponse.DataBean.ListBean.ItemsBean items = (HomePageResponse.DataBean.ListBean.ItemsBean) adapter.getData().get(position);
                        if (items != null && StringUtils.isNotEmpty(items.url)) {
                            // For grid cells the route depends on urlType: 2 goes to openJkxUrl,
                            // and any other value opens the /app/web_js page. An empty url does
                            // nothing.
                            if (items.urlType == 2) {
                                CouponUtils.openJkxUrl(context, items.url);
                            } else {
                                ARouter.getInstance().build("/app/web_js").withString("url", items.url).navigation();
                            }

                        }
                    }
                });
                // Five columns: with ten items this gives two rows of five, and with seven it
                // gives five on top and two below.
                cycle.setLayoutManager(new GridLayoutManager(context, 5));
                cycle.setAdapter(mAdapter);
                //scroll 去掉滚动条
                cycle.setHorizontalScrollBarEnabled(false);

            }
        }
    }

    //首页产品导航
    private void bindCategoryNav(RBViewHolder holder, HomePageResponse.DataBean.ListBean bean) {
        // Fixes the heights of the grid frame and background, then picks either one row of up to
        // five items or a top row with a toggle tile and a bottom row for the rest. Any exception
        // here, such as a null bean.item in the two-row path, is caught and printed.
        if (bean != null) {
            try {
                HomePageResponse.DataBean.ListBean.Item item = bean.item;
                // With a null or empty items list nothing is changed, and the holder keeps its
                // earlier layout and adapters.
                if (bean.items != null && bean.items.size() > 0) {
                    final LinearLayout rectop_all = (LinearLayout) holder.findView(R.id.item_home_categorynav_all_ll);
                    RelativeLayout rectop_rel = (RelativeLayout) holder.findView(R.id.item_home_categorynav_recletop_rel);
                    RecyclerView cycle = (RecyclerView) holder.findView(R.id.item_home_categorynav_recletop);
                    RecyclerView cycle_btm = (RecyclerView) holder.findView(R.id.item_home_categorynav_reclebtm);
                    ImageView rectopbg = (ImageView) holder.findView(R.id.item_home_categorynav_recletop_bg);
                    ViewGroup.LayoutParams rectopbgParams = rectop_rel.getLayoutParams();
                    ViewGroup.LayoutParams reclebtmbgParams = cycle_btm.getLayoutParams();

                    // The top frame's height comes from applyHeight with 121.0, and the grid
                    // inside is forced to MATCH_PARENT so it fills that frame.
                    CouponUtils.applyHeight(rectop_rel, 121.0, rectopbgParams, screenWidth);
                    cycle.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // The outer container uses the 206.0 rule while expanded and 121.0 while
                    // collapsed, so a rebind after a toggle keeps the height the user chose rather
                    // than going back to collapsed.
                    if (categoryExpanded) {
                        ViewGroup.LayoutParams rectop = rectop_all.getLayoutParams();
                        CouponUtils.applyHeight(rectop_all, 206.0, rectop, screenWidth);
                    } else {
                        ViewGroup.LayoutParams rectop = rectop_all.getLayoutParams();
                        CouponUtils.applyHeight(rectop_all, 121.0, rectop, screenWidth);
                    }

                    // The bottom grid gets the 121.0 height rule even when it is hidden, so it
                    // already has the right size when it is shown by expanding.
                    CouponUtils.applyHeight(cycle_btm, 121.0, reclebtmbgParams, screenWidth);
                    //背景
                    if (item != null) {
                        ImageLoader.getInstance().load(rectopbg, item.backgroundImgUrl);
                    }
                    //数据
                    List<HomePageResponse.DataBean.ListBean.ItemsBean> list = bean.items;
                    int bean_size = bean.items.size();

                    //绑定RecyclerView进行数据绑定
                    cycle.setVisibility(View.VISIBLE);
                    // Six or more items use the two-row layout; exactly five fit one row of the
                    // five-column grid with no toggle tile.
                    if (bean_size > 5) {

                        bindCategoryTwoRows(cycle, cycle_btm, rectop_all, bean);
                    } else     //数据不超过5个
                    {
                        // Single-row path: the bottom grid is hidden and the container is forced
                        // back to the 121.0 height, whatever categoryExpanded says.
                        bindCategoryItems(cycle, list);
                        //底部列表隐藏
                        cycle_btm.setVisibility(View.GONE);
                        ViewGroup.LayoutParams rectop = rectop_all.getLayoutParams();
                        CouponUtils.applyHeight(rectop_all, 121.0, rectop, screenWidth);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //首页产品导航Items
    private void bindCategoryItems(RecyclerView cycle, List<HomePageResponse.DataBean.ListBean.ItemsBean> list) {
        // Binds a plain five-column grid with no toggle tile; used for the top row when there are
        // five or fewer items.
        RBAdapter<HomePageResponse.DataBean.ListBean.ItemsBean> mAdapter = new RBAdapter<HomePageResponse.DataBean.ListBean.ItemsBean>(context, list, R.layout.item_home_categorynav_adapter) {
            @Override
            protected void onInflateData(RBViewHolder holder, HomePageResponse.DataBean.ListBean.ItemsBean itemsBean, int i) {
                bindItem(holder, itemsBean, i);
            }

            protected void bindItem(RBViewHolder holder, HomePageResponse.DataBean.ListBean.ItemsBean item, int position) {
                ImageView iv = (ImageView) holder.findView(R.id.item_home_categorynav_adapter_image);
                ViewGroup.LayoutParams ivParams = iv.getLayoutParams();
                CouponUtils.applyHeight(iv, 45.0, ivParams, screenWidth);
                ImageLoader.getInstance().load(iv, String.valueOf(item.imageUrl));
                holder.setText(R.id.item_home_categorynav_adapter_text, item.text);
            }
        };
        // Same routing as the other grids: urlType 2 goes to openJkxUrl and any other value to
        // /app/web_js; a null item or an empty url does nothing.
        mAdapter.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RBAdapter adapter, View view, int position) {
                HomePageResponse.DataBean.ListBean.ItemsBean items = (HomePageResponse.DataBean.ListBean.ItemsBean) adapter.getData().get(
                        position);
                if (items != null && StringUtils.isNotEmpty(items.url)) {
                    if (items.urlType == 2) {
                        CouponUtils.openJkxUrl(context, items.url);
                    } else {
                        ARouter.getInstance().build("/app/web_js").withString("url", items.url).navigation();
                    }
                }

            }
        });
        // Sets a new layout manager and adapter on every call, which replaces whatever the
        // recycled RecyclerView held before.
        cycle.setLayoutManager(new GridLayoutManager(context, 5));
        cycle.setAdapter(mAdapter);
        cycle.setHorizontalScrollBarEnabled(false);
    }
    //首页产品导航ItemsTwoRows

    private void bindCategoryTwoRows(final RecyclerView cycle, final RecyclerView cycle_btm, final LinearLayout rectop_all, HomePageResponse.DataBean.ListBean bean) {
        // Splits the items into a top row and a bottom row and wires the toggle tile that shows or
        // hides the bottom row. Caller has already checked that items holds more than five
        // entries.
        List<HomePageResponse.DataBean.ListBean.ItemsBean> list = bean.items;
        final List<HomePageResponse.DataBean.ListBean.ItemsBean> datalist = new ArrayList<>();
        final List<HomePageResponse.DataBean.ListBean.ItemsBean> datalistbtm = new ArrayList<>();
        final HomePageResponse.DataBean.ListBean.Item item = bean.item;
        if ((list != null) && (list.size() > 0)) {

            // Example with eight items: indices 0 to 3 go to datalist, a made-up toggle tile
            // becomes its fifth entry, and indices 4 to 7 fill datalistbtm, so each five-column
            // grid shows one row.
            for (int i = 0; i < list.size(); i++) {
                HomePageResponse.DataBean.ListBean.ItemsBean items_oj = list.get(i);
                // Only the first four real items stay on top; the fifth slot is kept for the
                // toggle tile.
                if (i < 4) {
                    datalist.add(items_oj);

                    // The toggle tile is added right after the fourth item, so it always sits in
                    // the last column of the top row.
                    if (i == 3) {
                        HomePageResponse.DataBean.ListBean.ItemsBean items_more = new HomePageResponse.DataBean.ListBean.ItemsBean();

                        // Text and icon follow categoryExpanded, so the tile shows the right state
                        // after a rebind. bean.item has to be non-null here; if it is null, the
                        // exception goes to bindCategoryNav's catch.
                        if (categoryExpanded) {
                            items_more.text = "收起";
                            items_more.imageUrl = item.upImageUrl;
                        } else {
                            items_more.text = "更多";
                            items_more.imageUrl = item.downImageUrl;
                        }
                        datalist.add(items_more);
                    }
                } else {
                    datalistbtm.add(items_oj);
                }
            }
        }


        // The top row's adapter, declared final so the click handler can call notifyDataSetChanged
        // on it after changing the toggle tile in place.
        final RBAdapter<HomePageResponse.DataBean.ListBean.ItemsBean> mAdapter = new RBAdapter<HomePageResponse.DataBean.ListBean.ItemsBean>(context, datalist, R.layout.item_home_categorynav_adapter) {
            @Override
            protected void onInflateData(RBViewHolder holder, HomePageResponse.DataBean.ListBean.ItemsBean itemsBean, int i) {
                bindItem(holder, itemsBean, i);
            }

            protected void bindItem(RBViewHolder holder, HomePageResponse.DataBean.ListBean.ItemsBean itemsBean, int position)
            {
                ImageView iv = (ImageView) holder.findView(R.id.item_home_categorynav_adapter_image);
                ViewGroup.LayoutParams viewgroupParams = iv.getLayoutParams();
                CouponUtils.applyHeight(iv, 45.0, viewgroupParams, screenWidth);
                holder.setText(R.id.item_home_categorynav_adapter_text, itemsBean.text);

                ImageLoader.getInstance().load(iv, String.valueOf(itemsBean.imageUrl));

                // Only the bind that follows a toggle tap gets past this check, because the tap
                // sets categoryChanging and this block clears it.
                if (StringUtils.isNotEmpty(itemsBean.text) && (categoryChanging)) {
                    if (itemsBean.text.contains("更多") || itemsBean.text.contains("收起")) {
                        categoryChanging = false;
                        categoryClickEnabled = false;
                        // Both labels lead to the same rotateArrow call on this cell's icon, with
                        // this adapter passed along; clicks stay locked from here until
                        // resetCategoryClick runs.
                        switch (itemsBean.text) {
                            case "更多":
                                CouponUtils.rotateArrow(iv, HomeMultiNewAdapter.this);
                                break;
                            case "收起":
                                CouponUtils.rotateArrow(iv, HomeMultiNewAdapter.this);
                                break;
                        }
                    }
                }

            }
        };

        // Taps on the toggle tile change its own data item and the shared flags, then rebind the
        // row so the arrow rotation starts; taps on other cells navigate.
        mAdapter.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RBAdapter adapter, View view, int position) {
                HomePageResponse.DataBean.ListBean.ItemsBean items = (HomePageResponse.DataBean.ListBean.ItemsBean) adapter.getData().get(position);
                if (items == null) return;
                String textname = items.text;
                if (StringUtils.isNotEmpty(textname)) {
                    // The lock is checked only for items with non-empty text, and it covers
                    // ordinary cells as well as the toggle tile.
                    if (!categoryClickEnabled) return;
                    switch (textname) {
                        // Expanding: the flags are set before notifyDataSetChanged, so the rebind
                        // that follows sees categoryChanging and starts the arrow rotation on the
                        // tile.
                        case "更多": {
                            categoryExpanded = true;
                            categoryChanging = true;
                            items.imageUrl = item.upImageUrl;
                            items.text = "收起";
                            cycle_btm.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                            // The bottom grid is made visible before the expand animation starts,
                            // so the animation has content to reveal.
                            CouponUtils.startExpandAnimation(rectop_all, cycle_btm, screenWidth, true);
                            break;
                        }
                        // Collapsing: the bottom grid is not hidden here, so its visibility at the
                        // end of the collapse is left to CouponUtils.startExpandAnimation.
                        case "收起": {
                            categoryChanging = true;
                            categoryExpanded = false;
                            items.imageUrl = item.downImageUrl;
                            items.text = "更多";
                            mAdapter.notifyDataSetChanged();
                            CouponUtils.startExpandAnimation(rectop_all, cycle_btm, screenWidth, false);

                            break;
                        }
                        // Ordinary cells route by urlType as in the other grids: 2 goes to
                        // openJkxUrl and other values to /app/web_js.
                        default:
                            categoryClickEnabled = true;
                            if (StringUtils.isNotEmpty(items.url)) {
                                if (items.urlType == 2) {
                                    CouponUtils.openJkxUrl(context, items.url);
                                } else {
                                    ARouter.getInstance().build("/app/web_js").withString("url", items.url).navigation();
                                }
                            }
                            break;
                    }
                }
            }
        });
        cycle.setLayoutManager(new GridLayoutManager(context, 5));
        cycle.setAdapter(mAdapter);
        cycle.setHorizontalScrollBarEnabled(false);


        //两行数据
        RBAdapter<HomePageResponse.DataBean.ListBean.ItemsBean> mAdapterBtm = new RBAdapter<HomePageResponse.DataBean.ListBean.ItemsBean>(context, datalistbtm, R.layout.item_home_categorynav_adapter) {
            @Override
            protected void onInflateData(RBViewHolder holder, HomePageResponse.DataBean.ListBean.ItemsBean itemsBean, int i) {
                bindItem(holder, itemsBean, i);
            }

            protected void bindItem(RBViewHolder holder, HomePageResponse.DataBean.ListBean.ItemsBean item, int position) {
                ImageView iv = (ImageView) holder.findView(R.id.item_home_categorynav_adapter_image);
                ViewGroup.LayoutParams ivParams = iv.getLayoutParams();
                CouponUtils.applyHeight(iv, 45.0, ivParams, screenWidth);
                ImageLoader.getInstance().load(iv, String.valueOf(item.imageUrl));
                holder.setText(R.id.item_home_categorynav_adapter_text, item.text);
            }
        };
        mAdapterBtm.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RBAdapter adapter, View view, int position) {
                HomePageResponse.DataBean.ListBean.ItemsBean items = (HomePageResponse.DataBean.ListBean.ItemsBean) adapter.getData().get(position);
                if (items != null && StringUtils.isNotEmpty(items.url)) {
                    if (items.urlType == 2) {
                        CouponUtils.openJkxUrl(context, items.url);
                    } else {
                        ARouter.getInstance().build("/app/web_js").withString("url", items.url).navigation();
                    }
                }

            }
        });
        // The bottom grid also uses five columns, so eight items leave four cells on its single
        // row, and twelve items fill two rows of five with nothing left over... in general each
        // five extra items after the first four add one more row.
        cycle_btm.setLayoutManager(new GridLayoutManager(context, 5));
        cycle_btm.setAdapter(mAdapterBtm);
        cycle_btm.setHorizontalScrollBarEnabled(false);

    }

    /*
     *
     * 首页多图信息绑定数据
     * */
    private void bindMorePic(RBViewHolder holder, HomePageResponse.DataBean.ListBean bean) {
        // Picks one of four picture layouts from the item count: one image, two side by side, or
        // one of two three-image layouts chosen by bean.item.style.
        List<HomePageResponse.DataBean.ListBean.ItemsBean> morePicItems = bean.items;
        HomePageResponse.DataBean.ListBean.Item morePicBean = bean.item;
        // With no items nothing happens, and the sub-layouts keep whatever visibility the recycled
        // holder already had.
        if ((morePicItems != null) && (morePicItems.size() > 0)) {

            /*整体布局*/
            LinearLayout mItemAllLL = (LinearLayout) holder.findView(R.id.item_home_more_ll_all);
            /*第一种样式一张图布局*/
            ImageView mMorePicOneImage = (ImageView) holder.findView(R.id.item_home_more_pic_one);
            /*第二种样式二张图布局*/
            LinearLayout mMorePicLlTwo = (LinearLayout) holder.findView(R.id.item_home_more_ll_two);
            View mPicTwoCenterView = holder.findView(R.id.item_home_more_pic_two_center);
            ImageView mMorePicTwoLeft = (ImageView) holder.findView(R.id.item_home_more_pic_twoleft);
            ImageView mMorePicTwoRight = (ImageView) holder.findView(R.id.item_home_more_pic_tworight);
            /*第三种样式三张图布局A*/
            LinearLayout mMorePicLlThere = (LinearLayout) holder.findView(R.id.item_home_more_ll_there);
            /*第四种样式式三张图布局B*/
            LinearLayout mMorePicLlThere2 = (LinearLayout) holder.findView(R.id.item_home_more_ll_there2);

            /*高度*/
            double screenPicHeight = screenWidth * 189;
            // The block height comes from CouponUtils.divide(screenWidth * 189, 375.00, 2); for a
            // screenWidth of 1080 the numerator is 204120.
            float mPicHeightFloat = CouponUtils.divide(screenPicHeight, 375.00, 2);

            // A new LayoutParams replaces the old one, so earlier margins on mItemAllLL are
            // dropped and only the margins set below remain.
            LinearLayout.LayoutParams itemAllParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mPicHeightFloat);

            double screenPicMarginBottom = screenWidth * 17;
            float mPicMarginBottomFloat = CouponUtils.divide(screenPicMarginBottom, 375.00, 2);

            double screenPicMarginLeft = screenWidth * 15;
            int mPicmarginLeftInt = (int) CouponUtils.divide(screenPicMarginLeft, 375.00, 2);
            // The side margins use the screenWidth * 15 rule on both left and right, the top
            // margin is 0, and the bottom uses the screenWidth * 17 rule.
            itemAllParams.setMargins(mPicmarginLeftInt, 0, mPicmarginLeftInt, (int) mPicMarginBottomFloat);

            mItemAllLL.setLayoutParams(itemAllParams);

            /*中间分割条宽度*/
            CouponUtils.applyWidth(mPicTwoCenterView, 5.0, mPicTwoCenterView.getLayoutParams(), screenWidth);


            //一张图片
            if (morePicItems.size() == 1) {

                // Each branch sets all four sub-layouts, so a recycled holder that last showed
                // another layout is fully switched over.
                mMorePicOneImage.setVisibility(View.VISIBLE);
                mMorePicLlTwo.setVisibility(View.GONE);
                mMorePicLlThere.setVisibility(View.GONE);
                mMorePicLlThere2.setVisibility(View.GONE);

                // The single image and its click handler both use index 0, which exists because
                // size is exactly 1 here.
                ImageLoader.getInstance().load(mMorePicOneImage, morePicItems.get(0).imageUrl);

                // The handler reads morePicItems when clicked, so it follows the list as it stands
                // at that moment and not as it was at bind time.
                mMorePicOneImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (StringUtils.isNotEmpty(morePicItems.get(0).url)) {
                            if (morePicItems.get(0).urlType == 2) {
                                CouponUtils.openJkxUrl(context, morePicItems.get(0).url);
                            } else {
                                ARouter.getInstance().build("/app/web_js").withString("url", morePicItems.get(0).url).navigation();
                            }

                        }
                    }
                });

                //两张图片
            } else if (morePicItems.size() == 2) {
                // Two images: index 0 goes on the left and index 1 on the right, each with its own
                // handler using the same urlType routing.
                mMorePicOneImage.setVisibility(View.GONE);
                mMorePicLlTwo.setVisibility(View.VISIBLE);
                mMorePicLlThere.setVisibility(View.GONE);
                mMorePicLlThere2.setVisibility(View.GONE);

                ImageLoader.getInstance().load(mMorePicTwoLeft, morePicItems.get(0).imageUrl);
                ImageLoader.getInstance().load(mMorePicTwoRight, morePicItems.get(1).imageUrl);

                mMorePicTwoLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (StringUtils.isNotEmpty(morePicItems.get(0).url)) {
                            if (morePicItems.get(0).urlType == 2) {
                                CouponUtils.openJkxUrl(context, morePicItems.get(0).url);
                            } else {
                                ARouter.getInstance().build("/app/web_js").withString("url", morePicItems.get(0).url).navigation();
                            }

                        }
                    }
                });
                mMorePicTwoRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (StringUtils.isNotEmpty(morePicItems.get(1).url)) {
                            if (morePicItems.get(1).urlType == 2) {
                                CouponUtils.openJkxUrl(context, morePicItems.get(1).url);
                            } else {
                                ARouter.getInstance().build("/app/web_js").withString("url", morePicItems.get(1).url).navigation();
                            }

                        }
                    }
                });

                //三张图片
            } else if (morePicItems.size() >= 3) {
                // Three or more items: only the first three are shown; any further entries are
                // ignored.
                mMorePicOneImage.setVisibility(View.GONE);
                mMorePicLlTwo.setVisibility(View.GONE);

                // With no style information (bean.item null), the layout falls back to the first
                // three-image layout, the same as an explicit "1:2" style.
                if ((morePicBean != null)) {
                    // Any style string containing "1:2" picks the first layout; a non-empty style
                    // without it, or an empty style, picks the second.
                    if ((StringUtils.isNotEmpty(morePicBean.style)) && (morePicBean.style.contains("1:2"))) {
                        mMorePicLlThere.setVisibility(View.VISIBLE);
                        mMorePicLlThere2.setVisibility(View.GONE);
                        bindMorePicThree(holder, morePicItems);
                    } else {
                        mMorePicLlThere.setVisibility(View.GONE);
                        mMorePicLlThere2.setVisibility(View.VISIBLE);
                        bindMorePicThreeAlt(holder, morePicItems);
                    }
                } else {
                    // Same result as the "1:2" branch, reached when bean.item is null.
                    mMorePicLlThere.setVisibility(View.VISIBLE);
                    mMorePicLlThere2.setVisibility(View.GONE);
                    bindMorePicThree(holder, morePicItems);
                }
            }
        }

    }

    //首页图片View1:2 三张图
    private void bindMorePicThree(RBViewHolder holder, final List<HomePageResponse.DataBean.ListBean.ItemsBean> morePicItems) {

        // Binds the first three-image layout: index 0 goes in the left image, index 1 in the top
        // right and index 2 in the bottom right. Caller makes sure there are at least three items.
        View mPicThereView = holder.findView(R.id.item_home_more_pic_there);
        View mPicThereRightView = holder.findView(R.id.item_home_more_pic_there_right);
        ImageView mMorePicThereLeftImage = (ImageView) holder.findView(R.id.item_home_more_pic_there_left_image);
        ImageView mMorePicThereTopImage = (ImageView) holder.findView(R.id.item_home_more_pic_there_topimage);
        ImageView mMorePicTherBtmImage = (ImageView) holder.findView(R.id.item_home_more_pic_there_btmimage);
        //中间分割条宽度
        CouponUtils.applyWidth(mPicThereView, 5.0, mPicThereView.getLayoutParams(), screenWidth);
        //右边
        CouponUtils.applyHeight(mPicThereRightView, 5.0, mPicThereRightView.getLayoutParams(), screenWidth);

        // Images are placed by list index, so the server's order decides which picture gets the
        // large left slot.
        ImageLoader.getInstance().load(mMorePicThereLeftImage, morePicItems.get(0).imageUrl);
        ImageLoader.getInstance().load(mMorePicThereTopImage, morePicItems.get(1).imageUrl);
        ImageLoader.getInstance().load(mMorePicTherBtmImage, morePicItems.get(2).imageUrl);

        //点击事件
        mMorePicThereLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the three handlers reads its fixed index when clicked and routes urlType
                // 2 to openJkxUrl and anything else to /app/web_js.
                if (StringUtils.isNotEmpty(morePicItems.get(0).url)) {
                    if (morePicItems.get(0).urlType == 2) {
                        CouponUtils.openJkxUrl(context, morePicItems.get(0).url);
                    } else {
                        ARouter.getInstance().build("/app/web_js").withString("url", morePicItems.get(0).url).navigation();
                    }

                }
            }
        });

        mMorePicThereTopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isNotEmpty(morePicItems.get(1).url)) {
                    if (morePicItems.get(1).urlType == 2) {
                        CouponUtils.openJkxUrl(context, morePicItems.get(1).url);
                    } else {
                        ARouter.getInstance().build("/app/web_js").withString("url", morePicItems.get(1).url).navigation();
                    }

                }
            }
        });

        mMorePicTherBtmImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isNotEmpty(morePicItems.get(2).url)) {
                    if (morePicItems.get(2).urlType == 2) {
                        CouponUtils.openJkxUrl(context, morePicItems.get(2).url);
                    } else {
                        ARouter.getInstance().build("/app/web_js").withString("url", morePicItems.get(2).url).navigation();
                    }

                }
            }
        });
    }

    /**
     * Mirror of bindMorePicThree with a different order: index 0 goes top, index 1 bottom and
     * index 2 in the left image of the second layout.
     */
    private void bindMorePicThreeAlt(RBViewHolder holder, final List<HomePageResponse.DataBean.ListBean.ItemsBean> morePicItems) {
        View mPicTwoView = holder.findView(R.id.item_home_more_pic_there2);
        View mPicTwoRightView = holder.findView(R.id.item_home_more_pic_there_right2);
        ImageView mMorePicThereTopImage = (ImageView) holder.findView(R.id.item_home_more_pic_there_topimage2);
        ImageView mMorePicTherBtmImage = (ImageView) holder.findView(R.id.item_home_more_pic_there_btmimage2);
        ImageView mMorePicThereLeftImage = (ImageView) holder.findView(R.id.item_home_more_pic_there_left_image2);

        //中间分割条宽度
        CouponUtils.applyWidth(mPicTwoView, 5.0, mPicTwoView.getLayoutParams(), screenWidth);
        //右边
        CouponUtils.applyHeight(mPicTwoRightView, 5.0, mPicTwoRightView.getLayoutParams(), screenWidth);

        // The order differs from bindMorePicThree on purpose to match the second layout, so index
        // 2 here is the picture shown in the left view.
        ImageLoader.getInstance().load(mMorePicThereTopImage, morePicItems.get(0).imageUrl);
        ImageLoader.getInstance().load(mMorePicTherBtmImage, morePicItems.get(1).imageUrl);
        ImageLoader.getInstance().load(mMorePicThereLeftImage, morePicItems.get(2).imageUrl);

        //点击事件
        mMorePicThereTopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isNotEmpty(morePicItems.get(0).url)) {
                    if (morePicItems.get(0).urlType == 2) {
                        CouponUtils.openJkxUrl(context, morePicItems.get(0).url);
                    } else {
                        ARouter.getInstance().build("/app/web_js").withString("url", morePicItems.get(0).url).navigation();
                    }

                }
            }
        });

        mMorePicTherBtmImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isNotEmpty(morePicItems.get(1).url)) {
                    if (morePicItems.get(1).urlType == 2) {
                        CouponUtils.openJkxUrl(context, morePicItems.get(1).url);
                    } else {
                        ARouter.getInstance().build("/app/web_js").withString("url", morePicItems.get(1).url).navigation();
                    }

                }
            }
        });

        mMorePicThereLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isNotEmpty(morePicItems.get(2).url)) {
                    if (morePicItems.get(2).urlType == 2) {
                        CouponUtils.openJkxUrl(context, morePicItems.get(2).url);
                    } else {
                        ARouter.getInstance().build("/app/web_js").withString("url", morePicItems.get(2).url).navigation();
                    }

                }
            }
        });
    }

    /*
     *
     * 首页单图信息绑定数据
     * */
    private void bindSinglePic(RBViewHolder holder, final HomePageResponse.DataBean.ListBean bean) {
        // Shows one image whose height follows the server's width and height, with an optional top
        // spacer and a click area chosen by clickArea.
        final HomePageResponse.DataBean.ListBean.Item morePicBean = bean.item;
        LinearLayout mSingleItemLl = (LinearLayout) holder.findView(R.id.item_single_picll);
        RelativeLayout bView = (RelativeLayout) holder.findView(R.id.item_home_single_ll);
        ImageView mSinglePicImage = (ImageView) holder.findView(R.id.item_home_single_image);
        LinearLayout mSinglePicMarginTop = (LinearLayout) holder.findView(R.id.item_home_single_magin_top);
        LinearLayout mSinglePicImageAllOnclick = (LinearLayout) holder.findView(R.id.item_home_single_image_all_onclik);
        View mSinglePicImageLeftOnclick = holder.findView(R.id.item_home_single_image_left_onclik);
        View mSinglePicImageRightOnclick = holder.findView(R.id.item_home_single_image_right_onclik);
        View mSinglePicImageCenterOnclick = holder.findView(R.id.item_home_single_image_center_onclik);
        TextView bTxt=(TextView)holder.findView(R.id.b_txt);
        // bTxt is hidden on every bind and shown again only by the "db.png" branch, so a recycled
        // holder does not keep the text visible.
        bTxt.setVisibility(View.GONE);
        // Logs bean.item.categoryId whenever item is non-null.
        if (morePicBean != null) {
            Logger.e(bean.item.categoryId);
        }
        mSingleItemLl.setVisibility(View.VISIBLE);
        if (morePicBean != null) {
            // An imageUrl containing "bt_hot.png" hides the whole row and returns before any
            // sizing or loading happens.
            if (StringUtils.isNotEmpty(morePicBean.imageUrl) && morePicBean.imageUrl.contains("bt_hot.png")) {
                mSingleItemLl.setVisibility(View.GONE);
                return;
            }
            // An imageUrl containing "db.png" shows bTxt and returns early, so the image, its
            // height and the click areas are not touched for this row.
            if (StringUtils.isNotEmpty(morePicBean.imageUrl) && morePicBean.imageUrl.contains("db.png")) {
                bTxt.setVisibility(View.VISIBLE);
                return;
            }
            // imageHeight and imageWidth are only used as a ratio; if divide fails on a zero
            // width, the exception goes to bindItem's catch.
            int imgHeight = morePicBean.imageHeight;
            int imgWidth = morePicBean.imageWidth;
            int marginTop = morePicBean.marginTop;

            //高度
            float picHeightFloat = CouponUtils.divide(imgHeight, imgWidth, 2);
            ViewGroup.LayoutParams bViewParams = bView.getLayoutParams();
            // Height is screenWidth times the height/width ratio from CouponUtils.divide, and the
            // width is set to -1, which is MATCH_PARENT in ViewGroup.LayoutParams.
            bViewParams.height = (int) (screenWidth * picHeightFloat);
            bViewParams.width = -1;

            bView.setLayoutParams(bViewParams);

            // Shows the top spacer only for a positive marginTop, with its height from applyHeight
            // on that value; zero or a negative value hides it.
            if (marginTop > 0) {
                //距离顶部高度
                mSinglePicMarginTop.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams topMarginParams = mSinglePicMarginTop.getLayoutParams();
                CouponUtils.applyHeight(mSinglePicMarginTop, marginTop, topMarginParams,
                        screenWidth);

            } else {
                mSinglePicMarginTop.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().load(mSinglePicImage, morePicBean.imageUrl);

            //图片点击区域
            String clickArea = morePicBean.clickArea;
            // A click area is wired only when both clickArea and url are non-empty; otherwise no
            // handler is set on this bind.
            if (StringUtils.isNotEmpty(clickArea) && (StringUtils.isNotEmpty(morePicBean.url))) {
                // Each value wires a different overlay view: "right", "left", "all" or "middle".
                // Any other clickArea string wires none, so taps do nothing.
                switch (clickArea) {
                    case "right":
                        mSinglePicImageRightOnclick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (morePicBean.urlType == 2) {
                                    CouponUtils.openJkxUrl(context, morePicBean.url);
                                } else {
                                    ARouter.getInstance().build("/app/web_js").withString("url", morePicBean.url).navigation();
                                }
                            }
                        });
                        break;
                    case "left":
                        mSinglePicImageLeftOnclick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (morePicBean.urlType == 2) {
                                    CouponUtils.openJkxUrl(context, morePicBean.url);
                                } else {
                                    ARouter.getInstance().build("/app/web_js").withString("url", morePicBean.url).navigation();
                                }
                            }
                        });
                        break;
                    case "all":
                        mSinglePicImageAllOnclick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (morePicBean.urlType == 2) {
                                    CouponUtils.openJkxUrl(context, morePicBean.url);
                                } else {
                                    ARouter.getInstance().build("/app/web_js").withString("url", morePicBean.url).navigation();
                                }

                            }
                        });
                        break;
                    case "middle":
                        mSinglePicImageCenterOnclick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (morePicBean.urlType == 2) {
                                    CouponUtils.openJkxUrl(context, morePicBean.url);
                                } else {
                                    ARouter.getInstance().build("/app/web_js").withString("url", morePicBean.url).navigation();
                                }

                            }
                        });
                        break;
                }

            }
        }
    }

    /*
     *
     * 首页自助手机定制绑定数据
     * */
    private void bindSelfPhone(RBViewHolder holder, HomePageResponse.DataBean.ListBean bean) {
        // Sizes the self-service phone card from screenWidth, shows the model and tips text, and
        // opens PhoneStartActivity from the right-hand button. Returns at once when bean.item is
        // null.
        HomePageResponse.DataBean.ListBean.Item selfPhoneBean = bean.item;
        if (selfPhoneBean != null) {
            try {

                //整体布局
                RelativeLayout mSelfPhoneRel = (RelativeLayout) holder.findView(R.id.item_home_self_phone_rel);
                //手机展示部分
                LinearLayout mSelfPhoneImageLl = (LinearLayout) holder.findView(R.id.item_home_self_phone_image_ll);
                ImageView mSelfPhoneImageLeft = (ImageView) holder.findView(R.id.item_home_self_phone_image_left);
                TextView mSelfPhoneRightButTxt = (TextView) holder.findView(R.id.item_home_self_phone_right_txt);
                //手机型号提示文本
                RelativeLayout mSelfPhoneTextCenterRel = (RelativeLayout) holder.findView(R.id.item_home_self_phone_center_rl);
                ViewGroup.LayoutParams params;
                //高度
                double screenAllHeight = screenWidth * 80;
                double screenMarginTopHeight = screenWidth * 15;
                double screenMarginLeftHeight = screenWidth * 10;
                double screenRightTxtHeight = screenWidth * 8;
                double screenImageRelHeight = screenWidth * 60;
                double screenTxtCenterLeft = screenWidth * 10;
                float mSelfPhoneAllheightFloat = CouponUtils.divide(screenAllHeight, 375.00, 2);
                float mSelfPhoneImageRelHeightFloat = CouponUtils.divide(screenImageRelHeight, 375.00, 2);

                // The card's height comes from the screenWidth * 80 rule, and its new LayoutParams
                // drop any older rules on mSelfPhoneRel.
                RelativeLayout.LayoutParams atParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mSelfPhoneAllheightFloat);
                float mScreenMarginTopHeightFloat = CouponUtils.divide(screenMarginTopHeight, 375.00, 2);
                CouponUtils.divide(screenMarginLeftHeight, 375.00, 2);
                int mSelfPhoneImageLeftInt = (int) mScreenMarginTopHeightFloat;
                float mScreenMarginRightBtnHeightFloat = CouponUtils.divide(5 * screenWidth, 375.00, 2);
                int mSelfPhoneImageBtnInt = (int) mScreenMarginRightBtnHeightFloat;
                // Left and right margins come from the screenWidth * 15 rule, and top and bottom
                // from the screenWidth * 5 rule.
                atParams.setMargins(mSelfPhoneImageLeftInt, mSelfPhoneImageBtnInt, mSelfPhoneImageLeftInt, mSelfPhoneImageBtnInt);

                mSelfPhoneRel.setLayoutParams(atParams);

                //手机展示部分
                params = mSelfPhoneImageLl.getLayoutParams();

                // The phone image frame gets the same value for width and height (60 and 60), and
                // the right button gets 100 by 40, both through applyWidthAndHeight with
                // screenWidth.
                CouponUtils.applyWidthAndHeight(mSelfPhoneImageLl, 60, 60, params, screenWidth);

                params = mSelfPhoneRightButTxt.getLayoutParams();
                CouponUtils.applyWidthAndHeight(mSelfPhoneRightButTxt, 100, 40, params, screenWidth);

                //绑定图片
                ImageOptions options = new ImageOptions(R.drawable.icon_home_self_phone_delfut, R.drawable.icon_home_self_phone_delfut);

                // icon_home_self_phone_delfut is given for both slots of ImageOptions while pic
                // loads.
                ImageLoader.getInstance().load(mSelfPhoneImageLeft, selfPhoneBean.pic, options);

                //中间部分文本提示
                RelativeLayout.LayoutParams CenterParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mSelfPhoneImageRelHeightFloat);
                // The middle text block gets left and right margins from the screenWidth * 10 rule
                // and top and bottom margins from the screenWidth * 8 rule.
                float mScreenMarginRightBtnHeightFloat1 = CouponUtils.divide(screenTxtCenterLeft, 375.00, 2);
                float mScreenRightTxtHeightFloat = CouponUtils.divide(screenRightTxtHeight, 375.00, 2);
                int mScreenMarginRightBtnInt = (int) mScreenMarginRightBtnHeightFloat1;
                int mSelfPhoneRightTxtInt = (int) mScreenRightTxtHeightFloat;
                CenterParams.setMargins(mScreenMarginRightBtnInt, mSelfPhoneRightTxtInt, mScreenMarginRightBtnInt, mSelfPhoneRightTxtInt);
                // The middle block sits between the image frame and the right button; both rules
                // are needed because new LayoutParams start with no rules.
                CenterParams.addRule(RelativeLayout.LEFT_OF, R.id.item_home_self_phone_right_txt);
                CenterParams.addRule(RelativeLayout.RIGHT_OF, R.id.item_home_self_phone_image_ll);
                mSelfPhoneTextCenterRel.setLayoutParams(CenterParams);
                //机型
                TextView mSelfPhoneModleTxt = (TextView) holder.findView(R.id.item_home_self_phone_modle);
                TextView mSelfPhoneTipsTxt = (TextView) holder.findView(R.id.item_home_self_phone_tips);

                // Empty model or tips leaves the TextView unchanged, so a recycled holder can
                // still show the text from an earlier bind.
                if (StringUtils.isNotEmpty(selfPhoneBean.model)) {
                    mSelfPhoneModleTxt.setText(selfPhoneBean.model);
                }
                if (StringUtils.isNotEmpty(selfPhoneBean.tips)) {
                    mSelfPhoneTipsTxt.setText(selfPhoneBean.tips);
                }

                // The right button always opens PhoneStartActivity with no extras, whatever the
                // row data says.
                mSelfPhoneRightButTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent itSelfPhone = new Intent(context, PhoneStartActivity.class);
                        context.startActivity(itSelfPhone);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     *
     * 首页热门维修数据绑定
     * */
    private void bindHotRepair(final RBViewHolder holder, HomePageResponse.DataBean.ListBean bean) {
        // Binds the older hot-repair carousel with HotrepairXAdapter; an empty list changes
        // nothing.
        List<HomePageResponse.DataBean.ListBean.ItemsBean> hotRepairBeanList = bean.items;
        if ((hotRepairBeanList != null) && (hotRepairBeanList.size() > 0)) {
            RecyclerView rv = (RecyclerView) holder.findView(R.id.item_home_hotrepair_recycle);
            // A new adapter and layout manager are made on every bind; the saved scroll pair is
            // what carries the user's place across binds.
            HotrepairXAdapter mHrAdapter = new HotrepairXAdapter(context, hotRepairBeanList);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Asking for the scroll before the manager is attached leaves it pending, and
            // LinearLayoutManager applies it at the next layout.
            layoutManager.scrollToPositionWithOffset(hotRepairScrollPosition, hotRepairScrollOffset);
            rv.setLayoutManager(layoutManager);
            rv.setAdapter(mHrAdapter);
            rv.setHorizontalScrollBarEnabled(false);
            // The native edge glow is turned off so that only the horizontal bounce from
            // OverScrollDecoratorHelper is shown.
            rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            OverScrollDecoratorHelper.setUpOverScroll(rv, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
            // View.setOnScrollChangeListener exists only from API 23, so on older devices the
            // saved place stays at its last value, which is 0 if no newer device ever set it.
            if (Build.VERSION.SDK_INT >= 23) {
                rv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        try {
                            View view = layoutManager.getChildAt(0);

                            // Stores the first visible child's adapter position and its left edge
                            // minus 20 pixels; an empty list makes getChildAt(0) null, and the
                            // catch leaves the saved values as they were.
                            hotRepairScrollOffset = view.getLeft() - 20;
                            hotRepairScrollPosition = layoutManager.getPosition(view);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            mHrAdapter.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RBAdapter adapter, View view, int position) {
                    HomePageResponse.DataBean.ListBean.ItemsBean item = (HomePageResponse.DataBean.ListBean.ItemsBean) adapter.getData().get(
                            position);
                    // Taps go to urlToOrder, not url: urlType 2 goes to openJkxUrl, other values
                    // to /app/web_js, and an empty urlToOrder does nothing.
                    if (item != null && StringUtils.isNotEmpty(item.urlToOrder)) {
                        if (item.urlType == 2) {
                            CouponUtils.openJkxUrl(context, item.urlToOrder);
                        } else {
                            ARouter.getInstance().build("/app/web_js").withString("url", item.urlToOrder).navigation();
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds the newer hot-repair carousel. It may add a trailing "more" entry to bean.items and
     * picks a cell layout depending on whether any item carries promotion data.
     */
    private void bindHotRepairNew(final RBViewHolder holder, HomePageResponse.DataBean.ListBean bean) {
        List<HomePageResponse.DataBean.ListBean.ItemsBean> hotRepairBeanList = bean.items;
        TextView htitle = (TextView) holder.findView(R.id.hot_title);

        // The title is shown only when it is non-empty; otherwise the TextView keeps the
        // visibility it had on the recycled holder.
        if (bean.item != null) {
            if (StringUtils.isNotEmpty(bean.item.title)) {
                htitle.setText(bean.item.title);
                htitle.setVisibility(View.VISIBLE);
            }

            // A non-empty moreUrl adds an extra entry flagged isShowMore that carries the link in
            // moreUrlHot. The entry is added to the row's own list, so it stays there after this
            // bind.
            if (StringUtils.isNotEmpty(bean.item.moreUrl)) {
                HomePageResponse.DataBean.ListBean.ItemsBean moreData = new HomePageResponse.DataBean.ListBean.ItemsBean();
                moreData.isShowMore = true;
                moreData.moreUrlHot = bean.item.moreUrl;

                // 重新绑定时不重复追加"更多"项
                if (hotRepairBeanList != null && hotRepairBeanList.size() > 0
                        && !hotRepairBeanList.get(hotRepairBeanList.size() - 1).isShowMore) {
                    // The append happens only when the last entry is not already a "more" entry,
                    // so binding the same row again adds nothing; an empty list gets no "more"
                    // entry.
                    hotRepairBeanList.add(moreData);
                }
            }


        }

        if ((hotRepairBeanList != null) && (hotRepairBeanList.size() > 0)) {

            LinearLayout mHotRepaiLl = (LinearLayout) holder.findView(R.id.item_home_hotrepair_ll_new);
            RecyclerView rv = (RecyclerView) holder.findView(R.id.item_home_hotrepair_recycle_new);

            //判断热门配件有优惠信息数据
            boolean isData = false;
            // Loops over bean.items, which is the same list as hotRepairBeanList, so any "more"
            // entry added above is checked too; its promotion fields are null, so it never sets
            // isData.
            for (HomePageResponse.DataBean.ListBean.ItemsBean hotlist : bean.items) {
                if (hotlist != null && (hotlist.smPromotionAdvanceInfoDTO != null || hotlist.smPromotionInfoDTO != null)) {
                    isData = true;
                    break;
                }
            }
            int layoutId;
            // One item with either promotion object switches the whole carousel to
            // item_home_self_hotrepairnew_adapter; otherwise every cell uses the _adapter2 layout.
            if (isData) {
                layoutId = R.layout.item_home_self_hotrepairnew_adapter; //有活动信息数据
            } else {
                layoutId = R.layout.item_home_self_hotrepairnew_adapter2;
            }

            HotrepairNewAdapter mHrAdapter = new HotrepairNewAdapter(context, hotRepairBeanList, layoutId);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);

            // The saved place for the new carousel is requested here, before the orientation is
            // set and before the manager is attached; LinearLayoutManager applies it at the first
            // layout.
            layoutManager.scrollToPositionWithOffset(hotRepairNewScrollPosition, hotRepairNewScrollOffset);

            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv.setLayoutManager(layoutManager);
            rv.setAdapter(mHrAdapter);
            rv.setHorizontalScrollBarEnabled(false);
            rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            OverScrollDecoratorHelper.setUpOverScroll(rv, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
            if (Build.VERSION.SDK_INT >= 23) {
                rv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        try {
                            View view = layoutManager.getChildAt(0);

                            // Same tracking as the older carousel but written to its own pair of
                            // fields, so the two hot-repair rows keep separate places.
                            hotRepairNewScrollOffset = view.getLeft() - 20;
                            hotRepairNewScrollPosition = layoutManager.getPosition(view);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            mHrAdapter.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RBAdapter adapter, View view, int position) {

                    HomePageResponse.DataBean.ListBean.ItemsBean item = (HomePageResponse.DataBean.ListBean.ItemsBean) adapter.getData().get(
                            position);
                    if (item != null && StringUtils.isNotEmpty(item.urlToOrder)) {
                        if (item.urlType == 2) {
                            CouponUtils.openJkxUrl(context, item.urlToOrder);
                        } else {
                            ARouter.getInstance().build("/app/web_js").withString("url", item.urlToOrder).navigation();
                        }
                    }
                }
            });
        }
    }

    /*
     *
     * 首页优惠信息数据绑定 NEW
     * */
    private void bindCouponStyle(RBViewHolder holder, HomePageResponse.DataBean.ListBean bean) {
        //优惠卷信息

        List<HomePageResponse.DataBean.ListBean.ItemsBean> couponBeanList1 = CouponUtils.getCouponItems();
        // Coupons come from CouponUtils.getCouponItems(), not from this row's items; when none are
        // available the carousel is hidden.
        RecyclerView cycle_coupon = (RecyclerView) holder.findView(R.id.coupon_recycle);
        if ((couponBeanList1 != null) && (couponBeanList1.size() > 0)) {
            cycle_coupon.setVisibility(View.VISIBLE);

            // 非 style2 时为 true
            boolean isStyle2 = true;
            // isStyle2 is true unless bean.item.remark is exactly "style2"; a null bean, a null
            // item or any other remark keeps it true.
            if (bean != null && bean.item != null) {
                if (StringUtils.isNotEmpty(bean.item.remark) && bean.item.remark.equals("style2")) {
                    isStyle2 = false;
                }
            }

            // The flag is the only per-row input to HomeCpAdapter; the coupon list is shared with
            // the other coupon binders.
            HomeCpAdapter mCpAdapter = new HomeCpAdapter(context, couponBeanList1, isStyle2);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Restores from the coupon scroll pair that bindCouponList and bindCouponListAlt also
            // write.
            layoutManager.scrollToPositionWithOffset(couponScrollPosition, couponScrollOffset);
            cycle_coupon.setLayoutManager(layoutManager);
            cycle_coupon.setAdapter(mCpAdapter);
            cycle_coupon.setHorizontalScrollBarEnabled(false);
            cycle_coupon.setOverScrollMode(View.OVER_SCROLL_NEVER);
            OverScrollDecoratorHelper.setUpOverScroll(cycle_coupon, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
            // The click listener has an empty body, so taps on the whole cell do nothing at this
            // level.
            mCpAdapter.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RBAdapter adapter, View view, int position) {
                }
            });

            //滑动监听
            if (Build.VERSION.SDK_INT >= 23) {

                cycle_coupon.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                        try {
                            View view = layoutManager.getChildAt(0);

                            couponScrollOffset = view.getLeft() - 20;
                            couponScrollPosition = layoutManager.getPosition(view);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else

        {
            // Hiding the carousel here is the only coupon binder that clears the view when no
            // coupons exist; the other two leave it as it was.
            cycle_coupon.setVisibility(View.GONE);
        }
    }

    /*
     *
     * 首页优惠信息数据绑定
     * */
    private void bindCouponList(RBViewHolder holder, HomePageResponse.DataBean.ListBean bean) {
        //优惠卷信息

        List<HomePageResponse.DataBean.ListBean.ItemsBean> couponBeanList1 = CouponUtils.getCouponItems();
        // Like bindCouponStyle but with HomeCouponAdapter, and nothing changes when the shared
        // coupon list is empty.
        RecyclerView cycle_coupon = (RecyclerView) holder.findView(R.id.coupon_recycle);
        if ((couponBeanList1 != null) && (couponBeanList1.size() > 0)) {

            // Uses HomeCouponAdapter, so this type ignores bean.item entirely; the row contributes
            // only its typeId.
            HomeCouponAdapter mCaAdapter = new HomeCouponAdapter(context, couponBeanList1);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Reads the same coupon scroll pair as the other coupon carousels.
            layoutManager.scrollToPositionWithOffset(couponScrollPosition, couponScrollOffset);
            cycle_coupon.setLayoutManager(layoutManager);
            cycle_coupon.setAdapter(mCaAdapter);
            cycle_coupon.setHorizontalScrollBarEnabled(false);
            cycle_coupon.setOverScrollMode(View.OVER_SCROLL_NEVER);
            OverScrollDecoratorHelper.setUpOverScroll(cycle_coupon, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
            mCaAdapter.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RBAdapter adapter, View view, int position) {
                }
            });

            //滑动监听
            if (Build.VERSION.SDK_INT >= 23) {

                cycle_coupon.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                        try {
                            View view = layoutManager.getChildAt(0);

                            couponScrollOffset = view.getLeft() - 20;
                            couponScrollPosition = layoutManager.getPosition(view);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /*
     *
     * 首页加大宽的优惠信息数据绑定
     * */
    private void bindCouponListAlt(RBViewHolder holder, HomePageResponse.DataBean.ListBean bean) {
        //优惠卷信息
        List<HomePageResponse.DataBean.ListBean.ItemsBean> couponBeanList1 = CouponUtils.getCouponItems();
        // Used for TYPE_COUPON_NEW_WIDE; it binds the same adapter and restores the same saved
        // place as bindCouponList.
        RecyclerView cycle_coupon = (RecyclerView) holder.findView(R.id.coupon_recycle);
        if ((couponBeanList1 != null) && (couponBeanList1.size() > 0)) {

            // Same HomeCouponAdapter over the shared coupon list; the wide and normal types bind
            // in the same way.
            HomeCouponAdapter mCaAdapter = new HomeCouponAdapter(context, couponBeanList1);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            layoutManager.scrollToPositionWithOffset(couponScrollPosition, couponScrollOffset);
            cycle_coupon.setLayoutManager(layoutManager);
            cycle_coupon.setAdapter(mCaAdapter);
            cycle_coupon.setHorizontalScrollBarEnabled(false);
            cycle_coupon.setOverScrollMode(View.OVER_SCROLL_NEVER);
            OverScrollDecoratorHelper.setUpOverScroll(cycle_coupon, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

            mCaAdapter.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RBAdapter adapter, View view, int position) {
                }
            });

            //滑动监听
            if (Build.VERSION.SDK_INT >= 23) {

                cycle_coupon.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                        try {
                            View view = layoutManager.getChildAt(0);

                            couponScrollOffset = view.getLeft() - 20;
                            couponScrollPosition = layoutManager.getPosition(view);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    /*
     *
     * 首页优惠信息一张显示
     * */
    private void bindCouponDetail(RBViewHolder holder, HomePageResponse.DataBean.ListBean bean) {
        // Keeps RecyclerView from reusing this holder's views for other rows, because countdown
        // and claim calls below keep references to its TextView and ImageView after bind returns.
        holder.setIsRecyclable(false);
        //优惠卷信息

        List<HomePageResponse.DataBean.ListBean.ItemsBean> couponBeanList = CouponUtils.getCouponItems();
        // bean.item supplies only the background image and the header link; the coupons come from
        // CouponUtils.getCouponItems().
        final HomePageResponse.DataBean.ListBean.Item cpItem = bean.item;

        //整体盒子
        RelativeLayout mCouponBoxRel = (RelativeLayout) holder.findView(R.id.item_home_coupon_rel);

        // With no coupons the whole box is hidden; otherwise a single coupon gets a large card and
        // two or more get a horizontal list.
        if ((couponBeanList != null) && (couponBeanList.size() > 0)) {
            try {
                mCouponBoxRel.setVisibility(View.VISIBLE);
                RelativeLayout mCouponListBoxRel = (RelativeLayout) holder.findView(R.id.item_home_coupon_list_rel);
                //背景
                ImageView mCouponBgImage = (ImageView) holder.findView(R.id.item_home_coupon_bg);
                RelativeLayout mCouponOneRel = (RelativeLayout) holder.findView(R.id.item_home_coupon_one);
                ShadowServiceLayoutNew shadowView = (ShadowServiceLayoutNew) holder.findView(R.id.item_home_coupon_one_shaservice);
                RelativeLayout mCouponOneRightRel = (RelativeLayout) holder.findView(R.id.item_home_coupon_one_right_rel);
                TextView mCouponOneRightLeft = (TextView) holder.findView(R.id.item_home_coupon_one_right_view7);
                LinearLayout mCouponOneTxLl = (LinearLayout) holder.findView(R.id.item_home_coupon_one_left_ll);
                TextView mCouponOneTxLeft = (TextView) holder.findView(R.id.item_home_coupon_one_left_center);
                TextView mCouponOneTxLeftX = (TextView) holder.findView(R.id.item_home_coupon_one_left_x);
                View mCouponOneTxLeftClick = holder.findView(R.id.item_home_coupon_one_left_onclick);
                RecyclerView mCouponMoreRec = (RecyclerView) holder.findView(R.id.item_home_coupon_more_cycle);
                ViewGroup.LayoutParams params;
                //高度
                double screenBoxAllHeight = screenWidth * 110;
                double screenBoxAllLaucHeight = screenWidth * 248;
                double screenBoxAllLaucHeightRight = screenWidth * 7;
                double screenRightAllLaucHeight = screenWidth * 232;
                double screenRightLaucLeftHeight = screenWidth * 70;
                double screenRightLaucRightHeight = screenWidth * 55;
                double screenRightLaucRightBgHeight = screenWidth * 7;
                double screenRightLaucLeftOneHeight = screenWidth * 150;
                double screenRightLaucLeft6Height = screenWidth * 3;
                double screenRightLaucLeft7Height = screenWidth * 8;
                double screenRightLaucrightHeight = screenWidth * 76;
                double screenRightLaucLeftHeight7 = screenWidth * 8;
                double screenRightLaucrightHeight7 = screenWidth * 6;
                double screenRightLaucrightHeight9 = screenWidth * 90;
                double screenRightLaucrightHeight23 = screenWidth * 23;
                double screenRightLaucrightHeight5 = screenWidth * 5;
                double screenRightLaucrightHeight255 = screenWidth * 255;
                double screenRightLaucrightHeight120 = screenWidth * 120;

                // Each float is CouponUtils.divide applied to one of the screenWidth products
                // above with 375.00; the values are cast to int when used, which drops any
                // fraction.
                float mCouponOneAllheightFloat = CouponUtils.divide(screenBoxAllHeight, 375.00, 2);
                float mCouponOneAllWidthFloat = CouponUtils.divide(screenBoxAllLaucHeight, 375.00, 2);
                float mCouponListBoxHeightFloat = CouponUtils.divide(screenWidth * 86, 375.00, 2);
                float mCouponListBoxMarginRightFloat = CouponUtils.divide(screenBoxAllLaucHeightRight, 375.00, 2);
                float mCouponOneRightHeightFloat = CouponUtils.divide(screenRightAllLaucHeight, 375.00, 2);
                float mCouponOneRightLeftHeightFloat = CouponUtils.divide(screenRightLaucLeftHeight, 375.00, 2);
                float mCouponBoxRightRightHeightFloat = CouponUtils.divide(screenRightLaucRightHeight, 375.00, 2);
                float mCouponOneRightLeftBgHeightFloat = CouponUtils.divide(screenRightLaucRightBgHeight, 375.00, 2);
                float mCouponOneLeftTxHeightFloat = CouponUtils.divide(screenRightLaucLeftOneHeight, 375.00, 2);
                float mCouponOneRighTxrightHeightFloat = CouponUtils.divide(screenRightLaucLeft6Height, 375.00, 2);
                float mCouponOneRighTerightHeightFloat = CouponUtils.divide(screenRightLaucLeft7Height, 375.00, 2);
                CouponUtils.divide(screenRightLaucrightHeight, 375.00, 2);
                float mCouponOneRightDDDHeightFloat = CouponUtils.divide(screenRightLaucLeftHeight7, 375.00, 2);
                CouponUtils.divide(screenRightLaucrightHeight7, 375.00, 2);
                float mCouponOneRightGGGHeightFloat = CouponUtils.divide(screenRightLaucrightHeight9, 375.00, 2);
                float mCouponOneRightHHHHeightFloat = CouponUtils.divide(screenRightLaucrightHeight23, 375.00, 2);
                CouponUtils.divide(screenRightLaucrightHeight5, 375.00, 2);
                float mCouponOneRightJJJHeightFloat = CouponUtils.divide(screenRightLaucrightHeight255, 375.00, 2);
                float mCouponOneRightBBBHeightFloat = CouponUtils.divide(screenRightLaucrightHeight120, 375.00, 2);
                //整体
                RelativeLayout.LayoutParams atParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mCouponOneAllheightFloat);

                float mScreenMarginTopHeightFloat = CouponUtils.divide(screenWidth * 21, 375.00, 2);
                float mScreenMarginBottomHeightFloat = CouponUtils.divide(screenWidth * 17, 375.00, 2);
                int mCouponOneH = 0;
                // Side margins are always 0, and the top and bottom margins come from the
                // screenWidth * 21 and screenWidth * 17 rules.
                atParams.setMargins(mCouponOneH, (int) mScreenMarginTopHeightFloat, mCouponOneH, (int) mScreenMarginBottomHeightFloat);

                mCouponBoxRel.setLayoutParams(atParams);


                // Exactly one coupon switches on the large card with its shadow and the header
                // click strip, and hides the multi-coupon list.
                if (couponBeanList.size() == 1) {

                    mCouponOneRel.setVisibility(View.VISIBLE);
                    shadowView.setVisibility(View.VISIBLE);
                    mCouponMoreRec.setVisibility(View.GONE);
                    mCouponOneTxLeftClick.setVisibility(View.VISIBLE);

                    //背景高度宽度

                    RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams((int) mCouponOneAllWidthFloat, (int) mCouponListBoxHeightFloat);
                    // The list frame is pinned to the right edge and centred vertically, with a
                    // right margin from the screenWidth * 7 rule.
                    itemParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    itemParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    itemParams.setMargins(0, 0, (int) mCouponListBoxMarginRightFloat, 0);
                    mCouponListBoxRel.setLayoutParams(itemParams);

                    //金额部分
                    params = mCouponOneRel.getLayoutParams();
                    // Card width uses the screenWidth * 232 rule and height the screenWidth * 70
                    // rule.
                    params.width = (int) mCouponOneRightHeightFloat;
                    params.height = (int) mCouponOneRightLeftHeightFloat;
                    mCouponOneRel.setLayoutParams(params);
                    //右侧领取区域
                    params = mCouponOneRightRel.getLayoutParams();
                    // The right-hand claim area is square, with both sides from the screenWidth *
                    // 55 rule.
                    params.height = params.width = (int) mCouponBoxRightRightHeightFloat;
                    mCouponOneRightRel.setLayoutParams(params);

                    //item_home_coupon_one_right_view7
                    params = mCouponOneRightLeft.getLayoutParams();
                    params.width = (int) mCouponOneRightLeftBgHeightFloat;
                    params.height = -1;
                    mCouponOneRightLeft.setLayoutParams(params);

                    params = mCouponOneTxLeftX.getLayoutParams();
                    params.width = (int) mCouponOneRighTerightHeightFloat;
                    params.height = -1;
                    mCouponOneTxLeftX.setLayoutParams(params);

                    //item_home_coupon_one_left_center
                    params = mCouponOneTxLeft.getLayoutParams();
                    params.width = (int) mCouponOneRighTxrightHeightFloat;
                    params.height = -1;
                    mCouponOneTxLeft.setLayoutParams(params);

                    //item_home_coupon_one_left_ll
                    params = mCouponOneTxLl.getLayoutParams();
                    params.width = (int) mCouponOneLeftTxHeightFloat;
                    params.height = -1;
                    mCouponOneTxLl.setLayoutParams(params);

                    params = mCouponOneTxLeftClick.getLayoutParams();
                    params.width = (int) mCouponOneRightBBBHeightFloat;
                    params.height = -1;
                    mCouponOneTxLeftClick.setLayoutParams(params);

                    //价格
                    final TextView mCoupontextPrice = (TextView) holder.findView(R.id.item_home_coupon_one_price);
                    //个
                    TextView mCoupontextGe = (TextView) holder.findView(R.id.item_home_coupon_one_how_many);
                    //名称
                    TextView mCoupontextCondicont = (TextView) holder.findView(R.id.item_home_coupon_one_condotion);
                    //领取状态背景
                    final ImageView mCouponTxLeftBg = (ImageView) holder.findView(R.id.item_home_coupon_one_txt_bg);
                    //领取状态文本
                    final TextView mCouponTxLeftText = (TextView) holder.findView(R.id.item_home_coupon_one_txt);
                    //折
                    final TextView mCoupontextZk = (TextView) holder.findView(R.id.item_home_coupon_one_zk);

                    // Only the first coupon is read here; the single-coupon branch guarantees it
                    // exists.
                    final HomePageResponse.DataBean.ListBean.ItemsBean couponData = couponBeanList.get(0);

                    mCoupontextCondicont.setText(StringUtils.valueOf(couponData.name));

                    final int mCouponDiscountType = couponData.discountType;
                    // "#.##" prints at most two decimals and drops trailing zeros: a startFee of
                    // 100.0 becomes "100" and 49.9 becomes "49.9".
                    DecimalFormat df2 = new DecimalFormat("#.##");
                    final String mCoupontextGeString = "满" + df2.format(couponData.startFee) + "可用";

                    // The price size is reset to 40 on every bind because the free-order cases
                    // shrink it to 28; without the reset a recycled holder would keep the smaller
                    // size.
                    mCoupontextPrice.setTextSize(40);

                    // Types 0 and 1 show the discount as a price; types 2 and 3 show a zero
                    // discount as "免单" and any other value through setDecimalText with the suffix
                    // view visible. Other types leave the earlier text in place.
                    switch (mCouponDiscountType) {
                        case 0:

                            CouponUtils.setPriceText(couponData.discount, mCoupontextPrice);
                            mCoupontextGe.setText(mCoupontextGeString);
                            mCoupontextGe.setVisibility(View.VISIBLE);
                            mCoupontextZk.setVisibility(View.GONE);
                            break;
                        case 1:
                            CouponUtils.setPriceText(couponData.discount, mCoupontextPrice);
                            mCoupontextGe.setText("立减券");
                            mCoupontextZk.setVisibility(View.GONE);
                            break;
                        case 2:
                            // An exact float compare against 0f: only a discount of exactly zero
                            // counts as free.
                            if (0f == couponData.discount) {

                                mCoupontextZk.setVisibility(View.GONE);
                                mCoupontextPrice.setText("免单");
                                mCoupontextPrice.setTextSize(28);

                            } else {
                                CouponUtils.setDecimalText(couponData.discount, mCoupontextPrice);
                                mCoupontextZk.setVisibility(View.VISIBLE);

                            }
                            mCoupontextGe.setText(mCoupontextGeString);
                            mCoupontextGe.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            if (0f == couponData.discount) {
                                mCoupontextPrice.setText("免单");
                                mCoupontextPrice.setTextSize(28);
                                mCoupontextZk.setVisibility(View.GONE);
                            } else {
                                mCoupontextZk.setVisibility(View.VISIBLE);
                                CouponUtils.setDecimalText(couponData.discount, mCoupontextPrice);
                            }
                            mCoupontextGe.setText("折扣券");
                            break;

                    }

                    //领取状态
                    final String mCouponStatusForTake = couponData.statusForTake;

                    //领取起始时间
                    final long mCouponTakeStartTime = couponData.takeStartTime;

                    // The label is set back to white first; only status 50100 changes it
                    // afterwards, so every other status shows in white.
                    mCouponTxLeftText.setTextColor(this.context.getResources().getColor(R.color.white));
                    if (StringUtils.isNotEmpty(mCouponStatusForTake)) {
                        switch (mCouponStatusForTake) {
                            // For status 50100 the label first shows "未开始", and a countdown may
                            // replace it if the start time is near enough.
                            case "50100"://未开始
                                mCouponTxLeftBg.setImageResource(R.drawable.icon_home_coupon_nostart_time);
                                mCouponTxLeftText.setText("未开始");
                                long timeCurSysMillis = System.currentTimeMillis();
                                // Current time is the device clock plus the offset saved under
                                // KEY_SYSTEM_TIME, which defaults to 0 when it has never been
                                // saved.
                                long morrowKey = SPUtils.getInstance().getLong(AppConstants.KEY_SYSTEM_TIME, 0);
                                long timeNowMillis = timeCurSysMillis + morrowKey;
                                if (mCouponTakeStartTime > timeNowMillis) {
                                    // Both times are cut to whole seconds before subtracting: a
                                    // start of 3,601,500 ms and a now of 1,000 ms give 3601 - 1 =
                                    // 3600 seconds.
                                    long timeCouponSecond = (mCouponTakeStartTime / 1000) - (timeNowMillis / 1000);
                                    // Under TWO_DAYS_SECONDS a live countdown starts on the label
                                    // and background; at or above it the static "未开始" text is
                                    // shown at size 10.
                                    if (timeCouponSecond < AppConstants.TWO_DAYS_SECONDS) {
                                        CouponUtils.startCouponCountdown(context, mCouponTxLeftText, mCouponTxLeftBg, timeCouponSecond);
                                    } else {
                                        mCouponTxLeftText.setTextSize(10);
                                        mCouponTxLeftText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                                        mCouponTxLeftText.setVisibility(View.VISIBLE);
                                        mCouponTxLeftText.setText("未开始");
                                    }
                                }
                                // Runs after the countdown has started, so the label colour ends
                                // up colorPrimary in every 50100 case.
                                mCouponTxLeftText.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
                                break;
                            // Statuses 50109 and 50108 show text containing "继续" or "立即"; the
                            // click handlers below look for those words to decide whether a claim
                            // is allowed.
                            case "50109"://继续领取
                                mCouponTxLeftBg.setImageResource(R.drawable.icon_home_coupon_now_time);
                                mCouponTxLeftText.setText("继续\n领取");
                                break;
                            case "50108"://立即领取
                                mCouponTxLeftBg.setImageResource(R.drawable.icon_home_coupon_now_time);
                                mCouponTxLeftText.setText("立即\n领取");
                                break;
                            case "50107"://已抢光
                                mCouponTxLeftBg.setImageResource(R.drawable.icon_home_coupon_finish_time);
                                mCouponTxLeftText.setText("已抢光");
                                break;
                            case "50102"://已领取
                                mCouponTxLeftBg.setImageResource(R.drawable.icon_home_coupon_finish_time);
                                mCouponTxLeftText.setText("已领取");
                                break;
                            case "50103"://已结束
                                mCouponTxLeftBg.setImageResource(R.drawable.icon_home_coupon_finish_time);
                                mCouponTxLeftText.setText("已结束");
                                break;
                        }
                    }
                    //点击事件
                    final ImageView finalImgUrl = mCouponTxLeftBg;
                    final HomePageResponse.DataBean.ListBean.ItemsBean finalDataBean = couponData;
                    // Taps on the card and on the right claim area run the same logic, so either
                    // one can start a claim.
                    mCouponOneRel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The claim state is read back from the label text when tapped, so
                            // whatever a countdown or an earlier claim has written there decides
                            // what a tap does.
                            String statusText = mCouponTxLeftText.getText().toString();
                            if (StringUtils.isNotEmpty(statusText)) {
                                // While the label shows "领取中\n..." it has neither word in it, so
                                // more taps are ignored until takeCouponAndUpdate changes the
                                // text.
                                if (statusText.contains("立即") || statusText.contains("继续")) {

                                    // Not logged in: the login route is opened with the coupon's
                                    // tplKey as couponTakenId, and no claim is made.
                                    boolean isLogin = AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN, false);
                                    //未登录跳转登录
                                    if (!isLogin) {
                                        ARouter.getInstance().build("/app/login").withString("couponTakenId", finalDataBean.tplKey).navigation();
                                    } else { //已经登录执行领取
                                        // The current label is saved in the shared
                                        // couponStatusText field right before it is replaced with
                                        // the in-progress text.
                                        HomeMultiNewAdapter.this.couponStatusText = mCouponTxLeftText.getText().toString();
                                        mCouponTxLeftText.setText("领取中\n...");
                                        mCouponTxLeftText.setTextColor(HomeMultiNewAdapter.this.context.getResources().getColor(R.color.colorPrimary));
                                        mCouponTxLeftBg.setImageResource(R.drawable.icon_home_coupon_nostart_time);
                                        // Gets the adapter, the label and background views, the
                                        // coupon's tplKey and the saved label text.
                                        CouponUtils.takeCouponAndUpdate(HomeMultiNewAdapter.this.context, HomeMultiNewAdapter.this, mCouponTxLeftText, finalImgUrl, finalDataBean.tplKey, couponStatusText);

                                    }
                                }
                            }

                        }
                    });
                    // Same claim flow as the card handler, attached to the right-hand claim area.
                    mCouponOneRightRel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String statusText = mCouponTxLeftText.getText().toString();
                            if (StringUtils.isNotEmpty(statusText)) {
                                if (statusText.contains("立即") || statusText.contains("继续")) {

                                    boolean isLogin = AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN, false);
                                    //未登录跳转登录
                                    if (!isLogin) {
                                        ARouter.getInstance().build("/app/login").withString("couponTakenId", finalDataBean.tplKey).navigation();
                                    } else { //已经登录执行领取
                                        HomeMultiNewAdapter.this.couponStatusText = mCouponTxLeftText.getText().toString();
                                        mCouponTxLeftText.setText("领取中\n...");
                                        mCouponTxLeftText.setTextColor(HomeMultiNewAdapter.this.context.getResources().getColor(R.color.colorPrimary));
                                        mCouponTxLeftBg.setImageResource(R.drawable.icon_home_coupon_nostart_time);
                                        CouponUtils.takeCouponAndUpdate(HomeMultiNewAdapter.this.context, HomeMultiNewAdapter.this, mCouponTxLeftText, finalImgUrl, finalDataBean.tplKey, couponStatusText);

                                    }
                                }
                            }

                        }
                    });


                } else {
                    // Two or more coupons: the single card, its shadow and the header click strip
                    // are hidden and the horizontal list is shown.
                    mCouponOneRel.setVisibility(View.GONE);
                    shadowView.setVisibility(View.GONE);
                    mCouponMoreRec.setVisibility(View.VISIBLE);
                    mCouponOneTxLeftClick.setVisibility(View.GONE);


                    //背景高度宽度

                    RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams((int) mCouponOneRightJJJHeightFloat, (int) CouponUtils.divide(100 * screenWidth, 375.00, 2));
                    // The list frame's width uses the screenWidth * 255 rule and its height the
                    // screenWidth * 100 rule, with all margins cleared.
                    itemParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    itemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    itemParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    itemParams.setMargins(0, 0, 0, 0);
                    mCouponListBoxRel.setLayoutParams(itemParams);

                    params = mCouponMoreRec.getLayoutParams();
                    params.width = -1;
                    params.height = (int) CouponUtils.divide(86 * screenWidth, 375.0, 2);
                    mCouponMoreRec.setLayoutParams(params);

                    // Nested adapter for the coupon list; each cell reads its own coupon and can
                    // start its own claim.
                    RBAdapter<HomePageResponse.DataBean.ListBean.ItemsBean> couponMoreAdapter = new RBAdapter<HomePageResponse.DataBean.ListBean.ItemsBean>(context, couponBeanList, R.layout.item_home_coupon_more_cycle_adapter) {
                        @Override
                        protected void onInflateData(RBViewHolder holder, HomePageResponse.DataBean.ListBean.ItemsBean itemsBean, int i) {
                            bindItem(holder, itemsBean, i);
                        }

                        protected void bindItem(RBViewHolder holder, final HomePageResponse.DataBean.ListBean.ItemsBean item, int position) {
                            //整个图片背景大小
                            RelativeLayout mCouponMoreRel = (RelativeLayout) holder.findView(R.id.item_home_coupon_more_cycle_adapter_rel);
                            //布局中部布局
                            RelativeLayout mCouponMoreItemRel = (RelativeLayout) holder.findView(R.id.item_home_coupon_more_cycle_adapter_rel_all);
                            //底部时间
                            RelativeLayout mCouponMoreTxTimeRel = (RelativeLayout) holder.findView(R.id.item_home_coupon_more_times_rel);
                            //金额
                            TextView mCouponMoreTextPrice = (TextView) holder.findView(R.id.item_home_coupon_more_price);
                            //多少抵用券
                            TextView mCouponMoreTextInfo = (TextView) holder.findView(R.id.item_home_coupon_more_how_many);
                            //名称
                            TextView mCouponMoreTextCondition = (TextView) holder.findView(R.id.item_home_coupon_more_condotion);
                            //金额单位
                            TextView mCouponMoreTextMoney = (TextView) holder.findView(R.id.item_home_coupon_more_price_money);
                            //折扣
                            TextView mCouponMoreTextDiscount = (TextView) holder.findView(R.id.item_home_coupon_more_price_discount);
                            //领取状态图
                            final ImageView mCouponMoreFImage = (ImageView) holder.findView(R.id.item_home_coupon_more_f_image);
                            //领取时间布局
                            final RelativeLayout mCouponMoreRelTimeLax = (RelativeLayout) holder.findView(R.id.item_home_coupon_more_times_rel);
                            //领取时间文本
                            final TextView mCouponMoreTimeText = (TextView) holder.findView(R.id.item_home_coupon_more_times_txt);

                            //点击区域
                            final LinearLayout mCouponMoreOnClick = (LinearLayout) holder.findView(R.id.item_home_coupon_more_cycle_adapter_onclick);
                            ViewGroup.LayoutParams layoutParams;
                            RelativeLayout.LayoutParams mCouponMoreRelPrams;
                            // Each cell is sized by the screenWidth * 100 and screenWidth * 75
                            // rules through new LayoutParams on every bind.
                            mCouponMoreRelPrams = new RelativeLayout.LayoutParams((int) CouponUtils.divide(100 * screenWidth, 375.00, 2), (int) CouponUtils.divide(75 * screenWidth, 375.00, 2));
                            mCouponMoreRel.setLayoutParams(mCouponMoreRelPrams);
                            mCouponMoreRelPrams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            float mCouponMoreRelPramsRight = 0f;
                            // The last cell gets a positive right margin from the screenWidth * 13
                            // rule, and every other cell a negative one from the screenWidth * 5
                            // rule, so neighbouring cells overlap slightly.
                            if (position == couponBeanList.size() - 1) {
                                mCouponMoreRelPramsRight = CouponUtils.divide(13 * screenWidth, 375.0, 2);
                            } else {
                                mCouponMoreRelPramsRight = -CouponUtils.divide(5 * screenWidth, 375.0, 2);
                            }
                            // Only the first cell gets a left margin, from the screenWidth * 8
                            // rule; the others start at 0.
                            if (position == 0) {
                                mCouponMoreRelPrams.setMargins((int) mCouponOneRightDDDHeightFloat, 0, (int) mCouponMoreRelPramsRight, 0);
                            } else {
                                mCouponMoreRelPrams.setMargins(0, 0, (int) mCouponMoreRelPramsRight, 0);
                            }

                            mCouponMoreRelPrams.addRule(RelativeLayout.CENTER_VERTICAL);
                            mCouponMoreRelPrams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            mCouponMoreRelPrams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            mCouponMoreItemRel.setLayoutParams(mCouponMoreRelPrams);
                            //时间部分
                            layoutParams = mCouponMoreTxTimeRel.getLayoutParams();
                            layoutParams.width = (int) mCouponOneRightGGGHeightFloat;
                            layoutParams.height = (int) mCouponOneRightHHHHeightFloat;
                            mCouponMoreTxTimeRel.setLayoutParams(layoutParams);
                            //价格
                            mCouponMoreTextPrice.setTextSize(31);
                            //个
                            DecimalFormat df2 = new DecimalFormat("#.##");
                            // Same "#.##" threshold text as the single card: a startFee of 200.0
                            // gives "满200可用".
                            final String startFeeChargeString = "满" + df2.format(item.startFee) + "可用";

                            mCouponMoreTextCondition.setText(StringUtils.valueOf(item.name));
                            //金额钱数

                            final int mCouponDiscountType = item.discountType;
                            // Type 0 shows the threshold, type 1 the "立减券" label, and types 2 and
                            // 3 the "免单" text for an exact zero discount, or setDecimalTextCopy
                            // otherwise. The currency unit is shown only for types 0 and 1.
                            switch (mCouponDiscountType) {
                                case 0:
                                    CouponUtils.setPriceText(item.discount, mCouponMoreTextPrice);
                                    mCouponMoreTextInfo.setText(startFeeChargeString);
                                    mCouponMoreTextInfo.setVisibility(View.VISIBLE);
                                    mCouponMoreTextMoney.setVisibility(View.VISIBLE);
                                    mCouponMoreTextDiscount.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    CouponUtils.setPriceText(item.discount, mCouponMoreTextPrice);
                                    mCouponMoreTextInfo.setText("立减券");
                                    mCouponMoreTextMoney.setVisibility(View.VISIBLE);
                                    mCouponMoreTextDiscount.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    if (0f == item.discount) {

                                        mCouponMoreTextDiscount.setVisibility(View.GONE);
                                        mCouponMoreTextPrice.setText("免单");
                                        mCouponMoreTextPrice.setTextSize(26);
                                    } else {
                                        CouponUtils.setDecimalTextCopy(item.discount, mCouponMoreTextPrice);
                                        mCouponMoreTextDiscount.setVisibility(View.VISIBLE);
                                    }
                                    mCouponMoreTextInfo.setText(startFeeChargeString);
                                    mCouponMoreTextInfo.setVisibility(View.VISIBLE);
                                    mCouponMoreTextMoney.setVisibility(View.GONE);
                                    break;
                                case 3:
                                    if (0f == item.discount) {
                                        mCouponMoreTextPrice.setTextSize(26);
                                        mCouponMoreTextPrice.setText("免单");
                                        mCouponMoreTextDiscount.setVisibility(View.GONE);
                                    } else {
                                        CouponUtils.setDecimalTextCopy(item.discount, mCouponMoreTextPrice);
                                        mCouponMoreTextDiscount.setVisibility(View.VISIBLE);
                                    }

                                    mCouponMoreTextInfo.setText("折扣券");
                                    mCouponMoreTextMoney.setVisibility(View.GONE);
                                    break;

                            }

                            //领取状态
                            final String mCouponStatusForTake = item.statusForTake;
                            //领取起始时间
                            final long mCouponTakeStartTime = item.takeStartTime;


                            // The time strip is hidden first, so only status 50100 or a claim in
                            // progress shows it.
                            mCouponMoreRelTimeLax.setVisibility(View.GONE);
                            if (StringUtils.isNotEmpty(mCouponStatusForTake)) {
                                switch (mCouponStatusForTake) {
                                    case "50100"://未开始
                                        // For status 50100 the strip shows "未开始", and a countdown
                                        // starts only when the start time is in the future and
                                        // less than TWO_DAYS_SECONDS away.
                                        mCouponMoreRelTimeLax.setVisibility(View.VISIBLE);
                                        mCouponMoreTimeText.setText("未开始");
                                        long timeCurSysMillis = System.currentTimeMillis();
                                        long morrowKey = SPUtils.getInstance().getLong(AppConstants.KEY_SYSTEM_TIME, 0);
                                        long timeNowMillis = timeCurSysMillis + morrowKey;
                                        if (mCouponTakeStartTime > timeNowMillis) {
                                            long timeCouponSecond = (mCouponTakeStartTime / 1000) - (timeNowMillis / 1000);
                                            if (timeCouponSecond < AppConstants.TWO_DAYS_SECONDS) {

                                                // Gets this inner adapter as well as the coupon, so
                                                // the countdown code can reach the list.
                                                CouponUtils.startTakeCountdown(mCouponMoreTimeText, mCouponMoreRelTimeLax, timeCouponSecond, item, this);
                                            }
                                        }
                                        break;
                                    // For statuses that can still be claimed, the corner image is
                                    // hidden; the ended, taken and sold-out statuses show their
                                    // own corner image.
                                    case "50109"://继续领取
                                        mCouponMoreFImage.setVisibility(View.GONE);
                                        break;
                                    case "50108"://立即领取
                                        mCouponMoreFImage.setVisibility(View.GONE);

                                        break;
                                    case "50107"://已抢光
                                        mCouponMoreFImage.setVisibility(View.VISIBLE);
                                        mCouponMoreFImage.setImageResource(R.drawable.icon_home_coupon_more_gone);
                                        break;
                                    case "50102"://已领取
                                        mCouponMoreFImage.setVisibility(View.VISIBLE);
                                        mCouponMoreFImage.setImageResource(R.drawable.icon_home_coupon_more_get);

                                        break;
                                    case "50103"://已结束
                                        mCouponMoreFImage.setVisibility(View.VISIBLE);
                                        mCouponMoreFImage.setImageResource(R.drawable.icon_home_coupon_more_finish);

                                        break;
                                }
                            }
                            //点击事件
                            mCouponMoreOnClick.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Claiming is possible only for statuses 50109 and 50108; taps
                                    // on cells with any other status do nothing.
                                    if (StringUtils.isNotEmpty(mCouponStatusForTake)) {
                                        switch (mCouponStatusForTake) {
                                            case "50109"://继续领取
                                            case "50108"://立即领取

                                                boolean isLogin = AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN, false);
                                                //未登录跳转登录
                                                if (!isLogin) {
                                                    ARouter.getInstance().build("/app/login").withString("couponTakenId", item.tplKey).navigation();
                                                } else { //已经登录执行领取
                                                    // The click area is disabled before the claim starts
                                                    // and the strip shows "领取中...", so a second tap
                                                    // cannot send another claim while this one runs.
                                                    mCouponMoreOnClick.setEnabled(false);
                                                    mCouponMoreRelTimeLax.setVisibility(View.VISIBLE);
                                                    mCouponMoreTimeText.setText("领取中...");
                                                    // Gets the strip views, the click area and the
                                                    // corner image so it can update them when the claim
                                                    // ends, plus this adapter.
                                                    CouponUtils.takeCouponMore(HomeMultiNewAdapter.this.context, mCouponMoreTimeText, mCouponMoreRelTimeLax, mCouponMoreOnClick, mCouponMoreFImage, item.tplKey, HomeMultiNewAdapter.this);
                                                }
                                                break;

                                        }
                                    }


                                }
                            });

                        }
                    };

                    final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    // Restores the list's own saved place, which only this nested list writes.
                    layoutManager.scrollToPositionWithOffset(moreCouponScrollPosition, moreCouponScrollOffset);
                    mCouponMoreRec.setLayoutManager(layoutManager);
                    mCouponMoreRec.setAdapter(couponMoreAdapter);
                    mCouponMoreRec.setHorizontalScrollBarEnabled(false);
                    mCouponMoreRec.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    OverScrollDecoratorHelper.setUpOverScroll(mCouponMoreRec, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
                    //滑动监听
                    if (Build.VERSION.SDK_INT >= 23) {

                        mCouponMoreRec.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                try {
                                    View view = layoutManager.getChildAt(0);

                                    moreCouponScrollOffset = view.getLeft() - 20;
                                    moreCouponScrollPosition = layoutManager.getPosition(view);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }

                // The background and header link are applied after either branch, so both the
                // single and the multi layout use them.
                final HomePageResponse.DataBean.ListBean.Item item = cpItem;
                if (item != null) {
                    ImageLoader.getInstance().load(mCouponBgImage, item.backgroundImgUrl);
                    //标题超链接
                    if (StringUtils.isNotEmpty(item.url)) {

                        mCouponOneTxLeftClick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Here urlType 1 opens /app/web_js and every other value goes to
                                // openJkxUrl, the reverse of the item handlers that test for 2.
                                if (item.urlType == 1) {
                                    ARouter.getInstance().build("/app/web_js").withString("url", item.url).navigation();
                                } else {
                                    CouponUtils.openJkxUrl(context, item.url);
                                }
                            }
                        });
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No coupons: the whole box is hidden, so this row takes up no space.
            mCouponBoxRel.setVisibility(View.GONE);
        }
    }

    //首页最近门店数据绑定
    private void bindStoreNearby(RBViewHolder holder, HomePageResponse.DataBean.ListBean bean) {
        // Shows the first store of items with its name, address and an optional route line, and
        // wires dial and navigation taps.
        TextView mstoretitle = (TextView) holder.findView(R.id.store_title);
        // A latitude of exactly 0.0 picks the "推荐" title; any other value shows "最近".
        if (JkxClientApplication.latitude != 0.0) {
            mstoretitle.setText("最近");
        } else {
            mstoretitle.setText("推荐");
        }
        TextView mstorename = (TextView) holder.findView(R.id.store_name);
        TextView mstoreaddress = (TextView) holder.findView(R.id.store_address);
        TextView mstorepath = (TextView) holder.findView(R.id.store_path);
        LinearLayout mstorepatell = (LinearLayout) holder.findView(R.id.store_ll_path);
        List<HomePageResponse.DataBean.ListBean.ItemsBean> storeBeanList = bean.items;
        if ((storeBeanList != null) && (storeBeanList.size() > 0)) {

            final HomePageResponse.DataBean.ListBean.ItemsBean item = storeBeanList.get(0);
            if (StringUtils.isNotEmpty(item.name)) {
                mstorename.setText(item.name);
            }
            if (StringUtils.isNotEmpty(item.address)) {
                mstoreaddress.setText(item.address);
            }
            // The route line is shown only for a non-empty busRoute; name and address keep older
            // text when empty.
            if (StringUtils.isNotEmpty(item.busRoute)) {
                mstorepatell.setVisibility(View.VISIBLE);
                mstorepath.setText(item.busRoute);
            } else {
                mstorepatell.setVisibility(View.GONE);
            }
//电话点击
            LinearLayout mPhoneClick = (LinearLayout) holder.findView(R.id.store_phone);
            // The tap reads item.tel when clicked; an empty number does nothing.
            mPhoneClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isNotEmpty(item.tel)) {
                        //使用隐式意图拨号
                        try {
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call; a failure to start it is caught.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.tel));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            LinearLayout mgoclick = (LinearLayout) holder.findView(R.id.store_gotothe);
            mgoclick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // latitude and longtitude are parsed as doubles; a null or badly formed value
                    // leaves latLng null and the address is used instead.
                    LatLng latLng = null;
                    try {
                        latLng = new LatLng(Double.parseDouble(item.latitude), Double.parseDouble(item.longtitude));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String address = item.address;
                    // When coordinates were parsed, the address is cleared, so the navigator gets
                    // exactly one of the two.
                    if (latLng != null) {
                        address = "";
                    }
                    // Passes null as the second argument and a callback with an empty body.
                    MapNavigator.navigateWithChooser(context, null, latLng, address, new NavigationCallback() {
                        @Override
                        public void onNavigate() {

                        }
                    });
                }
            });
        }

    }

    //首页门店信息&门店数据绑定
    private void bindStoreInfo(RBViewHolder holder, HomePageResponse.DataBean.ListBean bean) {
        // Older store card: sizes its parts from screenWidth, fills the first store's name and
        // address, and wires dial and navigation taps.
        List<HomePageResponse.DataBean.ListBean.ItemsBean> storeBeanList = bean.items;
        RelativeLayout mStoreLl = (RelativeLayout) holder.findView(R.id.item_home_store_info_rel);
        RelativeLayout mStoreRightLl = (RelativeLayout) holder.findView(R.id.item_home_store_info_right_rel);
        ImageView mStoreRightLlImg = (ImageView) holder.findView(R.id.item_home_store_info_right_where);
        RelativeLayout mStoreCenterLl = (RelativeLayout) holder.findView(R.id.item_home_store_info_center);
        RelativeLayout mStoreLeftRel = (RelativeLayout) holder.findView(R.id.item_home_store_info_left_rel);
        TextView mStoreTextUp = (TextView) holder.findView(R.id.item_home_store_info_address);
        //地址
        TextView mStoreTextAdd = (TextView) holder.findView(R.id.item_home_store_info_detail_address);
        //地址
        TextView mStoreTextMd = (TextView) holder.findView(R.id.item_home_store_info_detail_address2);
        TextView mstoretitle = (TextView) holder.findView(R.id.item_home_store_info_text_lately);
        // Same title rule as bindStoreNearby: a latitude of exactly 0.0 shows "推荐".
        if (JkxClientApplication.latitude != 0.0) {
            mstoretitle.setText("最近");
        } else {
            mstoretitle.setText("推荐");
        }
        ViewGroup.LayoutParams params;
        LinearLayout.LayoutParams paramsX;
        RelativeLayout.LayoutParams paramsRel;
        //高度
        double screenInfoHeight = screenWidth * 60;
        double screenInfoRightHeight = screenWidth * 82;
        double screenInforight = screenWidth * 22;
        double screenInfolatelyCenter = screenWidth * 4;
        double screenInfolatelyCenter3 = screenWidth * 230;
        double screenInfolatelyCenter2 = screenWidth * 6;
        double screenInfolatelyCenter6 = screenWidth * 26;
        double screenInfolatelyCenter5 = screenWidth * 13;
        double screenInfolatelyright410 = screenWidth * 5;
        double screenInfolatelyright5 = screenWidth * 10;

        // Products that are passed to divide without being stored (the screenWidth * 6 and * 26
        // values) do not affect the layout.
        float mStoreinfoheightFloat = CouponUtils.divide(screenInfoHeight, 375.00, 2);
        float mStoreinforighttFloat = CouponUtils.divide(screenInfoRightHeight, 375.00, 2);
        float mstoreListright410Float = CouponUtils.divide(screenInfolatelyright410, 375.00, 2);
        float mstoreListright5inforighttFloat = CouponUtils.divide(screenInfolatelyright5, 375.00, 2);
        float mstoreListcenter23Float = CouponUtils.divide(screenInforight, 375.00, 2);
        float mstoreListcenter5Float = CouponUtils.divide(screenInfolatelyCenter, 375.00, 2);
        float mstoreListcenter13Float = CouponUtils.divide(screenInfolatelyCenter3, 375.00, 2);
        CouponUtils.divide(screenInfolatelyCenter2, 375.00, 2);
        CouponUtils.divide(screenInfolatelyCenter6, 375.00, 2);
        float mstoreListLeftcenter7Float = CouponUtils.divide(screenInfolatelyCenter5, 375.00, 2);


        // Card height uses the screenWidth * 60 rule, with a top margin from the * 5 rule and a
        // bottom margin from the * 10 rule.
        RelativeLayout.LayoutParams atParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mStoreinfoheightFloat);
        atParams.setMargins(0, (int) mstoreListright410Float, 0
                , (int) mstoreListright5inforighttFloat);
        mStoreLl.setLayoutParams(atParams);
        //右侧整个
        params = mStoreRightLl.getLayoutParams();
        params.width = (int) mStoreinforighttFloat;
        params.height = -1;
        mStoreRightLl.setLayoutParams(params);
        //右侧图片
        paramsX = new LinearLayout.LayoutParams((int) mstoreListcenter23Float, (int) mstoreListcenter23Float);
        mStoreRightLlImg.setLayoutParams(paramsX);
        //中部整布局
        paramsRel = new RelativeLayout.LayoutParams((int) mstoreListcenter13Float , -1);
        // The centre block's width uses the screenWidth * 230 rule; its left margin comes from the
        // * 4 rule and its right margin from the * 13 rule.
        paramsRel.setMargins((int) mstoreListcenter5Float, 0, (int) mstoreListLeftcenter7Float,0);
        // The centre block sits between the left and right blocks; new LayoutParams have no rules,
        // so both rules must be added.
        paramsRel.addRule(RelativeLayout.LEFT_OF, R.id.item_home_store_info_right_rel);
        paramsRel.addRule(RelativeLayout.RIGHT_OF, R.id.item_home_store_info_left_rel);
        mStoreCenterLl.setLayoutParams(paramsRel);
        if ((storeBeanList != null) && (storeBeanList.size() > 0)) {
            final HomePageResponse.DataBean.ListBean.ItemsBean item = storeBeanList.get(0);
             //名称
            if (StringUtils.isNotEmpty(item.name)) {
                mStoreTextUp.setText(item.name);
            }
             //地址
            if (StringUtils.isNotEmpty(item.address)) {
                final String addtext = item.address;
                // Addresses under 20 characters go in mStoreTextMd and longer ones in
                // mStoreTextAdd: a 12-character address uses the first view and a 25-character one
                // the second.
                if (addtext.length() < 20) {
                    mStoreTextMd.setVisibility(View.VISIBLE);
                    mStoreTextAdd.setVisibility(View.GONE);
                    mStoreTextMd.setText(addtext);
                } else {
                    mStoreTextMd.setVisibility(View.GONE);
                    mStoreTextAdd.setVisibility(View.VISIBLE);
                    mStoreTextAdd.setText(addtext);
                }
            }
//电话点击
            ImageView mPhoneClick = (ImageView) holder.findView(R.id.item_home_store_info_text_phone);

            mPhoneClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isNotEmpty(item.tel)) {
                        //使用隐式意图拨号
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.tel));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // The whole right block starts navigation, using the same coordinate-or-address choice
            // as bindStoreNearby.
            mStoreRightLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    LatLng latLng = null;
                    try {
                        latLng = new LatLng(Double.parseDouble(item.latitude), Double.parseDouble(item.longtitude));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String address = item.address;
                    if (latLng != null) {
                        address = "";
                    }
                    MapNavigator.navigateWithChooser(context, null, latLng, address, new NavigationCallback() {
                        @Override
                        public void onNavigate() {

                        }
                    });
                }
            });
        }
    }

    //首页评测数据绑定
    private void bindAppraise(RBViewHolder holder, HomePageResponse.DataBean.ListBean bean) {

        // Review carousel built on HomeAppraiseAdapter, with the frame height set from screenWidth
        // and an optional caption.
        List<HomePageResponse.DataBean.ListBean.ItemsBean> appraiseBeanList = bean.items;
        HomePageResponse.DataBean.ListBean.Item appraiseItem = bean.item;

        double appraisFloat = screenWidth * 190;
        double appraisTimeFloat = screenWidth * 10;

        float headerImageHeight = CouponUtils.divide(appraisFloat, 375.00, 2);
        CouponUtils.divide(appraisTimeFloat, 375.00, 2);
        LinearLayout mAppraiseItemLl = (LinearLayout) holder.findView(R.id.list_item_home_appraise_ll);
        final TextView mAppraiseText = (TextView) holder.findView(R.id.list_item_home_appraise_txt);
        //隔开一些高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) headerImageHeight);
        // The vertical gaps come from the screenWidth * 8 rule on top and the * 2 rule below, with
        // an int 375 as divisor.
        float juliHeightFloat = CouponUtils.divide(screenWidth * 8, 375, 2);
        float juliHeightBtmFloat = CouponUtils.divide(screenWidth * 2, 375, 2);

        params.setMargins(0, (int) juliHeightFloat, 0, (int) juliHeightBtmFloat);
        mAppraiseItemLl.setLayoutParams(params);
        if ((appraiseBeanList != null) && (appraiseBeanList.size() > 0)) {

            final RecyclerView cycle_appraise = (RecyclerView) holder.findView(R.id.list_item_home_five);

            // Unlike bindAppraiseList, this passes screenWidth into the adapter and reads
            // bean.items directly.
            HomeAppraiseAdapter mcAdapter = new HomeAppraiseAdapter(context, bean.items, screenWidth);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            layoutManager.scrollToPositionWithOffset(appraiseScrollPosition, appraiseScrollOffset);
            cycle_appraise.setLayoutManager(layoutManager);
            cycle_appraise.setAdapter(mcAdapter);
            cycle_appraise.setHorizontalScrollBarEnabled(false);
            // Clears any fling listener left on the reused RecyclerView from an earlier bind.
            cycle_appraise.setOnFlingListener(null);
            cycle_appraise.setOverScrollMode(View.OVER_SCROLL_NEVER);
            OverScrollDecoratorHelper.setUpOverScroll(cycle_appraise, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
            //滑动监听
            if (Build.VERSION.SDK_INT >= 23) {

                cycle_appraise.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        try {
                            View view = layoutManager.getChildAt(0);

                            appraiseScrollOffset = view.getLeft() - 20;
                            appraiseScrollPosition = layoutManager.getPosition(view);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        //评测文字

        try {
            if (appraiseItem != null && StringUtils.isNotEmpty(appraiseItem.text)) {
                mAppraiseText.setVisibility(View.VISIBLE);
                mAppraiseText.setText(StringUtils.valueOf(appraiseItem.text));
            } else {
                mAppraiseText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Review carousel on AppraiseAdapterT: restores the shared review scroll place and closes any
     * open review card whenever the list scrolls.
     */
    private void bindAppraiseList(RBViewHolder holder, HomePageResponse.DataBean.ListBean bean) {
        List<HomePageResponse.DataBean.ListBean.ItemsBean> appraiseBeanList = bean.items;
        HomePageResponse.DataBean.ListBean.Item appraiseItem = bean.item;
        final TextView mAppraiseText = (TextView) holder.findView(R.id.list_item_home_appraise_txt);
        if ((appraiseBeanList != null) && (appraiseBeanList.size() > 0)) {

            final RecyclerView cycle_appraise = (RecyclerView) holder.findView(R.id.list_item_home_five);
            // Declared final so the scroll listener below can call notifyItemChanged on it.
            final AppraiseAdapterT mcAdapter = new AppraiseAdapterT(context, appraiseBeanList);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Uses the same saved review place as bindAppraise.
            layoutManager.scrollToPositionWithOffset(appraiseScrollPosition, appraiseScrollOffset);
            cycle_appraise.setLayoutManager(layoutManager);
            cycle_appraise.setAdapter(mcAdapter);
            cycle_appraise.setHorizontalScrollBarEnabled(false);
            // Clears any fling listener kept on the RecyclerView across rebinds.
            cycle_appraise.setOnFlingListener(null);
            cycle_appraise.setOverScrollMode(View.OVER_SCROLL_NEVER);
            OverScrollDecoratorHelper.setUpOverScroll(cycle_appraise, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
            //滑动监听
            if (Build.VERSION.SDK_INT >= 23) {

                cycle_appraise.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        try {
                            View view = layoutManager.getChildAt(0);

                            appraiseScrollOffset = view.getLeft() - 20;
                            appraiseScrollPosition = layoutManager.getPosition(view);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // The previous scroll listener is kept in the view's tag under list_item_home_five;
            // removing it first keeps rebinds from adding one more listener each time.
            Object oldScrollListener = cycle_appraise.getTag(R.id.list_item_home_five);
            if (oldScrollListener instanceof RecyclerView.OnScrollListener) {
                cycle_appraise.removeOnScrollListener((RecyclerView.OnScrollListener) oldScrollListener);
            }
            // On scroll, every item with appraiseOpen set is closed and refreshed, so an expanded
            // review card closes as soon as the list moves.
            RecyclerView.OnScrollListener appraiseScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Logs the visible child count, the total item count and the first visible
                    // position on each scroll.
                    Logger.e("当前屏幕 可见的 Item 个数:" + layoutManager.getChildCount() + ",Item总共的个:" + layoutManager.getItemCount() + ",当前屏幕 首个 可见的 Item 的position" + layoutManager.findFirstVisibleItemPosition());
                    //遍历数据显示状态更新
                    if (bean.items != null && bean.items.size() > 0) {

                        // Goes through bean.items, the list the adapter was built from, so the
                        // index k matches the adapter position passed to notifyItemChanged.
                        for (int k = 0; k < bean.items.size(); k++
                                ) {
                            HomePageResponse.DataBean.ListBean.ItemsBean item = bean.items.get(k);
                            if (item.appraiseOpen) {
                                item.appraiseOpen = false;
                                //更新UI
                                mcAdapter.notifyItemChanged(k);
                            }
                        }

                    }
                }
            };
            // The new listener goes into the tag before it is added, so the next bind of this
            // holder can find it and remove it.
            cycle_appraise.setTag(R.id.list_item_home_five, appraiseScrollListener);
            cycle_appraise.addOnScrollListener(appraiseScrollListener);
        }
        //评测文字

        try {
            // The caption shows only when bean.item has non-empty text; otherwise it is hidden, so
            // a recycled holder never keeps an old caption.
            if (appraiseItem != null && StringUtils.isNotEmpty(appraiseItem.text)) {
                mAppraiseText.setVisibility(View.VISIBLE);
                mAppraiseText.setText(StringUtils.valueOf(appraiseItem.text));
            } else {
                mAppraiseText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //首页公告信息
    private void bindNotice(RBViewHolder holder, HomePageResponse.DataBean.ListBean bean) {
        // Notice bar: heights come from the 40 and 30 rules, the text comes from bean.item, and
        // the bar opens the notice's url when tapped. Nothing is bound when bean.item is null.
        HomePageResponse.DataBean.ListBean.Item noticeBean = bean.item;
        if (noticeBean != null) {
            try {

                RelativeLayout mHomeRel = (RelativeLayout) holder.findView(R.id.item_home_notice_ll);
                // The outer bar uses the 40 height rule and the inner text frame the 30 rule, both
                // through applyHeight with screenWidth.
                CouponUtils.applyHeight(mHomeRel, 40, mHomeRel.getLayoutParams(), screenWidth);
                RelativeLayout mHomeTextRel = (RelativeLayout) holder.findView(R.id.item_home_notice_ll2);
                CouponUtils.applyHeight(mHomeTextRel, 30, mHomeTextRel.getLayoutParams(), screenWidth);
                TextView mHomeTextTxt = (TextView) holder.findView(R.id.item_home_notice_txt);

                // StringUtils.valueOf wraps the notice text before it is set.
                mHomeTextTxt.setText(StringUtils.valueOf(noticeBean.text));


                final HomePageResponse.DataBean.ListBean.Item item = noticeBean;
                mHomeRel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (StringUtils.isNotEmpty(item.url)) {
                            // urlType 1 opens /app/web_js and any other value goes to openJkxUrl;
                            // an empty url does nothing.
                            if (item.urlType == 1) {
                                ARouter.getInstance().build("/app/web_js").withString("url", item.url).navigation();
                            } else {
                                CouponUtils.openJkxUrl(context, item.url);
                            }

                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //首页服务数据更新
    private void bindService(RBViewHolder holder, HomePageResponse.DataBean.ListBean bean) {
        // Fills three service badges from CouponUtils.getAppraiseDetail(), falling back to fixed
        // default texts, and opens APPRAISE_LIST_URL from the right badge or the arrow image.
        TextView tleft = (TextView) holder.findView(R.id.servicer_left);
        TextView tcenter = (TextView) holder.findView(R.id.servicer_center);
        TextView tright = (TextView) holder.findView(R.id.servicer_right);
        ImageView mImg = (ImageView) holder.findView(R.id.image_more);

        // A null result means the three default texts are used; a non-null one sets each badge
        // from its own field.
        AppraiseCountResponse.DataBean.DetailBean respdata = CouponUtils.getAppraiseDetail();


        // Defaults used when there is no detail or when setting the texts throws.
        String zao = "140余城免费上门", ze = "1小时极速上门维修", you = "客户好评 99.99%";
        if (respdata != null) {

            try {
                // With a detail present, the left and centre badges are set to empty first and
                // show nothing if their field is empty; they do not fall back to the defaults.
                tleft.setText("");
                if (StringUtils.isNotEmpty(respdata.ondoor_city_coverage)) {
                    zao = respdata.ondoor_city_coverage;
                    tleft.setText(zao);
                }
                tcenter.setText("");
                if (StringUtils.isNotEmpty(respdata.ondoor_speed)) {
                    ze = respdata.ondoor_speed;
                    tcenter.setText(ze);
                }
                // The right badge always shows something: the "客户好评 " prefix with
                // good_appraise_rate, or the default rate text when that field is empty.
                if (StringUtils.isNotEmpty(respdata.good_appraise_rate)) {
                    you = "客户好评 " + respdata.good_appraise_rate;
                    tright.setText(you);
                } else {
                    you = "客户好评 99.99%";
                    tright.setText(you);
                }
            } catch (Exception e) {
                // On any exception while setting the texts, all three badges are reset to the
                // defaults.
                e.printStackTrace();
                tleft.setText("140余城免费上门");
                tcenter.setText("1小时极速上门维修");
                tright.setText("客户好评 99.99%");
            }
        } else {
            // No detail available: all three badges show the defaults.
            zao = "140余城免费上门";
            ze = "1小时极速上门维修";
            you = "客户好评 99.99%";
            tleft.setText(zao);
            tcenter.setText(ze);
            tright.setText(you);
        }

        // The right badge and the arrow image open the same APPRAISE_LIST_URL in /app/web_js.
        tright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/app/web_js").withString("url", AppConstants.APPRAISE_LIST_URL).navigation();
            }
        });
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/app/web_js").withString("url", AppConstants.APPRAISE_LIST_URL).navigation();
            }
        });
    }


    //获取每一个item的type

    @Override
    public int getItemType(HomePageResponse.DataBean.ListBean o, int position) {
        // The type comes straight from the row data, so the server's typeId decides both the
        // layout and the binder.
        return getTypeId(o, position);
    }

    /**
     * Returns bean.typeId without checking it against the registered types; position is not used,
     * and a null bean throws.
     */
    public int getTypeId(HomePageResponse.DataBean.ListBean bean, int postion) {
        return bean.typeId;
    }
}
