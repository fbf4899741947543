/*
 * Binds the home screen's list of sections, choosing each row's layout from the bean's typeId and
 * filling most rows from JSON strings cached in AppPreferences rather than from the bean itself.
 * registerItemTypes pairs each type constant with a layout, getItemType reads typeId, and
 * onInflateData hands each row to bindItem, which switches on the holder's view type to one bind
 * method per section. Cached strings are parsed with JsonUtils on every bind, so each rebind
 * re-reads preferences. Taps open pages by building the "/app/web_js" route with a "url" extra,
 * and the order-query button checks a stored login flag first, sending the user to LoginActivity
 * when it is false.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.adapter.RBMultiAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.company.common.util.DimenUtils;
import com.company.common.util.JsonUtils;
import com.company.common.util.image.ImageLoader;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.HomeBean;
import com.jaltevia.android.webApp.bean.HomeOneBean;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponse;
import com.jaltevia.android.webApp.mvp.model.response.AppraiseCountResponse;
import com.jaltevia.android.webApp.mvp.model.response.AppraiseGoodResponse;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.ui.activity.LoginActivity;
import com.jaltevia.android.webApp.ui.activity.MainActivity;
import com.jaltevia.android.webApp.utils.BannerImageLoader;
import com.jaltevia.android.webApp.utils.StringUtils;
import com.jaltevia.android.webApp.utils.ZtBannerImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-type adapter whose rows differ only by typeId; the HomeBean items mostly act as section
 * markers, since most bind methods never read their fields.
 */
public class HomeMultiAdapter extends RBMultiAdapter {

    /**
     * Each TYPE_ constant is a typeId value that registerItemTypes pairs with a layout and
     * bindItem switches on, so a new section needs an entry in both places.
     */
    public static final int TYPE_HOME_ONE = 1;


    public static final int TYPE_HOME_TWO = 2;


    public static final int TYPE_HOME_THREE = 3;


    public static final int TYPE_HOME_FOUR = 4;


    public static final int TYPE_HOME_FIVE = 5;


    public static final int TYPE_HOME_SIX = 6;

    /**
     * The order-buttons row uses 15 rather than the next number in sequence; only the equality
     * checks in registerItemTypes and bindItem depend on the value.
     */
    public static final int TYPE_HOME_ONE_HALF = 15;

    /**
     * Used to build intents, inflate the review header and create layout managers; the login
     * branch casts it to MainActivity, so a different host Context would throw ClassCastException
     * there.
     */
    private Context context;


    public HomeMultiAdapter(Context context, List<HomeBean> data) {
        super(context, data);
        this.context = context;

    }

    @Override
    protected void onInflateData(RBViewHolder holder, Object item, int position) {
        // The cast requires every element of the data list to be a HomeBean.
        bindItem(holder, (HomeBean) item, position);
    }


    @Override
    public int getItemType(Object item, int position) {


        // getItemTypeId ignores position, so a row's type depends only on the bean's typeId.
        return getItemTypeId((HomeBean) item,position);

    }

    @Override
    protected void registerItemTypes() {
        // bindItem has a case for each of these seven ids and nothing else.
        addItemType(TYPE_HOME_ONE, R.layout.item_home_one);
        addItemType(TYPE_HOME_ONE_HALF, R.layout.item_home_one_half);
        addItemType(TYPE_HOME_TWO, R.layout.item_home_two_new);
        addItemType(TYPE_HOME_THREE, R.layout.item_home_three);
        addItemType(TYPE_HOME_FOUR, R.layout.item_home_four_new);
        addItemType(TYPE_HOME_FIVE, R.layout.item_home_five);
        addItemType(TYPE_HOME_SIX, R.layout.item_home_six_new);
    }


    protected void bindItem(RBViewHolder holder, HomeBean item, int position) {
        // The switch uses the view type the holder was created for, which is the value getItemType
        // returned for this row; a view type with no case is left unbound.
        int viewType = holder.getItemViewType();


        switch (viewType) {
            case TYPE_HOME_ONE:

                bindBanner(holder, item);

                break;


            case TYPE_HOME_ONE_HALF:

               bindOrderButtons(holder, item);

                break;


            case TYPE_HOME_TWO:

                bindThreeImages(holder, item);

                break;


            case TYPE_HOME_THREE:

               bindZtBanner(holder, item);


                break;


            case TYPE_HOME_FOUR:

                bindOtherServices(holder, item);


                break;


            case TYPE_HOME_FIVE:

                bindAppraise(holder, item);

                break;


            case TYPE_HOME_SIX:

                bindTypeSix(holder, item);

                break;
        }
    }

    /**
     * Wires the two text buttons in the order row; only the query button is gated on login.
     */
    private void bindOrderButtons(RBViewHolder holder, HomeBean item) {

        TextView orderQueryTv = (TextView) holder.findView(R.id.tv_home_order_query);

        TextView markOrderTv = (TextView) holder.findView(R.id.tv_home_mark_order);

        orderQueryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is read at tap time, not bind time, so logging in later takes
                // effect without a rebind; it defaults to false when the key has never been
                // written.
                boolean isLogin = AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN, false);
                if (isLogin) {
                    ARouter.getInstance().build("/app/web_js")
                            .withString("url", AppConstants.ORDER_FIX_URL)
                            .navigation();

                } else {
                    // Hands the order URL to LoginActivity as the "url" extra, and the next steps
                    // open it with a slide-in transition through the MainActivity cast.
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("url", AppConstants.ORDER_FIX_URL);
                    ((MainActivity) context).startActivity(intent);
                    ((MainActivity) context).overridePendingTransition(R.anim.activity_bottom_in, R.anim.bottom_slient);

                }
            }
        });

        markOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens its page with no login check.
                ARouter.getInstance().build("/app/web_js")
                        .withString("url", AppConstants.ORDER_BRAND_12_URL)
                        .navigation();
            }
        });
    }

    /**
     * Builds the top carousel from the cached KEY_ANDROID_BANNER_ADS JSON, then a fixed grid of
     * five shortcuts built from resources and constants.
     */
    private void bindBanner(RBViewHolder holder, HomeBean item) {


        String bannerAdsStr = AppPreferences.getInstance().getPrefs().getString(AppConstants.KEY_ANDROID_BANNER_ADS, "");

        ArrayList<String> images = new ArrayList<>();

        // When the cache is empty or parses to null, or data or bannerList is null, the carousel
        // is not set up, but the shortcut grid below is still built.
        if (!TextUtils.isEmpty(bannerAdsStr)) {

            AdsBannerResponse response = JsonUtils.fromJson(bannerAdsStr, AdsBannerResponse.class);


            if (response!=null && response.data!=null && response.data.bannerList!=null){

                List<AdsBannerResponse.DataBean.BannerListBean> bannerList = response.data.bannerList;


                // images is filled one entry per banner in list order, so a carousel position maps
                // directly to the same index in bannerList.
                for (AdsBannerResponse.DataBean.BannerListBean bean : bannerList) {

                    images.add(bean.pic);

                }


                Banner banner = (Banner) holder.findView(R.id.mHomeBanner);

                // A new BannerImageLoader is created on each bind; pages advance every 5000 ms.
                banner.setImageLoader(new BannerImageLoader())

                        .setImages(images)

                        .setIndicatorGravity(6)

                        .setDelayTime(5000)

                        .start();


                // The listener keeps this bind's response, so taps use the list parsed here.
                // Example: with three banners, tapping position 2 reads bannerList.get(2).url and
                // opens it only if StringUtils.isValidUrl accepts it; otherwise the tap does
                // nothing.
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        if (response.data!=null && response.data.bannerList!=null && response.data.bannerList.size()>0) {
                            if (StringUtils.isValidUrl(response.data.bannerList.get(position).url)) {
                                ARouter.getInstance().build("/app/web_js")
                                        .withString("url", response.data.bannerList.get(position).url)
                                        .navigation();

                            }
                        }
                    }
                });

            }



        }

        // The shortcut entries are fixed in code, and their order here is their order on screen.
        ArrayList<HomeOneBean> bottomData = new ArrayList<>();

        bottomData.add(new HomeOneBean(R.drawable.ic_home_phone, DimenUtils.getString(R.string.home_one_bottom_name_one), AppConstants.ORDER_BRAND_12_ALT_URL));

        bottomData.add(new HomeOneBean(R.drawable.ic_home_ipad, DimenUtils.getString(R.string.home_one_bottom_name_two), AppConstants.TROUBLE_13_URL));

        bottomData.add(new HomeOneBean(R.drawable.ic_home_imax, DimenUtils.getString(R.string.home_one_bottom_name_four), AppConstants.ORDER_BRAND_15_URL));

        bottomData.add(new HomeOneBean(R.drawable.ic_home_watch, DimenUtils.getString(R.string.home_one_bottom_name_five), AppConstants.TROUBLE_20_URL));

        bottomData.add(new HomeOneBean(R.drawable.ic_home_hs, DimenUtils.getString(R.string.home_one_bottom_name_six), AppConstants.AIHUISHOU_ZT_URL));


        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.list_item_home_one);

        // Anonymous adapter that sets each cell's icon resource and label; its bindItem is a
        // separate method from the outer adapter's bindItem.
        RBAdapter<HomeOneBean> rbAdapter = new RBAdapter<HomeOneBean>(context, bottomData, R.layout.item_home_one_bottom) {
            @Override
            protected void onInflateData(RBViewHolder holder, HomeOneBean item, int position) {
                bindItem(holder, item, position);
            }

            protected void bindItem(RBViewHolder holder, HomeOneBean item, int position) {
                ImageView imageView = (ImageView) holder.findView(R.id.iv_home_one_bottom);
                TextView tvName = (TextView) holder.findView(R.id.tv_home_one_bottom);

                imageView.setImageResource(item.imgId);
                tvName.setText(item.name);
            }
        };

        rbAdapter.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RBAdapter adapter, View view, int position) {

                // The tapped entry is read back from the adapter's data list by position, then its
                // url is routed.
                HomeOneBean bean = (HomeOneBean) adapter.getData().get(position);

                ARouter.getInstance().build("/app/web_js")
                        .withString("url", bean.url)
                        .navigation();
            }
        });

        // Span count equals the entry count, five, so all shortcuts sit in a single row of
        // equal-width cells.
        recyclerView.setLayoutManager(new GridLayoutManager(context, bottomData.size()));

        recyclerView.setAdapter(rbAdapter);

        recyclerView.setHorizontalScrollBarEnabled(false);

    }


    /**
     * Loads up to three promo images from the cached KEY_ANDROID_ZT_ADS JSON and makes each open
     * its entry's url.
     */
    private void bindThreeImages(RBViewHolder holder, HomeBean item) {

        ImageView ivOne = (ImageView) holder.findView(R.id.iv_tz_one);

        ImageView ivTwo = (ImageView) holder.findView(R.id.iv_tz_two);

        ImageView ivThree = (ImageView) holder.findView(R.id.iv_tz_three);

        String ztAdsStr = AppPreferences.getInstance().getPrefs().getString(AppConstants.KEY_ANDROID_ZT_ADS, "");


        // Returning here leaves the three image views and their click listeners untouched.
        if (TextUtils.isEmpty(ztAdsStr))
            return;


        final AdsBannerResponse response = JsonUtils.fromJson(ztAdsStr, AdsBannerResponse.class);

        if (response == null)
            return;

        List<AdsBannerResponse.DataBean.BannerListBean> bannerList = response.data.bannerList;

        // Each index goes to its own view and indexes past 2 are skipped. Example: with two
        // entries, ivOne and ivTwo load and ivThree is not changed.
        for (int i = 0; i < bannerList.size(); i++) {

            if (i == 0 && bannerList.size() >= 1) {

                ImageLoader.getInstance().load(ivOne, bannerList.get(i).pic);

            } else if (i == 1 && bannerList.size() >= 2) {

                ImageLoader.getInstance().load(ivTwo, bannerList.get(i).pic);

            } else if (i == 2 && bannerList.size() >= 3) {

                ImageLoader.getInstance().load(ivThree, bannerList.get(i).pic);
            }
        }

        ivOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/app/web_js").withString("url",response.data.bannerList.get(0).url).navigation();
            }
        });

        ivTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size checks turn a tap into a no-op when the list has too few entries for
                // that image.
                if (response.data.bannerList.size() > 1)
                    ARouter.getInstance().build("/app/web_js").withString("url",response.data.bannerList.get(1).url).navigation();
            }
        });

        ivThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (response.data.bannerList.size() > 2)
                    ARouter.getInstance().build("/app/web_js").withString("url",response.data.bannerList.get(2).url).navigation();
            }
        });
    }


    /**
     * Second carousel, fed by the cached KEY_ANDROID_AD JSON and drawn with ZtBannerImageLoader.
     */
    private void bindZtBanner(RBViewHolder holder, HomeBean item) {

        String zt_ad = AppPreferences.getInstance().getPrefs().getString(AppConstants.KEY_ANDROID_AD, "");

        ArrayList<String> images = new ArrayList<>();

        if (!TextUtils.isEmpty(zt_ad)) {

            AdsBannerResponse response = JsonUtils.fromJson(zt_ad, AdsBannerResponse.class);

            // An unparseable cache or a missing data object returns before the banner view is
            // touched.
            if (response == null || response.data == null)
                return;

            List<AdsBannerResponse.DataBean.BannerListBean> bannerList = response.data.bannerList;

            for (AdsBannerResponse.DataBean.BannerListBean bean : bannerList) {

                images.add(bean.pic);

            }


            Banner banner = (Banner) holder.findView(R.id.mZtBanner);

            banner.setImageLoader(new ZtBannerImageLoader())

                    .setImages(images)

                    .setIndicatorGravity(6)

                    .setDelayTime(5000)

                    .start();

            // Tapped positions index bannerList the same way as in bindBanner, since images was
            // built from it one-to-one.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    ARouter.getInstance().build("/app/web_js").withString("url",response.data.bannerList.get(position).url).navigation();
                }
            });
        }
    }

    /**
     * Three fixed service tiles whose icons, labels and target URLs all come from resources and
     * constants; the bean is not read.
     */
    private void bindOtherServices(RBViewHolder holder, HomeBean item) {

        LinearLayout llService1 = (LinearLayout) holder.findView(R.id.ll_other_service1);

        LinearLayout llService2 = (LinearLayout) holder.findView(R.id.ll_other_service2);

        LinearLayout llService3 = (LinearLayout) holder.findView(R.id.ll_other_service3);


        ImageView ivService1 = (ImageView) holder.findView(R.id.iv_other_servicer1);

        ImageView ivService2 = (ImageView) holder.findView(R.id.iv_other_servicer2);

        ImageView ivService3 = (ImageView) holder.findView(R.id.iv_other_servicer3);


        TextView tvService1 = (TextView) holder.findView(R.id.tv_other_servicer1);

        TextView tvService2 = (TextView) holder.findView(R.id.tv_other_servicer2);

        TextView tvService3 = (TextView) holder.findView(R.id.tv_other_servicer3);


        ivService1.setImageResource(R.drawable.ic_home_other_servicer_one);

        ivService2.setImageResource(R.drawable.ic_home_other_servicer_two);

        ivService3.setImageResource(R.drawable.ic_home_other_servicer_three);

        tvService1.setText(DimenUtils.getString(R.string.home_four_bottom_name_one));

        tvService2.setText(DimenUtils.getString(R.string.home_four_bottom_name_two));

        tvService3.setText(DimenUtils.getString(R.string.home_four_bottom_name_three));


        // The whole LinearLayout is the tap target, so tapping either the icon or the label opens
        // the page.
        llService1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/app/web_js").withString("url", AppConstants.SERVICE_CENTER_MAP_URL).navigation();
            }
        });

        llService2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/app/web_js").withString("url", AppConstants.AIHUISHOU_ZT_ALT_URL).navigation();
            }
        });

        llService3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/app/web_js").withString("url", AppConstants.SOBOT_CHAT_URL).navigation();
            }
        });


    }

    /**
     * Fills a summary line from the cached KEY_APPRAISE_COUNT JSON and a horizontal, paged list of
     * reviews from KEY_APPRAISE_GOOD_MY; each part is skipped when its cache string is empty.
     */
    private void bindAppraise(RBViewHolder holder, HomeBean item) {

        TextView mOrder = (TextView) holder.findView(R.id.tv_five);


        String appraiseCount = AppPreferences.getInstance().getPrefs().getString(AppConstants.KEY_APPRAISE_COUNT, "");

        // Fixed labels for service count and positive rating rate, joined into the summary text
        // below.
        String serviceString1 = "服务人次";
        String serviceString2 = "好评率";


        if (!TextUtils.isEmpty(appraiseCount)) {

            AppraiseCountResponse appraiseCountResponse = JsonUtils.fromJson(appraiseCount, AppraiseCountResponse.class);

            int count = Integer.parseInt(appraiseCountResponse.data.detail.total_appointment);

            // Counts above 10000 are shortened with integer division and a "w" suffix. Example:
            // 25300 gives "2w", while exactly 10000 stays "10000".
            String total_appointment = count > 10000 ? count / 10000 + "w" : count + "";

            // The rate is appended exactly as the response stores it, after two spaces and its
            // label.
            mOrder.setText(total_appointment + serviceString1 + "  "+ serviceString2 + appraiseCountResponse.data.detail.good_appraise_rate);

        }

        String appraiseGood = AppPreferences.getInstance().getPrefs().getString(AppConstants.KEY_APPRAISE_GOOD_MY, "");


        if (!TextUtils.isEmpty(appraiseGood)) {

            AppraiseGoodResponse appraiseGoodResponse = JsonUtils.fromJson(appraiseGood, AppraiseGoodResponse.class);


            RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.list_item_home_five);

            // A new AppraiseAdapter is built from the cached review list on every bind.
            AppraiseAdapter adapter = new AppraiseAdapter(appraiseGoodResponse.data.detail);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);

            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setAdapter(adapter);

            recyclerView.setHorizontalScrollBarEnabled(false);


            // Inflating with a null parent means layout params on the header's root element are
            // not applied.
            View headView = LayoutInflater.from(context).inflate(R.layout.item_home_five_head, null);

            adapter.addHeadView(headView);


            // clear any previous fling listener so the snap helper can be attached again on rebind
            recyclerView.setOnFlingListener(null);

            // The snap helper makes each fling settle on a single review.
            PagerSnapHelper snapHelper = new PagerSnapHelper();

            snapHelper.attachToRecyclerView(recyclerView);

        }

    }


    /**
     * Returns the bean's typeId unchanged; getItemType delegates here, so this value must be one
     * of the registered TYPE_ constants.
     */
    public int getItemTypeId(HomeBean item, int position) {

        return item.typeId;

    }


    private void bindTypeSix(RBViewHolder holder, HomeBean item) {


    }
}
