/*
 * Binds coupon items from the home-page response into a horizontal row of coupon cards and handles
 * taps that claim a coupon. For each card, bindCoupon first hides every optional view and applies
 * the day or non-day colour scheme. It then picks the price layout from the item's discount type,
 * and then overlays a badge, background or button chosen from the item's status code. The
 * day-style flag is fixed at construction and read on every bind. The click listener captures the
 * bound item and status, checks the stored login flag, and either routes to the login page or
 * passes the claim to CouponUtils.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse.DataBean.ListBean.ItemsBean;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.ui.widget.RotateTextView;
import com.jaltevia.android.webApp.utils.StringUtils;
import com.jaltevia.android.webApp.utils.home.CouponUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Adapter over a list of ItemsBean whose rows all inflate R.layout.adapter_cp; RBAdapter calls
 * onInflateData for each row.
 */
public class HomeCpAdapter extends RBAdapter {
    /**
     * Kept to resolve colour resources during binding and handed to CouponUtils when a coupon is
     * claimed.
     */
    private Context context;

    /**
     * The boolean picks the visual scheme for every card: true gives the day look with
     * primary-coloured prices and grey text, false gives white text on the activity backgrounds.
     */
    public HomeCpAdapter(Context context, List<ItemsBean> data, boolean b) {
        super(context, data, R.layout.adapter_cp);
        setDayStyle(b);
        this.context = context;
    }


    /**
     * The true default is overwritten by the constructor, since field initialisers run before the
     * constructor body that calls setDayStyle.
     */
    private boolean dayStyle = true;

    private void setDayStyle(boolean dayStyle) {
        this.dayStyle = dayStyle;
    }

    /**
     * Each item is cast to ItemsBean, so the list passed to the constructor must hold only that
     * type or the cast throws.
     */
    @Override
    protected void onInflateData(RBViewHolder holder, Object itemData, int position) {
        bindCoupon(holder, (ItemsBean) itemData, position);
    }


    /**
     * The position is used only to pick outer margins, and item is final so the click listener can
     * read its tplKey later.
     */
    protected void bindCoupon(RBViewHolder holder, final ItemsBean item, int position) {
        final boolean isdayStyle = dayStyle;
        RelativeLayout topLayout = (RelativeLayout) holder.getView(R.id.top_rel);
        // Gives only the outer cards 12dp of padding against the row edge: position 0 gets a left
        // margin, the last position gets a right margin, and middle cards get none. With a single
        // item, position 0 matches first, so that card gets only the left margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position == 0) {
            params.setMargins(SizeUtils.dp2px(12), 0, 0, 0);
            topLayout.setLayoutParams(params);
        } else if (position == getData().size() - 1) {
            params.setMargins(0, 0, SizeUtils.dp2px(12), 0);
            topLayout.setLayoutParams(params);
        } else {
            params.setMargins(0, 0, 0, 0);
            topLayout.setLayoutParams(params);
        }
        final LinearLayout couponLayout = (LinearLayout) holder.getView(R.id.coupon_ll);
        final ImageView cpYzView = (ImageView) holder.getView(R.id.cp_yz);
        // Each bind starts with every optional view hidden and the status label at 9sp, then shows
        // only what this item needs. Any view the steps below don't turn on stays hidden.
        cpYzView.setVisibility(View.GONE);
        final RotateTextView statusView = (RotateTextView) holder.getView(R.id.coupon_statu);
        statusView.setVisibility(View.GONE);
        statusView.setTextSize(9);
        final TextView symbolView = (TextView) holder.getView(R.id.coupon_fh);
        final TextView price1View = (TextView) holder.getView(R.id.coupon_price1);
        final TextView dotView = (TextView) holder.getView(R.id.coupon_price_dian);
        final TextView price2View = (TextView) holder.getView(R.id.coupon_price2);
        TextView freeChargeView = (TextView) holder.getView(R.id.coupon_free_charge);
        TextView foldView = (TextView) holder.getView(R.id.coupon_fold);
        TextView mainView = (TextView) holder.getView(R.id.coupon_main);
        TextView tipsView = (TextView) holder.getView(R.id.coupon_tips);
        TextView timeView = (TextView) holder.getView(R.id.coupon_time);
        final TextView txView = (TextView) holder.getView(R.id.coupon_tx);
        txView.setVisibility(View.GONE);
        txView.setText("");
        symbolView.setVisibility(View.GONE);
        price1View.setVisibility(View.GONE);
        dotView.setVisibility(View.GONE);
        price2View.setVisibility(View.GONE);
        freeChargeView.setVisibility(View.GONE);
        foldView.setVisibility(View.GONE);
        mainView.setVisibility(View.GONE);
        tipsView.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
        // Base colours are set before the status switch because status 50100 (state 5) later
        // overrides all of them with the grey cccccc colour.
        if (isdayStyle) {
            symbolView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            price1View.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            dotView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            price2View.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            freeChargeView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            foldView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            mainView.setTextColor(context.getResources().getColor(R.color.font_666666));
            tipsView.setTextColor(context.getResources().getColor(R.color.font_666666));
            timeView.setTextColor(context.getResources().getColor(R.color.font_666666));
        } else {
            symbolView.setTextColor(context.getResources().getColor(R.color.white));
            price1View.setTextColor(context.getResources().getColor(R.color.white));
            dotView.setTextColor(context.getResources().getColor(R.color.white));
            price2View.setTextColor(context.getResources().getColor(R.color.white));
            freeChargeView.setTextColor(context.getResources().getColor(R.color.white));
            foldView.setTextColor(context.getResources().getColor(R.color.white));
            mainView.setTextColor(context.getResources().getColor(R.color.white));
            tipsView.setTextColor(context.getResources().getColor(R.color.white));
            timeView.setTextColor(context.getResources().getColor(R.color.white));

        }
        // This is the default card background. Status states 1 and 5 replace it with the alternate
        // bg drawable, and states 3 and 4 set it again to the same value.
        couponLayout.setBackgroundResource(isdayStyle ? R.drawable.icon_day_cp_bg2 : R.drawable.icon_activity_cp_bg2);
        int type = item.discountType;
        float price = item.discount;
        final String status = item.statusForTake;
        // The DecimalFormat pattern "#.##" drops trailing zeros and keeps at most two decimals, so
        // a startFee of 100.0 gives "满100可用" and 99.5 gives "满99.5可用".
        String mainStr = "满" + new DecimalFormat("#.##").format(item.startFee) + "可用";
        // The instruction line is shown only when it is non-empty; otherwise it stays hidden.
        if (StringUtils.isNotEmpty(item.instruction)) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(StringUtils.valueOf(item.instruction));
        } else {
            tipsView.setVisibility(View.GONE);
        }
        mainView.setText(mainStr);
        mainView.setVisibility(View.VISIBLE);
        // Discount types 0 and 1 show an amount with the currency symbol, and types 2 and 3 show a
        // value with the fold label. Types 0 and 2 keep the minimum-spend line, while 1 and 3 hide
        // it. Any other type shows no price at all, only the spend line and tips.
        switch (type) {
            case 0:
                // The formatted number is split into integer and fraction parts so they can use
                // separate text views. For example, 12.5 formats as "12.5", becomes "12,5" and
                // splits into "12" and "5", shown with the dot view between them. A price of 20.0
                // formats as "20" with no dot, so only price1View is used.
                String priceStr = new DecimalFormat("#.##").format(price);
                if (priceStr.contains(".")) {
                    dotView.setVisibility(View.VISIBLE);
                    priceStr = priceStr.replace(".", ",");
                    String[] priceArr = priceStr.split(",");
                    price1View.setText(priceArr[0]);
                    price2View.setText(priceArr[1]);
                    price2View.setVisibility(View.VISIBLE);
                    dotView.setVisibility(View.VISIBLE);
                } else
                    price1View.setText(priceStr);
                symbolView.setVisibility(View.VISIBLE);
                mainView.setText(mainStr);
                price1View.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Same split as type 0; the only difference is that the minimum-spend line is
                // hidden for this type.
                String priceStr1 = new DecimalFormat("#.##").format(price);
                if (priceStr1.contains(".")) {
                    dotView.setVisibility(View.VISIBLE);
                    priceStr1 = priceStr1.replace(".", ",");
                    String[] priceArr = priceStr1.split(",");
                    price1View.setText(priceArr[0]);
                    price2View.setText(priceArr[1]);
                    price2View.setVisibility(View.VISIBLE);
                    dotView.setVisibility(View.VISIBLE);
                } else
                    price1View.setText(priceStr1);
                symbolView.setVisibility(View.VISIBLE);
                mainView.setVisibility(View.GONE);
                price1View.setVisibility(View.VISIBLE);
                break;
            // A zero value shows the free-charge view instead of the number and fold label, and
            // the price views stay hidden. Any other value is split into integer and fraction
            // parts as in type 0.
            case 2:
                if (0f == price) {
                    mainView.setText("免单");
                    symbolView.setVisibility(View.GONE);
                    freeChargeView.setVisibility(View.VISIBLE);
                } else {
                    String discountStr = new DecimalFormat("#.##").format(price);
                    if (discountStr.contains(".")) {
                        dotView.setVisibility(View.VISIBLE);
                        discountStr = discountStr.replace(".", ",");
                        String[] discountArr = discountStr.split(",");
                        price1View.setText(discountArr[0]);
                        price2View.setText(discountArr[1]);
                        price2View.setVisibility(View.VISIBLE);
                    } else
                        price1View.setText(discountStr);
                    foldView.setVisibility(View.VISIBLE);
                    price1View.setVisibility(View.VISIBLE);
                }
                mainView.setText(mainStr);
                break;
            // Same zero and non-zero handling as type 2, except the main text is hidden
            // afterwards.
            case 3:
                if (0f == price) {
                    mainView.setText("免单");
                    symbolView.setVisibility(View.GONE);
                    freeChargeView.setVisibility(View.VISIBLE);
                } else {
                    String priceStr2 = new DecimalFormat("#.##").format(price);
                    if (priceStr2.contains(".")) {
                        dotView.setVisibility(View.VISIBLE);
                        priceStr2 = priceStr2.replace(".", ",");
                        String[] priceArr = priceStr2.split(",");
                        price1View.setText(priceArr[0]);
                        price2View.setText(priceArr[1]);
                        price2View.setVisibility(View.VISIBLE);
                    } else
                        price1View.setText(priceStr2);
                    foldView.setVisibility(View.VISIBLE);
                    price1View.setVisibility(View.VISIBLE);
                }
                mainView.setVisibility(View.GONE);
                break;


        }
        // The status is handled in two steps: the server code is first mapped to a small state
        // index, and the index then picks the visuals. A null or empty status skips both steps and
        // keeps the base look.
        if (StringUtils.isNotEmpty(status)) {
            int state;
            switch (status) {
                case "50100":
                    state = 5;
                    break;
                case "50102":
                    state = 0;
                    break;
                case "50103":
                    state = 1;
                    break;
                case "50107":
                    state = 2;
                    break;
                case "50108":
                    state = 3;
                    break;
                case "50109":
                    state = 4;
                    break;
                // Unrecognised codes map to -1, which matches no case below, so the card keeps the
                // default background and no badge.
                default:
                    state = -1;
                    break;
            }
            switch (state) {
                case 0: // 已领取
                    // States 0 and 2 show a stamp image over the card, picked by day style. The
                    // image is set as the background of cpYzView, not its source.
                    int res0 = isdayStyle ? R.drawable.icon_day_cp_doing : R.drawable.icon_activity_cp_ylq;
                    cpYzView.setVisibility(View.VISIBLE);
                    cpYzView.setBackgroundResource(res0);
                    break;
                case 1:
                    // State 1 only swaps the card background and shows no badge or button.
                    couponLayout.setBackgroundResource(isdayStyle ? R.drawable.icon_day_cp_bg : R.drawable.icon_activity_cp_bg);
                    break;
                case 2:
                    int res1 = isdayStyle ? R.drawable.icon_day_cp_yqg : R.drawable.icon_activity_cp_yqg;
                    cpYzView.setVisibility(View.VISIBLE);
                    cpYzView.setBackgroundResource(res1);
                    break;
                case 3: //可领取
                    statusView.setVisibility(View.VISIBLE);
                    if (isdayStyle) {
                        statusView.setTextColor(context.getResources().getColor(R.color.white));
                        // States 3 and 4 show the rotated status label as a claim button, with
                        // white text on a coloured badge in day style and primary-coloured text on
                        // a white badge otherwise. The button text is later passed to CouponUtils
                        // as the label for the claim.
                        statusView.setBackgroundResource(R.drawable.bg_coupon_ff5b2c5);
                        statusView.setText("立即领取");
                    } else {
                        statusView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        statusView.setBackgroundResource(R.drawable.bg_home_white5);
                        statusView.setText("立即领取");
                    }
                    couponLayout.setBackgroundResource(isdayStyle ? R.drawable.icon_day_cp_bg2 : R.drawable.icon_activity_cp_bg2);
                    break;
                case 4: //继续领取
                    statusView.setVisibility(View.VISIBLE);
                    if (isdayStyle) {
                        statusView.setTextColor(context.getResources().getColor(R.color.white));
                        statusView.setBackgroundResource(R.drawable.bg_coupon_ff5b2c5);
                        statusView.setText("继续领取");
                    } else {
                        statusView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        statusView.setBackgroundResource(R.drawable.bg_home_white5);
                        statusView.setText("继续领取");
                    }
                    couponLayout.setBackgroundResource(isdayStyle ? R.drawable.icon_day_cp_bg2 : R.drawable.icon_activity_cp_bg2);
                    break;
                case 5: //未开始
                    statusView.setVisibility(View.VISIBLE);
                    couponLayout.setBackgroundResource(isdayStyle ? R.drawable.icon_day_cp_bg : R.drawable.icon_activity_cp_bg);
                    statusView.setText("未开始");
                    // Unlike states 3 and 4, this label keeps whatever text colour it already had,
                    // and every price and text view is greyed so the card reads as inactive.
                    statusView.setBackgroundResource(R.drawable.bg_home_cccccc5);
                    symbolView.setTextColor(context.getResources().getColor(R.color.cccccc));
                    price1View.setTextColor(context.getResources().getColor(R.color.cccccc));
                    dotView.setTextColor(context.getResources().getColor(R.color.cccccc));
                    price2View.setTextColor(context.getResources().getColor(R.color.cccccc));
                    freeChargeView.setTextColor(context.getResources().getColor(R.color.cccccc));
                    foldView.setTextColor(context.getResources().getColor(R.color.cccccc));
                    mainView.setTextColor(context.getResources().getColor(R.color.cccccc));
                    tipsView.setTextColor(context.getResources().getColor(R.color.cccccc));
                    timeView.setTextColor(context.getResources().getColor(R.color.cccccc));
                    break;
            }
        }
        // The final aliases let the anonymous listener below use the status view and the clickable
        // layout.
        final RotateTextView statusText = statusView;
        final RelativeLayout clickLayout = topLayout;
        // The whole top layout is the tap target. Because the listener is set again on every bind,
        // it always uses the item and status of the latest bind.
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first branch runs only when txView holds text containing "领取". This bind
                // leaves txView empty, so a tap normally falls through to the status check.
                String txt = txView.getText().toString();
                if (StringUtils.isNotEmpty(txt) && txt.contains("领取")) {
                    // The login flag is read from shared preferences and defaults to false. A user
                    // who is not logged in is routed to /app/login with the coupon's tplKey as
                    // couponTakenId, and no claim is started.
                    if (!AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN, false)) {
                        ARouter.getInstance().build("/app/login").withString("couponTakenId", item.tplKey).navigation();
                        return;
                    }
                    // The layout is disabled before the request so repeated taps can't start a
                    // second claim, and the status label shows "领取中…" while it runs. Restoring the
                    // layout and label is left to CouponUtils, which receives both views.
                    clickLayout.setEnabled(false);
                    statusText.setText("领取中…");
                    CouponUtils.takeCouponText(context, clickLayout, item.tplKey, statusText, txt);
                } else if (StringUtils.isNotEmpty(status)) {
                    switch (status) {
                        case "50108":
                        case "50109":

                            if (!AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN, false)) {
                                ARouter.getInstance().build("/app/login").withString("couponTakenId", item.tplKey).navigation();
                                return;
                            }
                            clickLayout.setEnabled(false);
                            // The label passed on matches the button text shown for that status:
                            // 50108 gives "立即领取" and 50109 gives "继续领取".
                            String str = status.equals("50108") ? "立即领取" : "继续领取";
                            statusText.setText("领取中…");
                            CouponUtils.takeCouponText(context,clickLayout, item.tplKey, statusText, str);
                            break;
                    }
                }
            }
        });
    }
}
