/*
 * Shows brand tabs in item_p_t cells. The checked brand is drawn larger and in the highlight
 * color, with its indicator image visible.
 */
package com.jaltevia.android.webApp.ui.adapter.de;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.mvp.model.response.BrandBean;

public class DeviceTopAdapter extends BaseQuickAdapter<BrandBean, BaseViewHolder> {


    public DeviceTopAdapter() {
        super(R.layout.item_p_t);
    }


    @Override
    protected void convert(BaseViewHolder helper, BrandBean item) {
        bindBrandItem(helper, item);
    }


    protected void bindBrandItem(BaseViewHolder helper, BrandBean item) {

        TextView mPTopName = (TextView) helper.getView(R.id.mPTopName);
        ImageView mPTopImg = (ImageView) helper.getView(R.id.mPTopImg);

        mPTopName.setText(item.name);
        // Every property changed for the checked state is reset in the other branch, because
        // RecyclerView reuses cells. setTextSize with one argument takes scaled pixels, so sizes
        // 15 and 14 follow the user's font size setting.
        if (item.isCheck) {
            mPTopName.setTextSize(15);
            mPTopName.setTextColor(mContext.getResources().getColor(R.color.colorRoundBg));
            mPTopImg.setVisibility(View.VISIBLE);
        } else {
            mPTopName.setTextSize(14);
            mPTopName.setTextColor(mContext.getResources().getColor(R.color.font_333333));
            mPTopImg.setVisibility(View.GONE);
        }
    }
}
