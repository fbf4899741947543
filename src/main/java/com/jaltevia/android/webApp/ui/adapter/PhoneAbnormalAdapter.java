/*
 * Shows phone self-check results in a list whose row layout depends on each PhoneSelfBean's item
 * type. getItemType delegates to resolveItemType, which returns the bean's own type, and the
 * constructor maps types 0 to 4 to layouts. convert casts each item and calls convertItem, which
 * fills in the icon and name; for type 0 it also fills in the market price and the repair or
 * promotion price. A divider is hidden on the row whose bean position equals the last data index.
 * setShowDivider, read on each bind, can turn off the type 0 dividers entirely.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.PhoneSelfBean;
import com.jaltevia.android.webApp.util.CommonUtil;
import com.jaltevia.android.webApp.phone.check.PhoneInfoHelper;

import java.util.List;

/**
 * 功  能: 手机异常检测适配器
 */
public class PhoneAbnormalAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Consulted only for type 0 rows. Other types always follow the last-item rule.
     */
    private boolean showDivider = true;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (PhoneSelfBean) item);
    }

    @Override
    public int getItemType(Object item, int position) {
        return resolveItemType((PhoneSelfBean) item, position);
    }

    /**
     * 功  能: 构造
     *
     * @param mContext
     * @param data
     */
    public PhoneAbnormalAdapter(Context mContext, List data) {
        super(data);
        this.mContext = mContext;
        // Type 2 maps to a footer-like layout, but convertItem has no branch for it, so that
        // layout is inflated and left unbound.
        addItemType(0, R.layout.item_phone_abnormal);
        addItemType(1, R.layout.item_phone_abnormal_two);
        addItemType(2, R.layout.item_phone_detection_footview);
        addItemType(3, R.layout.item_phone_abnormal_there);
        addItemType(4, R.layout.item_phone_abnormal_error);
    }

    /**
     * 功  能: 是否显示分割线
     *
     * @param showDivider
     */
    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }


    @Override
    public int getItemCount() {
        // Counts the data rows plus the header and footer layouts from the base adapter.
        return mData.size() + getFooterLayoutCount() + getHeaderLayoutCount();
    }


    /**
     * 按条目类型绑定视图
     *
     * @param helper
     * @param data
     */
    protected void convertItem(BaseViewHolder helper, final PhoneSelfBean data) {
        switch (data.getItemType()) {
            case 0:
                helper.setBackgroundRes(R.id.item_phone_abnormal_image, data.grayIcon);
                helper.setText(R.id.item_phone_abnormal_name, data.name);
                TextView item_phone_abnormal_bazaar = helper.getView(R.id.item_phone_abnormal_bazaar);//市场价格
                ImageView item_phone_abnormal_promotion = helper.getView(R.id.item_phone_abnormal_promotion);//促销图标
                TextView item_phone_abnormal_maintain = helper.getView(R.id.item_phone_abnormal_maintain);//维修价/促销价格
                TextView item_phone_abnormal_wx_promation = helper.getView(R.id.item_phone_abnormal_wx_promation);//维修价/促销价
                View item_phone_abnormal_line = helper.getView(R.id.item_phone_abnormal_line);


                // A zero or negative market price hides the line rather than showing 0.
                if (data.marketPrice > 0) {
                    item_phone_abnormal_bazaar.setVisibility(View.VISIBLE);
                    item_phone_abnormal_bazaar.setText("市场价：" + CommonUtil.toStringValue(PhoneInfoHelper.formatDecimal(data.marketPrice)));
                } else {
                    item_phone_abnormal_bazaar.setVisibility(View.GONE);
                }

                // A promotion switches the label, shows the promotion icon and uses promotionPrice
                // instead of price. In either path a negative price shows the pending-check text
                // in place of a number, while zero is shown as a price.
                if (data.promotionInfo != null) {//现优惠价
                    item_phone_abnormal_wx_promation.setText("促销价：");
                    item_phone_abnormal_promotion.setVisibility(View.VISIBLE);
                    if (data.promotionInfo.promotionPrice >= 0) {
                        item_phone_abnormal_maintain.setText(CommonUtil.toStringValue(PhoneInfoHelper.formatDecimal(data.promotionInfo.promotionPrice)));
                    } else {
                        item_phone_abnormal_maintain.setText("待检测");
                    }
                } else {
                    item_phone_abnormal_wx_promation.setText("维修价：");
                    item_phone_abnormal_promotion.setVisibility(View.GONE);
                    if (data.price >= 0) {
                        item_phone_abnormal_maintain.setText(CommonUtil.toStringValue(PhoneInfoHelper.formatDecimal(data.price)));
                    } else {
                        item_phone_abnormal_maintain.setText("待检测");
                    }
                }
                // Exceptions in the divider logic are printed and swallowed, so the row still
                // binds with the line left as it last was.
                try {
                    if (showDivider) {
                        //屏幕中最后一条不显示的是横线
                        if (mData != null && mData.size() > 0 && mData.size() - 1 == data.position) {
                            item_phone_abnormal_line.setVisibility(View.GONE);
                        } else {
                            item_phone_abnormal_line.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //不显示横线
                        item_phone_abnormal_line.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }


                break;
            case 1:
                helper.setBackgroundRes(R.id.item_phone_abnormal_image, data.grayIcon);
                helper.setText(R.id.item_phone_abnormal_name, data.name);
                View item_phone_abnormal_line_two = helper.getView(R.id.item_phone_abnormal_line_two);
                //屏幕中最后一条不显示的是横线
                if (mData != null && mData.size() > 0 && mData.size() - 1 == data.position) {
                    item_phone_abnormal_line_two.setVisibility(View.GONE);
                } else {
                    item_phone_abnormal_line_two.setVisibility(View.VISIBLE);
                }
                break;
            // Type 4 writes to its own image and name ids but reuses the
            // item_phone_abnormal_line_there divider id that type 3 also uses.
            case 4:
                helper.setBackgroundRes(R.id.item_phone_abnormal_abnormal_image, data.grayIcon);
                helper.setText(R.id.item_phone_abnormal_abnormal_name, data.name);
                View item_phone_abnormal_line_there_two = helper.getView(R.id.item_phone_abnormal_line_there);
                //屏幕中最后一条不显示的是横线
                if (mData != null && mData.size() > 0 && mData.size() - 1 == data.position) {
                    item_phone_abnormal_line_there_two.setVisibility(View.GONE);
                } else {
                    item_phone_abnormal_line_there_two.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                helper.setBackgroundRes(R.id.item_phone_abnormal_success_image, data.grayIcon);
                helper.setText(R.id.item_phone_abnormal_success_name, data.name);
                View item_phone_abnormal_line_there = helper.getView(R.id.item_phone_abnormal_line_there);
                //屏幕中最后一条不显示的是横线
                if (mData != null && mData.size() > 0 && mData.size() - 1 == data.position) {
                    item_phone_abnormal_line_there.setVisibility(View.GONE);
                } else {
                    item_phone_abnormal_line_there.setVisibility(View.VISIBLE);
                }
                break;
            // Type 2 and any unregistered type fall through here and bind nothing.
            default:
                break;
        }

    }

    /**
     * Ignores index. The type comes only from the bean, and values outside 0 to 4 have no layout
     * registered in this adapter.
     */
    public int resolveItemType(PhoneSelfBean data, int index) {
        return data.getItemType();
    }
}
