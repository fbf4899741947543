/*
 * Binds one home-page repair item (an ItemsBean) into a row whose first and last entries get outer
 * margins: a "more" tile when isShowMore is set, otherwise model, fault, device picture and a
 * price block. The price block takes one of three paths, checked in order: the advance-promotion
 * DTO, then the promotion DTO, then the plain price and officialPrice. Both promotion paths
 * compare their begin and end times against the device clock plus a stored offset. Inside the time
 * window they start a countdown through CouponUtils, passing this adapter. Each bind first hides
 * the optional views, so each path turns on only the views it needs.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.company.common.util.image.ImageLoader;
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
public class HotrepairNewAdapter extends RBAdapter {

    private Context context;

    /**
     * Casts each list element to ItemsBean, so the list must hold only ItemsBean objects or this
     * throws ClassCastException; t1 is passed on as the position.
     */
    @Override
    protected void onInflateData(RBViewHolder holder, Object t, int t1) {
        bindItem(holder, (HomePageResponse.DataBean.ListBean.ItemsBean) t, t1);

    }

    /**
     * The list and id go unchanged to RBAdapter; the raw List type means nothing checks the
     * element type until the cast in onInflateData.
     */
    public HotrepairNewAdapter(Context context, List storeList, int id) {
        super(context, storeList, id);
        this.context = context;
    }

    /**
     * Position affects only the outer margins; every other view state comes from bean.
     */
    protected void bindItem(RBViewHolder holder, final HomePageResponse.DataBean.ListBean.ItemsBean bean, int position) {
        holder.setIsRecyclable(false);
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.home_hot_rel);
        // A new WRAP_CONTENT params object is set on every bind, so margins from an earlier
        // position never linger. The first row gets 12dp on the left and the last row 12dp on the
        // right. In a one-item list, position 0 takes the first branch only, so that row gets just
        // the left margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (position == 0) {
            params.setMargins(SizeUtils.dp2px(12), 0, 0, 0);
            relativeLayout.setLayoutParams(params);
        } else if (position == (getData().size() - 1)) {
            params.setMargins(0, 0, SizeUtils.dp2px(12), 0);
            relativeLayout.setLayoutParams(params);
        } else {
            params.setMargins(0, 0, 0, 0);
            relativeLayout.setLayoutParams(params);
        }

        LinearLayout moreLl = (LinearLayout) holder.getView(R.id.hotrepair_t_more);
        RelativeLayout tRl = (RelativeLayout) holder.getView(R.id.hotrepair_t);
        TextView countTimeTv = (TextView) holder.getView(R.id.hotrepair_countdown_time);
        ImageView pic = (ImageView) holder.getView(R.id.hotrepair_phone_img);
        ImageView picTag = (ImageView) holder.getView(R.id.hotrepair_phone_img_promotion);
        TextView newPriceTv = (TextView) holder.getView(R.id.hotrepair_price);
        TextView oldPriceTv = (TextView) holder.getView(R.id.hotrepair_price_two);
        TextView newPriceTv2 = (TextView) holder.getView(R.id.hotrepair_price2);
        TextView oldPriceTv2 = (TextView) holder.getView(R.id.hotrepair_price_two2);
        holder.setText(R.id.hotrepair_phone_model, StringUtils.toText(bean.modelName));
        holder.setText(R.id.hotrepair_phone_des, StringUtils.toText(bean.malfunctionName));
        ImageLoader.getInstance().load(pic, bean.devicePic);
        TextView originalRepairTv = (TextView) holder.getView(R.id.hotrepair_original_repair);
        LinearLayout originalRepairLl = (LinearLayout) holder.getView(R.id.hotrepair_original_repair_ll);
        LinearLayout priceLl = (LinearLayout) holder.getView(R.id.hotrepair_price_ll);
        LinearLayout progressLl = (LinearLayout) holder.getView(R.id.hotrepair_progress_ll);
        RxTextRoundProgressBar progressBar = (RxTextRoundProgressBar) holder.getView(R.id.hotrepair_progress_view);
        TextView progressTv = (TextView) holder.getView(R.id.hotrepair_progress_number);

        // Hides every optional view before the branches run, so a view shows only when the chosen
        // path turns it on again.
        originalRepairLl.setVisibility(View.GONE);
        originalRepairTv.setVisibility(View.GONE);
        oldPriceTv.setVisibility(View.GONE);
        countTimeTv.setVisibility(View.GONE);
        progressLl.setVisibility(View.GONE);
        priceLl.setVisibility(View.GONE);
        picTag.setVisibility(View.GONE);


        // A "more" tile replaces the whole item layout and skips all price and countdown logic.
        if (bean.isShowMore) {
            tRl.setVisibility(View.GONE);
            moreLl.setVisibility(View.VISIBLE);
            moreLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bean.moreUrlHot is read when the tile is clicked and passed as the "url"
                    // extra to the /app/web_js route.
                    ARouter.getInstance().build("/app/web_js").withString("url", bean.moreUrlHot).navigation();
                }
            });
        } else {
            tRl.setVisibility(View.VISIBLE);
            moreLl.setVisibility(View.GONE);


            /**
             * currTime:系统当前时间
             * beginTime:开始时间
             * endTime:结束时间
             * time：转化后活动时间
             * ratio：进度
             */
            long precisionTime = 0L;
            // Device time plus the long stored under KEY_SYSTEM_TIME (0 when absent), in the same
            // millisecond scale as the DTO begin and end times it is compared with.
            long currTime = System.currentTimeMillis() + SPUtils.getInstance().getLong(AppConstants.KEY_SYSTEM_TIME, 0);
            long endTime = 0L;
            long time = 0L;
            long beginTime = 0L;
            if (bean.smPromotionAdvanceInfoDTO != null) {//预热
                beginTime = bean.smPromotionAdvanceInfoDTO.beginTime;
                endTime = bean.smPromotionAdvanceInfoDTO.endTime;
                // A beginTime of 0 or less counts as no start time. When the start is still ahead,
                // e.g. 90,500 ms away, precisionTime is 90500 and time is 90, because integer
                // division drops the remainder. That whole-second count starts the begin
                // countdown.
                if (beginTime > 0 && beginTime >= currTime) {
                    precisionTime = beginTime - currTime;
                    time = precisionTime / 1000;
                    countTimeTv.setVisibility(View.VISIBLE);
                    CouponUtils.startBeginCountdown(time, countTimeTv, HotrepairNewAdapter.this);
                    countTimeTv.setBackground(context.getResources().getDrawable(R.drawable.bg_promation_333333));
                    originalRepairTv.setVisibility(View.VISIBLE);
                    // Before the start, the regular price is shown next to the countdown with a
                    // "¥" prefix.
                    originalRepairTv.setText("现价购 ¥" + formatPrice(bean.price));
                } else {
                    long t = endTime - currTime;
                    // The end countdown needs a positive endTime that is still ahead and closer
                    // than TWO_DAYS_SECONDS times 1000 ms. For example, if the constant were 100,
                    // t = 50,000 passes because 50,000 - 100,000 < 0.
                    if (endTime > 0 && t > 0 && t - AppConstants.TWO_DAYS_SECONDS * 1000 < 0) {
                        countTimeTv.setVisibility(View.VISIBLE);
                        countTimeTv.setBackground(context.getResources().getDrawable(R.drawable.bg_promation_ff5b2c));
                        CouponUtils.startEndCountdownNoAdapter(t / 1000, countTimeTv, HotrepairNewAdapter.this);
                        progressLl.setVisibility(View.VISIBLE);
                        // ratio must not be null here; intValue() drops any fraction for the bar,
                        // while the label prints ratio as it is.
                        progressBar.setProgress(bean.smPromotionAdvanceInfoDTO.ratio.intValue());
                        progressTv.setText("已售" + bean.smPromotionAdvanceInfoDTO.ratio + "%");
                        // A price of exactly 0 hides the second old-price view instead of showing
                        // "0.00".
                        if (bean.price != 0) {
                            oldPriceTv2.setVisibility(View.VISIBLE);
                            oldPriceTv2.setText(formatPrice(bean.price));
                        } else {
                            oldPriceTv2.setVisibility(View.GONE);
                        }
                    } else {
                        // An ended promotion, one with no endTime and one ending beyond the window
                        // all land here: same progress and old price, no countdown.
                        progressLl.setVisibility(View.VISIBLE);
                        progressBar.setProgress(bean.smPromotionAdvanceInfoDTO.ratio.intValue());
                        progressTv.setText("已售" + bean.smPromotionAdvanceInfoDTO.ratio + "%");
                        if (bean.price != 0) {
                            oldPriceTv2.setVisibility(View.VISIBLE);
                            oldPriceTv2.setText(formatPrice(bean.price));
                        } else {
                            oldPriceTv2.setVisibility(View.GONE);
                        }
                    }
                }
                // Runs after either sub-branch, so the second price block always shows the
                // promotion price, even before the start.
                newPriceTv2.setText(formatPrice(bean.smPromotionAdvanceInfoDTO.promotionPrice));
                originalRepairLl.setVisibility(View.VISIBLE);
                // promotionTagIcon wins over the item's promotionPic; if both are empty nothing is
                // loaded, but picTag is still made visible.
                if (StringUtils.isNotEmpty(bean.smPromotionAdvanceInfoDTO.promotionTagIcon)) {
                    ImageLoader2.loadImage(context, picTag, bean.smPromotionAdvanceInfoDTO.promotionTagIcon, false);
                } else if (StringUtils.isNotEmpty(bean.promotionPic)) {
                    ImageLoader2.loadImage(context, picTag, bean.promotionPic, false);
                }
                picTag.setVisibility(View.VISIBLE);
            } else if (bean.smPromotionInfoDTO != null) {//促销
                endTime = bean.smPromotionInfoDTO.endTime;
                // This first text is replaced by formatPrice output on the out-of-window path
                // below.
                newPriceTv.setText(StringUtils.toText(bean.smPromotionInfoDTO.promotionPrice));
                if (StringUtils.isNotEmpty(bean.smPromotionInfoDTO.promotionTagIcon)) {
                    ImageLoader2.loadImage(context, picTag, bean.smPromotionInfoDTO.promotionTagIcon, false);
                } else if (StringUtils.isNotEmpty(bean.promotionPic)) {
                    ImageLoader2.loadImage(context, picTag, bean.promotionPic, false);
                }
                long t = endTime - currTime;
                // The same window test as the advance path: end still ahead and closer than
                // TWO_DAYS_SECONDS × 1000 ms.
                if (endTime > 0 && t > 0 && t - AppConstants.TWO_DAYS_SECONDS * 1000 < 0) {
                    countTimeTv.setVisibility(View.VISIBLE);
                    countTimeTv.setBackground(context.getResources().getDrawable(R.drawable.bg_promation_ff5b2c));
                    CouponUtils.startEndCountdownNoAdapter(t / 1000, countTimeTv, HotrepairNewAdapter.this);
                    progressLl.setVisibility(View.VISIBLE);
                    originalRepairLl.setVisibility(View.VISIBLE);
                } else {
                    // Outside the window the row switches to the plain price layout and hides the
                    // tag and the second price block.
                    picTag.setVisibility(View.GONE);
                    originalRepairLl.setVisibility(View.GONE);
                    priceLl.setVisibility(View.VISIBLE);
                    // Progress stays only while the end is still ahead; an endTime of 0 gives a
                    // negative difference, so it is hidden.
                    if (endTime - currTime > 0) {
                        progressLl.setVisibility(View.VISIBLE);
                    } else {
                        progressLl.setVisibility(View.GONE);
                    }
                    newPriceTv.setVisibility(View.VISIBLE);
                    // A promotion price of -1 shows the placeholder 待检测 instead of a number.
                    if (bean.smPromotionInfoDTO.promotionPrice == -1) {
                        newPriceTv.setText("待检测");
                    } else {
                        newPriceTv.setText(formatPrice(bean.smPromotionInfoDTO.promotionPrice));
                    }
                    oldPriceTv.setVisibility(View.VISIBLE);
                    // A positive price is shown struck through with "¥"; otherwise the view goes
                    // INVISIBLE, so it still holds its space in the layout.
                    if (bean.price > 0) {
                        oldPriceTv.setVisibility(View.VISIBLE);
                        oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        oldPriceTv.setText("¥" + formatPrice(bean.price));
                    } else {
                        oldPriceTv.setText("");
                        oldPriceTv.setVisibility(View.INVISIBLE);
                    }
                }
                // Set on both paths, though the second price block is visible only inside the
                // window.
                newPriceTv2.setText(formatPrice(bean.smPromotionInfoDTO.promotionPrice));

                oldPriceTv2.setVisibility(View.VISIBLE);
                // Struck-through fallback order: price, then officialPrice, then hide the view
                // when both are 0.
                if (bean.price != 0) {
                    oldPriceTv2.setText(formatPrice(bean.price));
                } else {
                    if (bean.officialPrice != 0) {
                        oldPriceTv2.setText(formatPrice(bean.officialPrice));
                    } else {
                        oldPriceTv2.setVisibility(View.GONE);
                    }
                }
                // picTag starts GONE from the reset and is shown again only inside the countdown
                // window.
                if (endTime > 0 && t > 0 && t - AppConstants.TWO_DAYS_SECONDS * 1000 < 0) {
                    picTag.setVisibility(View.VISIBLE);
                }
                // Progress is set on both paths but shows only where progressLl was made visible.
                progressBar.setProgress(bean.smPromotionInfoDTO.ratio.intValue());
                progressTv.setText("已售" + bean.smPromotionInfoDTO.ratio + "%");

            } else {
                // With no promotion data, the row shows the plain price, with officialPrice as the
                // struck-through old price.
                priceLl.setVisibility(View.VISIBLE);
                newPriceTv.setVisibility(View.VISIBLE);
                // -1 is the same placeholder marker as for promotion prices.
                if (bean.price == -1) {
                    newPriceTv.setText("待检测");
                } else {
                    newPriceTv.setText(formatPrice(bean.price));
                }
                oldPriceTv.setVisibility(View.VISIBLE);
                if (bean.officialPrice > 0) {
                    oldPriceTv.setVisibility(View.VISIBLE);
                    oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    oldPriceTv.setText("¥" + formatPrice(bean.officialPrice));
                } else {
                    oldPriceTv.setText("");
                    oldPriceTv.setVisibility(View.INVISIBLE);
                }

            }
            // setFlags replaces all paint flags. After every path, both old-price views end with
            // exactly strike-through and anti-aliasing, overriding the earlier setFlags calls.
            oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            oldPriceTv2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // Runs after every branch. A non-empty promotionPic shows picTag and requests
            // promotionPic into it, even where a branch hid the tag or loaded promotionTagIcon.
            if (StringUtils.isNotEmpty(bean.promotionPic)) {
                picTag.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(context, picTag, bean.promotionPic, false);
            }
        }
    }

    /**
     * Fixed two-decimal text with no currency sign: 3 gives "3.00" and 12.5 gives "12.50"; callers
     * add "¥" where they need it.
     */
    private String formatPrice(double price) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }


}
