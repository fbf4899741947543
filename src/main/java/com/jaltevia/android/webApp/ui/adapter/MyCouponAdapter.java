/*
 * Binds coupon list rows. Each AppraiseMyCouponRespons.DataBean.DataList item fills the price,
 * threshold, validity, status icons and an expandable instruction text in item_coupon_can_my.
 * onInflateData chooses the price format by discountType: showDiscount renders amounts and
 * showFoldedDiscount renders percentage discounts. The row is then styled by status. setTabType
 * stores a tab code that every later bind reads, so it should be set before the list is shown or
 * followed by a refresh. The expand state lives on each item's isUpDown field, so it survives view
 * recycling.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.util.CommonUtil;
import com.jaltevia.android.webApp.util.DateUtil;
import com.jaltevia.android.webApp.mvp.model.response.AppraiseMyCouponRespons;
import com.jaltevia.android.webApp.ui.widget.CouTextView;

import java.text.DecimalFormat;

public class MyCouponAdapter extends RBAdapter<AppraiseMyCouponRespons.DataBean.DataList> {

    private Context mContext;
    /**
     * Defaults to "1". Only "3" changes binding, and it forces the used icon on every row.
     */
    private String tabType="1";
    public MyCouponAdapter(Context mContext) {
        super(mContext, null, R.layout.item_coupon_can_my);
        this.mContext = mContext;
    }

    public void setTabType(String tabType){
        this.tabType=tabType;
    }


    @Override
    public int getItemCount() {
        // Counts the data rows plus any header and footer layouts the base adapter holds.
        return mData.size()+getFooterLayoutCount()+getHeaderLayoutCount();
    }


    @Override
    protected void onInflateData(RBViewHolder holder, final AppraiseMyCouponRespons.DataBean.DataList item, int position) {
        holder.setViewText(R.id.tv4, item.name);
        TextView priceView = holder.getView(R.id.tv2);//价格
        CouTextView tv_2 = holder.getView(R.id.tv_2);//券

        TextView conditionView = holder.getView(R.id.tv3);//满100
        int discountType = item.discountType;
        // The threshold text is built for every type but shown only for types 0 and 2.
        // DecimalFormat "#.##" drops trailing zeros, so a startFee of 100.0 gives 100 and 99.5
        // gives 99.5.
        String substring2String = "满" + new DecimalFormat("#.##").format(item.startFee) + "可用";
        // Types 0 and 1 show a money amount with the tv_2 label, while types 2 and 3 show a
        // percentage discount and hide that label. Types 0 and 2 also show the threshold line. Any
        // other type leaves these three views as the recycled row had them.
        if (discountType == 0) {//减价
            showDiscount(item.discount, priceView);
            conditionView.setText(substring2String);
            conditionView.setVisibility(View.VISIBLE);
            tv_2.setVisibility(View.VISIBLE);
        } else if (discountType == 1) {
            showDiscount(item.discount, priceView);
            tv_2.setVisibility(View.VISIBLE);
            conditionView.setVisibility(View.GONE);
        } else if (discountType == 2) { //打折
            // An exact zero discount replaces the number with a fixed text instead of showing 0.
            if (0.0 == item.discount) {
                priceView.setText("免单");
            } else {
                showFoldedDiscount(item.discount, priceView);
            }
            holder.setViewText(R.id.tv3, substring2String);
            conditionView.setVisibility(View.VISIBLE);
            tv_2.setVisibility(View.GONE);
        } else if (discountType == 3) {
            if (0.0 == item.discount) {
                priceView.setText("免单");
            } else {
                showFoldedDiscount(item.discount, priceView);
            }
            conditionView.setVisibility(View.GONE);
            tv_2.setVisibility(View.GONE);
        }
        // The date range and text colour are written before the status switch, so a recycled row
        // that showed the status 1 countdown gets the default text and colour back.
        holder.setViewText(R.id.tv5, DateUtil.formatDateOnly(item.startTime) + " ~ " + DateUtil.formatDateOnly(item.endTime));
        holder.setViewTextColor(R.id.tv5, mContext.getResources().getColor(R.color.background_333333));

        LinearLayout tv1 = holder.getView(R.id.tv1);//背景色
        ImageView iv1 = holder.getView(R.id.iv1);//背景色
        ImageView iv2 = holder.getView(R.id.iv2);//已使用图标

        ImageView iv_lock = holder.getView(R.id.iv_lock);//锁定图标
        ImageView iv_outtime = holder.getView(R.id.iv_outtime);//过期

        TextView tv6 = holder.getView(R.id.tv6);//描述
        LinearLayout linearLayout2 = holder.getView(R.id.linearLayout2);//描述
        ImageView coupon_down = holder.getView(R.id.coupon_down);
        ImageView coupon_up = holder.getView(R.id.coupon_up);
        LinearLayout coupon_down_up = holder.getView(R.id.coupon_down_up);

        // Each listed status sets all three overlay icons and the background, so a recycled row is
        // fully reset. An unlisted status leaves them as they were.
        switch (item.status) {
            case 1://未使用
                tv1.setBackground(mContext.getResources().getDrawable(R.drawable.icon_coupon_bg_normal));
                // leftTime is divided by 60000, treating it as milliseconds. Under 10080 minutes
                // (seven days), the date range is replaced by a countdown: 90,061,000 ms gives
                // 1501 minutes, which is 1 day, 1 hour and 1 minute.
                long allTime = item.leftTime;
                allTime = allTime / (1000 * 60);//总分钟
                long leftTime = 0;
                if (allTime < 10080) {
                    leftTime = allTime / (60 * 24);//天

                    long leftHour = allTime / 60 % 24;//时
                    long leftMinute = allTime % 60;//分
                    holder.setViewTextColor(R.id.tv5, mContext.getResources().getColor(R.color.tv_coupon_fa5e24));
                    holder.setViewText(R.id.tv5, leftTime + "天" + leftHour + "时" + leftMinute + "分后到期");
                }
                iv_lock.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv_outtime.setVisibility(View.GONE);
                break;
            case 2://锁定
                iv_lock.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                iv_outtime.setVisibility(View.GONE);
                tv1.setBackground(mContext.getResources().getDrawable(R.drawable.icon_coupon_bg_no_normal));
                break;
            case 3://已使用

                iv_lock.setVisibility(View.GONE);
                iv2.setVisibility(View.VISIBLE);
                iv_outtime.setVisibility(View.GONE);

                tv1.setBackground(mContext.getResources().getDrawable(R.drawable.icon_coupon_bg_no_normal));
                break;
            case 4://已过期
                iv_lock.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv_outtime.setVisibility(View.VISIBLE);
                tv1.setBackground(mContext.getResources().getDrawable(R.drawable.icon_coupon_bg_no_normal));
                break;

        }

        // Runs after the status switch, so on tab "3" the used icon wins whatever the status. The
        // background chosen by status stays.
        switch (tabType){
            case "3":
                iv_lock.setVisibility(View.GONE);
                iv2.setVisibility(View.VISIBLE);
                iv_outtime.setVisibility(View.GONE);
                break;
        }

        // A blank instruction hides the whole block. Otherwise the estimated line count decides
        // whether the toggle shows.
        if (CommonUtil.isBlank(item.instruction)) {
            linearLayout2.setVisibility(View.GONE);
        } else {
            linearLayout2.setVisibility(View.VISIBLE);
            tv6.setText(item.instruction);
            int len = item.instruction.length();
            // Assumes 25 characters per line, rounded up: 60 characters give 3 lines, while 25 or
            // fewer give one line and no expand toggle.
            final int lineCount = (len + 24) / 25;  // 内容对应行数
            // 超过一行时显示展开/收起
            if (lineCount > 1) {
                coupon_down_up.setVisibility(View.VISIBLE);
                tv6.setMaxLines(item.isUpDown ? lineCount : 1);
                coupon_down.setVisibility(item.isUpDown ? View.GONE : View.VISIBLE);
                coupon_up.setVisibility(item.isUpDown ? View.VISIBLE : View.GONE);
                // The expanded state is kept on the item itself. Expanding shows lineCount lines,
                // which is rounded up.
                linearLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isUpDown) {
                            item.isUpDown = false;
                            tv6.setMaxLines(1);
                            coupon_down.setVisibility(View.VISIBLE);
                            coupon_up.setVisibility(View.GONE);
                        } else {
                            item.isUpDown = true;

                            tv6.setMaxLines(lineCount);
                            coupon_down.setVisibility(View.GONE);
                            coupon_up.setVisibility(View.VISIBLE);
                        }
                    }
                });

            } else {
                // Clearing the listener and lifting the line limit undo what an expanded
                // multi-line row may have left on this recycled view.
                coupon_down_up.setVisibility(View.GONE);
                linearLayout2.setOnClickListener(null);
                tv6.setMaxLines(Integer.MAX_VALUE);
            }
        }
    }

    /**
     * Formats an amount with at most two decimals, so 20.0 becomes 20 and 5.5 stays 5.5, then
     * passes it through CommonUtil.toStringValue.
     */
    private void showDiscount(double discount, TextView money) {
        DecimalFormat ss = new DecimalFormat("#.##");
        String s1 = ss.format(discount);
        money.setText(CommonUtil.toStringValue(s1));
    }

    /**
     * Appends one character after the number and sizes the spans in dip. For 8.5 the text is four
     * characters: indices 0 to 2 are set at 24dp and the last at 15dp.
     */
    private void showFoldedDiscount(double discount, TextView money) {
        //折扣
        DecimalFormat ss = new DecimalFormat("#.##");
        String s1 = ss.format(discount);
        Spannable text = new SpannableString(s1 + "折");
        text.setSpan(new AbsoluteSizeSpan(24, true), 0, text.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//设置数字的字号
        text.setSpan(new AbsoluteSizeSpan(15, true), text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);//设置“折”字的字号
        money.setText(text);
    }

}
