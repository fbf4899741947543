/*
 * Binds user coupon entries in a BaseQuickAdapter list using the item_coupon_can_use layout.
 * convert casts each item, and bindCoupon fills the name, the discount chosen by discountType, the
 * validity dates and the check icon. It then styles the row as usable or not from ableForOrder,
 * and a usable coupon within seven days of expiry shows a countdown in place of the date range.
 * setDiscountText and setDiscountSpan format the discount with at most two decimals.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.mvp.model.response.ApiUserCouponResponse;
import com.jaltevia.android.webApp.ui.widget.CouTextView;
import com.jaltevia.android.webApp.util.DateUtil;
import com.jaltevia.android.webApp.utils.StringUtils;

import java.text.DecimalFormat;

public class UserCouponAdapter extends BaseQuickAdapter {
    public UserCouponAdapter() {
        super(R.layout.item_coupon_can_use);
    }
    private String filter;

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindCoupon(baseViewHolder,(ApiUserCouponResponse.DataBean.DataList)o);
    }

    protected void bindCoupon(BaseViewHolder baseViewHolder, ApiUserCouponResponse.DataBean.DataList itemCoupon) {
        baseViewHolder.setText(R.id.tv4,itemCoupon.name);
        //折扣
        TextView tv2 = baseViewHolder.getView(R.id.tv2);
        CouTextView tv_2 = baseViewHolder.getView(R.id.tv_2);
        TextView tv3 = baseViewHolder.getView(R.id.tv3);
        int discountType = itemCoupon.discountType;
        // The "#.##" pattern drops trailing zeros, so a startFee of 100 gives "满100可用" and 99.5
        // gives "满99.5可用".
        DecimalFormat df = new DecimalFormat("#.##");
        String needString = "满" + df.format(itemCoupon.startFee) + "可用";
        // Types 0 and 1 show the plain number with tv_2 visible. Types 2 and 3 show "免单" for a
        // zero discount, or else a number with a smaller "折" suffix, and hide tv_2. Types 0 and 2
        // show the minimum-spend line, while 1 and 3 hide it. Any other value leaves these three
        // views as they were last bound.
        switch (discountType){
            case 0:
                setDiscountText(itemCoupon.discount,tv2);
                tv3.setText(needString);
                tv3.setVisibility(View.VISIBLE);
               tv_2.setVisibility(View.VISIBLE);

                break;
            case 1:
                setDiscountText(itemCoupon.discount,tv2);
                tv_2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.GONE);
                break;
            case 2:
                if(0 == itemCoupon.discount){
                    tv2.setText("免单");
                }else{
                    setDiscountSpan(itemCoupon.discount,tv2);
                }

                baseViewHolder.setText(R.id.tv3, needString);
                tv3.setVisibility(View.VISIBLE);
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                if(0 == itemCoupon.discount){
                    tv2.setText("免单");
                }else{
                    setDiscountSpan(itemCoupon.discount,tv2);
                }
                tv3.setVisibility(View.GONE);
                tv_2.setVisibility(View.GONE);
                break;
        }
        baseViewHolder.setText(R.id.tv5, DateUtil.formatDateOnly(itemCoupon.  startTime)+" ~ "+DateUtil.formatDateOnly(itemCoupon.  endTime));
        // The colour is set on every bind, so a reused row that was turned into an orange
        // countdown gets its normal colour back.
        baseViewHolder.setTextColor(R.id.tv5,mContext.getResources().getColor(R.color.background_333333));
        ImageView cb1 =(ImageView) baseViewHolder.getView(R.id.cb1);
        LinearLayout tv1 = baseViewHolder.getView(R.id.tv1);
        ImageView iv_tjbf = baseViewHolder.getView(R.id.iv_tjbf);
        TextView tv6 = baseViewHolder.getView(R.id.tv6);
        // The check icon follows isCheckStatus whether or not the coupon is usable.
        if(itemCoupon.isCheckStatus){
            cb1.setImageResource(R.drawable.icon_coupon_check);
        }else{
            cb1.setImageResource(R.drawable.icon_coupon_checkno);
        }
        if(itemCoupon.ableForOrder){

            cb1.setVisibility(View.VISIBLE);
            iv_tjbf.setVisibility(View.GONE);
            tv6.setVisibility(View.GONE);
            tv1.setBackground(mContext.getResources().getDrawable(R.drawable.icon_coupon_bg_normal));


            // Dividing by 60000 turns milliseconds into whole minutes.
            long leftTime = itemCoupon.leftTime / (1000 * 60);// 相差分钟

            // Below 10080 minutes (7 days), the date range is replaced by a countdown: 1500
            // minutes gives day 1, hour 25 % 24 = 1 and minute 0, so the text is "1天1时0分后到期".
            if (leftTime < (60 * 24 * 7)) {
                final long day = leftTime / (60 * 24);
                final long hour = (leftTime / 60) % 24;
                final long min = leftTime % 60;
                // 剩余不足7天,设置颜色和剩余时间
                baseViewHolder.setTextColor(R.id.tv5, mContext.getResources().getColor(R.color.tv_coupon_fa5e24));
                baseViewHolder.setText(R.id.tv5, String.valueOf(day) + "天" + hour + "时" + min + "分后到期");
            }

        }else{
            // An unusable coupon hides the checkbox, shows the badge and the reason in tv6, and
            // switches to the greyed background.
            cb1.setVisibility(View.GONE);
            iv_tjbf.setVisibility(View.VISIBLE);
            tv6.setVisibility(View.VISIBLE);
            tv1.setBackground(mContext.getResources().getDrawable(R.drawable.icon_coupon_bg_no_normal));
            tv6.setText(String.valueOf(itemCoupon.unableForOrderReason));

        }
    }

    private void setDiscountText(float discount,TextView discountText){
        DecimalFormat df = new DecimalFormat("#.##");
        String discountStr = df.format(discount);
        discountText.setText( StringUtils.objectToText(discountStr));
    }

    private void setDiscountSpan(float discount,TextView discountText){
        DecimalFormat df = new DecimalFormat("#.##");
        String discountStr = df.format(discount);
        // For a discount of 8.5 the text "8.5折" has length 4: characters 0 to 2 get 24 and the
        // final 折 gets 15, with the true flag making both sizes dip.
        Spannable mSpannableOfPartColor = new SpannableString(discountStr+"折") ;
        // 设置字号
        mSpannableOfPartColor.setSpan(
                new AbsoluteSizeSpan(24, true),
                0,
                mSpannableOfPartColor.length() - 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mSpannableOfPartColor.setSpan(
                new AbsoluteSizeSpan(15, true),
                mSpannableOfPartColor.length() - 1,
                mSpannableOfPartColor.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        discountText.setText(mSpannableOfPartColor);

    }
}
