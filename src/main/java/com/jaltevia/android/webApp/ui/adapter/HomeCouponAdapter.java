/*
 * Binds one home-page coupon entry into the item_home_coupon_more_new_adater layout. RBAdapter
 * receives the item list and layout in the constructor and calls onInflateData for each position,
 * which casts the item and hands it to bindCouponItem. Binding runs in a fixed order: it sets the
 * edge margins, hides every price piece, fills the price by discountType, and picks the label
 * text, colors and drawables from statusForTake and an offset clock. It then starts countdowns
 * through CouponUtils, applies the chosen resources, and installs a tap handler that either claims
 * the coupon through CouponUtils or routes to login.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.ui.widget.RotateTextView;
import com.jaltevia.android.webApp.utils.StringUtils;
import com.jaltevia.android.webApp.utils.home.CouponUtils;

import java.text.DecimalFormat;
import java.util.List;

/*
首页优惠券item适配器
 */
public class HomeCouponAdapter extends RBAdapter {

    /**
     * Used to resolve drawables and colors, and handed to CouponUtils for the countdowns and the
     * claim.
     */
    private Context context;

    /**
     * Every list element must be a HomePageResponse ItemsBean, because onInflateData casts each
     * item to that type; any other element type fails with a ClassCastException when its row is
     * bound.
     */
    public HomeCouponAdapter(Context context, List<HomePageResponse.DataBean.ListBean.ItemsBean> items) {
        super(context, items, R.layout.item_home_coupon_more_new_adater);
        this.context = context;
    }

    @Override
    protected void onInflateData(final RBViewHolder holder, final Object item, int position) {
        // The cast gives bindCouponItem typed access to the coupon fields; position is passed
        // through only to choose the margins.
        bindCouponItem(holder, (HomePageResponse.DataBean.ListBean.ItemsBean) item, position);
    }

    /**
     * Rebuilds the row's whole appearance from item on each call, because every view it uses is
     * first reset or set outright. It also installs a new click listener that captures the status,
     * times and clock computed during this bind.
     */
    protected void bindCouponItem(final RBViewHolder holder, final HomePageResponse.DataBean.ListBean.ItemsBean item, int position) {
        // Tells the RecyclerView not to recycle this holder, so the views configured below are not
        // rebound to another position while this one is in use.
        holder.setIsRecyclable(false);
        final RelativeLayout topLayout = (RelativeLayout) holder.getView(R.id.top_rel);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Only the outer edges get 12dp of spacing: position 0 gets a left margin, the last
        // position a right margin, and every other row none. With a single item, position 0
        // matches first, so that item gets only the left margin. A fresh WRAP_CONTENT LayoutParams
        // replaces whatever the layout file set.
        if (position == 0) {
            layoutParams.setMargins(SizeUtils.dp2px(12), 0, 0, 0);
            topLayout.setLayoutParams(layoutParams);
        } else if (position == getData().size() - 1) {
            layoutParams.setMargins(0, 0, SizeUtils.dp2px(12), 0);
            topLayout.setLayoutParams(layoutParams);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            topLayout.setLayoutParams(layoutParams);
        }

        final LinearLayout couponLayout = (LinearLayout) holder.getView(R.id.coupon_ll);
        final RelativeLayout leftImg = (RelativeLayout) holder.getView(R.id.left_img);
        final TextView fh = (TextView) holder.getView(R.id.coupon_fh);
        final TextView price1 = (TextView) holder.getView(R.id.coupon_price1);
        final TextView dian = (TextView) holder.getView(R.id.coupon_price_dian);
        final TextView price2 = (TextView) holder.getView(R.id.coupon_price2);
        final TextView free_charge = (TextView) holder.getView(R.id.coupon_free_charge);
        final TextView fold = (TextView) holder.getView(R.id.coupon_fold);
        final TextView main = (TextView) holder.getView(R.id.coupon_main);
        final TextView tips = (TextView) holder.getView(R.id.coupon_tips);
        final TextView coupon_time = (TextView) holder.getView(R.id.coupon_time);
        final RotateTextView statu = (RotateTextView) holder.getView(R.id.coupon_statu);
        final TextView tx = (TextView) holder.getView(R.id.coupon_tx);
        // Start from a blank state: all price parts, tips, main and the countdown are hidden and
        // tx is emptied, so each discountType branch only turns on what it needs. tx also serves
        // as the claim flag that the click handler reads.
        tx.setVisibility(View.GONE);
        tx.setText("");
        fh.setVisibility(View.GONE);
        price1.setVisibility(View.GONE);
        dian.setVisibility(View.GONE);
        price2.setVisibility(View.GONE);
        free_charge.setVisibility(View.GONE);
        fold.setVisibility(View.GONE);
        main.setVisibility(View.GONE);
        tips.setVisibility(View.GONE);
        coupon_time.setVisibility(View.GONE);
        int discountType = item.discountType;
        // The #.## pattern drops a zero fraction, so startFee 100.0 gives "满100可用" and 99.5 gives
        // "满99.5可用".
        String sfull = "满" + new DecimalFormat("#.##").format(item.startFee) + "可用";//几元可用
        if (StringUtils.isNotEmpty(item.instruction)) {
            tips.setVisibility(View.VISIBLE);
            tips.setText(StringUtils.valueOf(item.instruction));
        } else {
            tips.setVisibility(View.GONE);
        }
        main.setText(sfull);
        main.setVisibility(View.VISIBLE);
        main.setVisibility(View.VISIBLE);
        // A discountType outside 0 to 3 falls to default, which leaves only the threshold line and
        // tips visible and shows no price.
        switch (discountType) {
            case 0:
                // 金额券，显示使用门槛
                String sPrice = new DecimalFormat("#.##").format(item.discount);

                // #.## keeps at most two decimals and drops a zero fraction: 5.0 becomes "5", 5.5
                // becomes "5.5" and 5.256 becomes "5.26". A result that contains a dot is split
                // around it, so "5.5" shows "5" in price1, the dot view, and "5" in price2.
                // Otherwise the whole string goes into price1 and the dot and price2 stay hidden.
                if (sPrice.contains(".")) {
                    dian.setVisibility(View.VISIBLE);
                    int i = sPrice.indexOf('.');
                    String s1 = sPrice.substring(0, i);
                    String s2 = sPrice.substring(i + 1);
                    price1.setText(s1);
                    price2.setText(s2);
                    price2.setVisibility(View.VISIBLE);
                    dian.setVisibility(View.VISIBLE);
                } else {
                    price1.setText(sPrice);
                }
                // fh is shown for the amount types 0 and 1; the rate types 2 and 3 show fold
                // instead.
                fh.setVisibility(View.VISIBLE);
                main.setText(sfull);
                price1.setVisibility(View.VISIBLE);
                break;
            case 1:
                // 立减，不显示使用门槛
                String sPrice1 = new DecimalFormat("#.##").format(item.discount);
                if (sPrice1.contains(".")) {
                    dian.setVisibility(View.VISIBLE);
                    int i = sPrice1.indexOf('.');
                    String s1 = sPrice1.substring(0, i);
                    String s2 = sPrice1.substring(i + 1);
                    price1.setText(s1);
                    price2.setText(s2);
                    price2.setVisibility(View.VISIBLE);
                    dian.setVisibility(View.VISIBLE);
                } else {
                    price1.setText(sPrice1);
                }
                fh.setVisibility(View.VISIBLE);
                // Type 1 hides the threshold line that was made visible before the switch.
                main.setVisibility(View.GONE);
                price1.setVisibility(View.VISIBLE);
                break;
            case 2:
                // 折扣，显示使用门槛
                if (0f == item.discount) {
                    main.setText("免单");
                    fh.setVisibility(View.GONE);
                    free_charge.setVisibility(View.VISIBLE);
                } else {
                    String sPrice3 = new DecimalFormat("#.##").format(item.discount);
                    if (sPrice3.contains(".")) {
                        dian.setVisibility(View.VISIBLE);
                        int i = sPrice3.indexOf('.');
                        String s1 = sPrice3.substring(0, i);
                        String s2 = sPrice3.substring(i + 1);
                        price1.setText(s1);
                        price2.setText(s2);
                        price2.setVisibility(View.VISIBLE);
                    } else {
                        price1.setText(sPrice3);
                    }
                    // fold marks the number as a rate rather than an amount, and fh stays hidden
                    // in this case.
                    fold.setVisibility(View.VISIBLE);
                    price1.setVisibility(View.VISIBLE);
                }
                main.setText(sfull);
                break;
            case 3:
                // 折扣，不显示使用门槛
                if (0f == item.discount) {
                    main.setText("免单");
                    fh.setVisibility(View.GONE);
                    free_charge.setVisibility(View.VISIBLE);
                } else {
                    String sPrice4 = new DecimalFormat("#.##").format(item.discount);
                    if (sPrice4.contains(".")) {
                        dian.setVisibility(View.VISIBLE);
                        int i = sPrice4.indexOf('.');
                        String s1 = sPrice4.substring(0, i);
                        String s2 = sPrice4.substring(i + 1);
                        price1.setText(s1);
                        price2.setText(s2);
                        price2.setVisibility(View.VISIBLE);
                    } else {
                        price1.setText(sPrice4);
                    }
                    fold.setVisibility(View.VISIBLE);
                    price1.setVisibility(View.VISIBLE);
                }
                main.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        String mStatu = item.statusForTake;
        long mStartT = item.takeStartTime;
        long mEndT = item.takeEndTime;
        String str = AppConstants.KEY_SYSTEM_TIME;
        // Every time comparison below uses device time in milliseconds plus an offset stored in
        // SPUtils under KEY_SYSTEM_TIME, or 0 if none is stored. takeStartTime and takeEndTime are
        // compared to this value directly, so they are treated as epoch milliseconds.
        long mCurDate = System.currentTimeMillis() + SPUtils.getInstance().getLong(str, 0);

        // 默认置灰样式，可领取时使用高亮样式
        int timeTextColor = R.color.tv_couponw, leftPic = R.drawable.icon_couponnew_bg_white, rightPic = R.drawable.icon_couponnew_bg_white_right, textColor = R.color.font_999999;
        // A null or empty status, or any code not listed below, keeps the grey defaults and sets
        // no label text.
        if (StringUtils.isNotEmpty(mStatu)) {
            switch (mStatu) {
                case "50108":// 可领取
                    statu.setText("立即领取");
                    timeTextColor = R.color.white;
                    leftPic = R.drawable.select_img_alpha1;
                    rightPic = R.drawable.select_img_alpha2;
                    textColor = R.color.white;
                    break;
                case "50109":// 继续领取
                    statu.setText("继续领取");
                    timeTextColor = R.color.white;
                    leftPic = R.drawable.select_img_alpha1;
                    rightPic = R.drawable.select_img_alpha2;
                    textColor = R.color.white;
                    break;
                case "50102":// 已领取
                    statu.setText("已领取");
                    timeTextColor = R.color.tv_couponw;
                    rightPic = R.drawable.icon_couponnew_bg_white_right;
                    leftPic = R.drawable.icon_couponnew_bg_white;
                    textColor = R.color.font_999999;
                    break;
                case "50107":// 已抢光
                    statu.setText("已抢光");
                    timeTextColor = R.color.tv_couponw;
                    rightPic = R.drawable.icon_couponnew_bg_white_right;
                    leftPic = R.drawable.icon_couponnew_bg_white;
                    textColor = R.color.font_999999;
                    break;
                case "50103":// 已结束
                    statu.setText("已结束");
                    timeTextColor = R.color.tv_couponw;
                    rightPic = R.drawable.icon_couponnew_bg_white_right;
                    leftPic = R.drawable.icon_couponnew_bg_white;
                    textColor = R.color.font_999999;
                    break;
                case "50100":// 未开始
                    statu.setText("未开始");
                    // Both times are cut to whole seconds before subtracting. For example, a start
                    // of 190,500 ms and a clock of 100,900 ms give 190 − 100 = 90 seconds. The
                    // countdown starts only when this gap is strictly below TWO_DAYS_SECONDS; the
                    // rest of this branch keeps the row grey.
                    if (mStartT > mCurDate) {
                        // 距开始在阈值以内时显示倒计时
                        long mCha = mStartT / 1000 - mCurDate / 1000;
                        if (mCha < AppConstants.TWO_DAYS_SECONDS) {
                            coupon_time.setVisibility(View.VISIBLE);
                            CouponUtils.startBeginCountdownNotify(context, mCha, coupon_time, HomeCouponAdapter.this);
                        }
                        timeTextColor = R.color.tv_couponw;
                        leftPic = R.drawable.icon_couponnew_bg_white;
                        rightPic = R.drawable.icon_couponnew_bg_white_right;
                        textColor = R.color.font_999999;
                        break;
                    } else {
                        statu.setText("立即领取");
                        tx.setText("立即领取");
                        timeTextColor = R.color.white;
                        rightPic = R.drawable.select_img_alpha2;
                        leftPic = R.drawable.select_img_alpha1;
                        timeTextColor = R.color.white;
                        textColor = R.color.white;
                        break;
                    }
            }
        }

        // 未到结束时间时，距结束在阈值以内显示倒计时
        if (!"50100".equals(mStatu) && mEndT > 0 && mEndT > mCurDate) {
            long mCha = mEndT / 1000 - mCurDate / 1000;
            if (mCha <= AppConstants.TWO_DAYS_SECONDS) {
                coupon_time.setVisibility(View.VISIBLE);
                CouponUtils.startEndCountdownNotify(context, mCha, coupon_time, HomeCouponAdapter.this);
            }
        }

        // 已超过结束时间(未开始状态除外)，显示已结束
        if (!"50100".equals(mStatu) && mEndT > 0 && mEndT < mCurDate) {
            statu.setText("已结束");
            leftPic = R.drawable.icon_couponnew_bg_white;
            rightPic = R.drawable.icon_couponnew_bg_white_right;
            textColor = R.color.font_999999;
        }

        // 左边图片的背景，默认有灰色图片(结束状态)
        Drawable iconL = context.getResources().getDrawable(leftPic);
        leftImg.setBackground(iconL);
        statu.setBackground(context.getResources().getDrawable(rightPic));
        fh.setTextColor(context.getResources().getColor(textColor));
        price1.setTextColor(context.getResources().getColor(textColor));
        dian.setTextColor(context.getResources().getColor(textColor));
        price2.setTextColor(context.getResources().getColor(textColor));
        free_charge.setTextColor(context.getResources().getColor(textColor));
        fold.setTextColor(context.getResources().getColor(textColor));
        main.setTextColor(context.getResources().getColor(textColor));
        tips.setTextColor(context.getResources().getColor(textColor));
        coupon_time.setTextColor(context.getResources().getColor(timeTextColor));

        // 点击领取事件
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 可领取时已登录则领取，否则跳转登录
                String s = tx.getText().toString();
                // tx holds "立即领取" only for a 50100 row whose start time had passed when the row
                // was bound.
                if (StringUtils.isNotEmpty(s) && s.equals("立即领取")) {
                    boolean isLogin = AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN, false);
                    if (isLogin) {
                        // Disabling the row and showing "领取中…" stops further taps before the claim
                        // starts. Nothing in this adapter re-enables the row; the row, leftImg,
                        // statu, tplKey and the adapter are all passed to
                        // CouponUtils.takeCouponStyle.
                        topLayout.setEnabled(false);
                        statu.setText("领取中…");
                        CouponUtils.takeCouponStyle(context, topLayout, item.tplKey, leftImg, statu,
                                HomeCouponAdapter.this);
                        return;
                    } else {
                        // A logged-out user is routed to /app/login with the coupon's tplKey as
                        // couponTakenId, and the row is left unchanged.
                        ARouter.getInstance().build("/app/login").withString("couponTakenId", item.tplKey).navigation();
                        return;
                    }
                } else if (StringUtils.isNotEmpty(mStatu) && !(mEndT > 0 && mEndT < mCurDate)) {
                    switch (mStatu) {
                        case "50108":// 可领取
                        case "50109":// 继续领取
                            boolean isLogin = AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN, false);
                            if (isLogin) {
                                topLayout.setEnabled(false);
                                statu.setText("领取中…");
                                CouponUtils.takeCouponStyle(context, topLayout, item.tplKey, leftImg, statu,
                                        HomeCouponAdapter.this);
                            } else {
                                ARouter.getInstance().build("/app/login").withString("couponTakenId", item.tplKey).navigation();
                            }
                            break;
                    }
                }
            }
        });
    }
}
