/*
 * Renders each recommended repair offer as a card in the horizontal pager of the recommendation
 * row. Card size comes from itemWidthDp measured against a 375-unit design width. The text shows
 * the fault name, the method with its warranty, and a price that uses the promotion price whenever
 * a promotion exists.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.PhoneSelfBean;
import com.jaltevia.android.webApp.utils.home.CouponUtils;
import com.jaltevia.android.webApp.utils.StringUtils;
import com.jaltevia.android.webApp.phone.check.PhoneInfoHelper;

import java.util.List;

public class AbNormalRecommendAdapter extends BaseQuickAdapter<PhoneSelfBean,BaseViewHolder> {
    /**
     * The same list given to the superclass; it is used only to read the card count for sizing.
     */
    private List<PhoneSelfBean> items;
    /**
     * Width basis: the code passes 300, 110 and 10 times this value to CouponUtils.divide with
     * 375.0 for the card width, height and end margins.
     */
    private int itemWidthDp = 0;

    public AbNormalRecommendAdapter(List<PhoneSelfBean> data,int itemWidthDp) {
        super(R.layout.adapter_item_phone_abnormal_recommend, data);
        this.items=data;
        this.itemWidthDp=itemWidthDp;
    }

    public void setItemWidthDp(int itemWidthDp) {
        this.itemWidthDp = itemWidthDp;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneSelfBean item) {
        fillRecommendItem(helper,item);
    }

    protected void fillRecommendItem(BaseViewHolder holder, PhoneSelfBean item) {
        LinearLayout layout=holder. getView(R.id.adapter_item_phone_abnormal_recommend_adapter_ll);
        TextView title=holder. getView(R.id.adapter_recommend_title);
        TextView content=holder. getView(R.id.adapter_recommend_content);
        TextView fh=holder. getView(R.id.adapter_recommend_fh);
        TextView price=holder. getView(R.id.adapter_recommend_price);
        ImageView tejia=holder. getView(R.id.adapter_recommend_promation);

        try {
            if (items != null && items.size() > 0) {
                // A lone card fills the width (match_parent) with 10-unit margins on both sides
                // instead of taking the 300-unit width.
                if (items.size() == 1) {
                    int height = (int) CouponUtils.divide(110 * itemWidthDp, 375.0, 1);
                    int right = (int) CouponUtils.divide(10 * itemWidthDp, 375.0, 1);
                    int left = (int) CouponUtils.divide(10 * itemWidthDp, 375.0, 1);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    layoutParams.setMargins(left, 0, right, 0);
                    layout.setLayoutParams(layoutParams);
                } else {
                    int width = (int) CouponUtils.divide(300 * itemWidthDp, 375.0, 1);
                    int height = (int) CouponUtils.divide(110 * itemWidthDp, 375.0, 1);
                    // Only the first card gets a leading margin and only the last gets a trailing
                    // one. With 3 cards, position 0 gets a left margin, position 2 a right margin
                    // and position 1 neither.
                    int right = holder.getPosition() == items.size()-1 ? (int) CouponUtils.divide(10 * itemWidthDp, 375.0, 1) : 0;
                    int left = holder.getPosition() == 0 ? (int) CouponUtils.divide(10 * itemWidthDp, 375.0, 1) : 0;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    layoutParams.setMargins(left, 0, right, 0);
                    layout.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            // A sizing failure is printed and the card keeps its previous layout params; the text
            // binding below still runs.
            e.printStackTrace();
        }

    if(item!=null){
        title.setText(StringUtils.valueOf(item.malfunctionName));
        String guarantee;
        //质保
        if(item.warrantyPeriod == -1){
            guarantee =  "终生保修";
        }else if(item.warrantyPeriod == 0){
            guarantee =  "不保修";
        }else {
            guarantee = StringUtils.valueOf(item.warrantyPeriod) + "天";
        }
        content.setText(StringUtils.valueOf(item.method) + "（质保"+guarantee+"）");
        //判断促销
        if(item.promotionInfo!=null){
            tejia.setVisibility(View.VISIBLE);
            //价格
            if(item.promotionInfo.promotionPrice>=0.0d){
                double d=item.promotionInfo.promotionPrice;
                price.setText(StringUtils.valueOf(PhoneInfoHelper.formatDecimal(d)));
            }else {
                price.setText("待检测");
            }
        }else {
            tejia.setVisibility(View.GONE);
            //价格
            if(item.price>=0.0d){
                double d=item.price;
                price.setText(StringUtils.valueOf(PhoneInfoHelper.formatDecimal(d)));
            }else {
                price.setText("待检测");
            }
        }
    }
    }
}
