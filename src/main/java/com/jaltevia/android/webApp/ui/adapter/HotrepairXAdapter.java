/*
 * Binds one home-page repair item (an ItemsBean) into a fixed layout: model, fault, current price,
 * struck-through old price, promotion tag, sold-ratio progress and countdown. The price block
 * takes one of three paths, checked in order: the advance-promotion DTO, then the promotion DTO,
 * then the plain price and officialPrice. The promotion paths compare their times against the
 * device clock plus a stored offset. Inside the time window they start a countdown through
 * CouponUtils, passing this adapter. Unlike the row binding above, strike-through is added to the
 * existing paint flags, and a promotion price of -1 is handled on both promotion paths.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse;
import com.jaltevia.android.webApp.ui.widget.progress.RxTextRoundProgressBar;
import com.jaltevia.android.webApp.utils.StringUtils;
import com.jaltevia.android.webApp.utils.home.CouponUtils;
import com.jaltevia.android.webApp.f.home.ImageLoader2;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Keeps the Context for drawables and image loading; getData() is used only to find the last
 * position for the margins.
 */
public class HotrepairXAdapter extends RBAdapter {

    private Context context;

    /**
     * The row layout is fixed here; callers pass only the typed item list.
     */
    public HotrepairXAdapter(Context context, List<HomePageResponse.DataBean.ListBean.ItemsBean> storeList) {
        super(context, storeList, R.layout.item_home_self_hotrepair_adapter);
        this.context = context;

    }

    /**
     * Casts each element to ItemsBean and passes t1 on as the position.
     */
    @Override
    protected void onInflateData(RBViewHolder holder, Object t, int t1) {
        bindItem(holder, (HomePageResponse.DataBean.ListBean.ItemsBean) t, t1);

    }

    /**
     * pos affects only the outer margins; everything else comes from bean.
     */
    protected void bindItem(RBViewHolder holder, final HomePageResponse.DataBean.ListBean.ItemsBean bean, int pos) {
        holder.setIsRecyclable(false);
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.item_home_self_hotrepair_adapter_rl);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Both margins are worked out in one call, so a one-item list gives its only row 12dp on
        // the left and 12dp on the right.
        params.setMargins(pos == 0 ? SizeUtils.dp2px(12) : 0, 0, pos == (getData().size() - 1) ? SizeUtils.dp2px(12) : 0, 0);
        relativeLayout.setLayoutParams(params);
        ImageView hotImgPromation = (ImageView) holder.getView(R.id.hot_img_promation);
        TextView itemHomeSelfHotrepairAdapterPrice = (TextView) holder.getView(R.id.item_home_self_hotrepair_adapter_price);
        TextView itemHomeSelfHotrepairAdapterPricecx = (TextView) holder.getView(R.id.item_home_self_hotrepair_adapter_pricecx);
        TextView hotNowStart = (TextView) holder.getView(R.id.hot_now_start);
        LinearLayout hotrepairProgressLl = (LinearLayout) holder.getView(R.id.hotrepair_progress_ll);
        RxTextRoundProgressBar hotProgress = (RxTextRoundProgressBar) holder.getView(R.id.hot_progress);
        TextView hotProgressNum = (TextView) holder.getView(R.id.hot_progress_number);
        TextView countDownTime = (TextView) holder.getView(R.id.count_down_time);
        TextView hotRepart = (TextView) holder.getView(R.id.hot_repart);
        holder.setText(R.id.item_home_self_hotrepair_adapter_model, StringUtils.toText(bean.modelName));
        holder.setText(R.id.item_home_self_hotrepair_adapter_problem, StringUtils.toText(bean.malfunctionName));

        /**
         * currTime:系统当前时间
         * beginTime:开始时间
         * endTime:结束时间
         * time：转化后活动时间
         * ratio：进度
         */
        countDownTime.setVisibility(View.GONE);
        // Resets four optional views on each bind; hotImgPromation is not among them, and the
        // advance path leaves it untouched when neither image string is set.
        hotRepart.setVisibility(View.GONE);
        hotrepairProgressLl.setVisibility(View.GONE);
        hotNowStart.setVisibility(View.GONE);

        long precisionTime = 0L;
        // Device time plus the long stored under KEY_SYSTEM_TIME (0 when absent), in milliseconds
        // like the DTO times.
        long currTime = System.currentTimeMillis() + SPUtils.getInstance().getLong(AppConstants.KEY_SYSTEM_TIME, 0);
        long endTime = 0L;
        long time = 0L;
        long beginTime = 0L;
        if (bean.smPromotionAdvanceInfoDTO != null) {//预热
            endTime = bean.smPromotionAdvanceInfoDTO.endTime;
            beginTime = bean.smPromotionAdvanceInfoDTO.beginTime;
            // When the start is still ahead, e.g. 90,500 ms away, time is 90 whole seconds, which
            // starts the begin countdown.
            if (beginTime > 0 && beginTime >= currTime) {
                precisionTime = beginTime - currTime;
                time = (precisionTime) / 1000;
                countDownTime.setVisibility(View.VISIBLE);
                CouponUtils.startBeginCountdown(time, countDownTime, HotrepairXAdapter.this);
                countDownTime.setBackground(context.getResources().getDrawable(R.drawable.bg_promation_333333));
                // Before the start, the regular price is shown in hotRepart and the struck-through
                // price view is removed.
                hotRepart.setText("现价购 ¥" + formatPrice(bean.price));
                hotRepart.setVisibility(View.VISIBLE);
                itemHomeSelfHotrepairAdapterPricecx.setVisibility(View.GONE);
            } else {
                long t = endTime - currTime;
                // The end countdown needs a positive endTime that is still ahead and within
                // TWO_DAYS_SECONDS times 1000 ms.
                if (endTime > 0 && t > 0 && t - AppConstants.TWO_DAYS_SECONDS * 1000 < 0) {
                    countDownTime.setVisibility(View.VISIBLE);
                    countDownTime.setBackground(context.getResources().getDrawable(R.drawable.bg_promation_ff5b2c));
                    CouponUtils.startEndCountdownNoAdapter(t / 1000, countDownTime, HotrepairXAdapter.this);
                    hotrepairProgressLl.setVisibility(View.VISIBLE);
                    // ratio must not be null; the bar gets its integer part, while the label
                    // prints it as it is.
                    hotProgress.setProgress(bean.smPromotionAdvanceInfoDTO.ratio.intValue());
                    hotProgressNum.setText("已售" + bean.smPromotionAdvanceInfoDTO.ratio + "%");
                    if (bean.price > 0) {
                        itemHomeSelfHotrepairAdapterPricecx.setVisibility(View.VISIBLE);
                        // Adds strike-through to the existing flags rather than replacing them, so
                        // flags such as anti-aliasing stay on.
                        itemHomeSelfHotrepairAdapterPricecx.getPaint().setFlags(itemHomeSelfHotrepairAdapterPricecx.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        itemHomeSelfHotrepairAdapterPricecx.setText("¥" + formatPrice(bean.price));
                    } else {
                        itemHomeSelfHotrepairAdapterPricecx.setText("");
                        // INVISIBLE rather than GONE keeps the space of the missing old price, so
                        // the layout does not shift.
                        itemHomeSelfHotrepairAdapterPricecx.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // An ended promotion, one with no endTime and one ending beyond the window
                    // show progress and old price without a countdown.
                    hotrepairProgressLl.setVisibility(View.VISIBLE);
                    hotProgress.setProgress(bean.smPromotionAdvanceInfoDTO.ratio.intValue());
                    hotProgressNum.setText("已售" + bean.smPromotionAdvanceInfoDTO.ratio + "%");
                    if (bean.price > 0) {
                        itemHomeSelfHotrepairAdapterPricecx.setVisibility(View.VISIBLE);
                        itemHomeSelfHotrepairAdapterPricecx.getPaint().setFlags(itemHomeSelfHotrepairAdapterPricecx.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        itemHomeSelfHotrepairAdapterPricecx.setText("¥" + formatPrice(bean.price));
                    } else {
                        itemHomeSelfHotrepairAdapterPricecx.setText("");
                        itemHomeSelfHotrepairAdapterPricecx.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // A promotion price of -1 shows the placeholder 待检测; any other value is formatted to
            // two decimals.
            if (bean.smPromotionAdvanceInfoDTO.promotionPrice == -1) {
                itemHomeSelfHotrepairAdapterPrice.setText("待检测");
            } else {
                itemHomeSelfHotrepairAdapterPrice.setText(formatPrice(bean.smPromotionAdvanceInfoDTO.promotionPrice));
            }

            // The tag icon is loaded with true as the last argument and promotionPic with false.
            if (StringUtils.isNotEmpty(bean.smPromotionAdvanceInfoDTO.promotionTagIcon)) {
                hotImgPromation.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(context, hotImgPromation, bean.smPromotionAdvanceInfoDTO.promotionTagIcon, true);
            } else if (StringUtils.isNotEmpty(bean.promotionPic)) {
                hotImgPromation.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(context, hotImgPromation, bean.promotionPic, false);
            }
        } else if (bean.smPromotionInfoDTO != null) {//促销
            // There is no pre-start phase here; hotNowStart is shown for every promotion item.
            hotNowStart.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(bean.smPromotionInfoDTO.promotionTagIcon)) {
                ImageLoader2.loadImage(context, hotImgPromation, bean.smPromotionInfoDTO.promotionTagIcon, true);
            } else if (StringUtils.isNotEmpty(bean.promotionPic)) {
                hotImgPromation.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(context, hotImgPromation, bean.promotionPic, false);
            }
            // The tag view is made visible even when neither image string was set.
            hotImgPromation.setVisibility(View.VISIBLE);
            // Overwritten just below, where -1 is replaced by the placeholder text.
            itemHomeSelfHotrepairAdapterPrice.setText(formatPrice(bean.smPromotionInfoDTO.promotionPrice));
            hotrepairProgressLl.setVisibility(View.VISIBLE);
            hotProgress.setProgress(bean.smPromotionInfoDTO.ratio.intValue());
            hotProgressNum.setText("已售" + bean.smPromotionInfoDTO.ratio + "%");
            if (bean.smPromotionInfoDTO.promotionPrice == -1) {
                itemHomeSelfHotrepairAdapterPrice.setText("待检测");
            } else {
                itemHomeSelfHotrepairAdapterPrice.setText(formatPrice(bean.smPromotionInfoDTO.promotionPrice));
            }

            // Old price: positive price struck through, otherwise kept INVISIBLE.
            if (bean.price > 0) {
                itemHomeSelfHotrepairAdapterPricecx.setVisibility(View.VISIBLE);
                itemHomeSelfHotrepairAdapterPricecx.getPaint().setFlags(itemHomeSelfHotrepairAdapterPricecx.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                itemHomeSelfHotrepairAdapterPricecx.setText("¥" + formatPrice(bean.price));
            } else {
                itemHomeSelfHotrepairAdapterPricecx.setText("");
                itemHomeSelfHotrepairAdapterPricecx.setVisibility(View.INVISIBLE);
            }
            // Countdown only when the end is ahead and inside the window; progress stays visible
            // either way.
            endTime = bean.smPromotionInfoDTO.endTime;
            if (endTime > 0) {
                long t = endTime - currTime;
                if (t > 0 && t - AppConstants.TWO_DAYS_SECONDS * 1000 < 0) {
                    countDownTime.setVisibility(View.VISIBLE);
                    countDownTime.setBackground(context.getResources().getDrawable(R.drawable.bg_promation_ff5b2c));
                    CouponUtils.startEndCountdownNoAdapter(t / 1000, countDownTime, HotrepairXAdapter.this);
                }
            }
            hotImgPromation.setVisibility(View.VISIBLE);
        } else {
            // With no promotion data, the tag is hidden unless promotionPic is set below, and
            // officialPrice serves as the old price.
            hotNowStart.setVisibility(View.VISIBLE);
            hotImgPromation.setVisibility(View.GONE);
            if (bean.price == -1) {
                itemHomeSelfHotrepairAdapterPrice.setText("待检测");
            } else {
                itemHomeSelfHotrepairAdapterPrice.setText(formatPrice(bean.price));
            }
            if (bean.officialPrice > 0) {
                itemHomeSelfHotrepairAdapterPricecx.setVisibility(View.VISIBLE);
                itemHomeSelfHotrepairAdapterPricecx.getPaint().setFlags(itemHomeSelfHotrepairAdapterPricecx.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                itemHomeSelfHotrepairAdapterPricecx.setText("¥" + formatPrice(bean.officialPrice));
            } else {
                itemHomeSelfHotrepairAdapterPricecx.setText("");
                itemHomeSelfHotrepairAdapterPricecx.setVisibility(View.INVISIBLE);
            }

            if (StringUtils.isNotEmpty(bean.promotionPic)) {
                hotImgPromation.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(context, hotImgPromation, bean.promotionPic, false);
            }
        }
    }

    /**
     * Fixed two-decimal text with no currency sign, e.g. 12.5 gives "12.50"; callers add "¥" where
     * needed.
     */
    private String formatPrice(double price) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }


}
