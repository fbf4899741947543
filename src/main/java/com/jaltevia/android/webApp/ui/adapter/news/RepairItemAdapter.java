/*
 * Binds one cell of RepairAdapter's brand grid: the name, a highlighted or normal style from
 * isSelect, an authorization badge, and arrow icons for the 更多 and 收起 entries that expand and
 * collapse the grid.
 */
package com.jaltevia.android.webApp.ui.adapter.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.mvp.model.response.BrandEntity;
import com.jaltevia.android.webApp.util.CommonUtil;

public class RepairItemAdapter extends BaseQuickAdapter<BrandEntity,BaseViewHolder> {


    public RepairItemAdapter() {
        super(R.layout.item_repair_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, BrandEntity item) {

        bindBrand(helper, item);
    }
    /**
     * Sets every style in both branches on each bind, because RecyclerView reuses cell views
     * between brands and would otherwise keep an earlier look.
     */
    protected void bindBrand(BaseViewHolder holder, BrandEntity brand) {
        LinearLayout linear = holder.getView(R.id.repair_ll);
        ImageView imgView = holder.getView(R.id.repair_imgs);
        TextView name = holder.getView(R.id.repair_tv);
        TextView tv = holder.getView(R.id.repair_img);

        name.setText(brand.name);

        if (brand.isSelect) {
            name.setTextColor(mContext.getResources().getColor(R.color.colorRoundBg));
            linear.setBackgroundResource(R.drawable.bg_12_select);
        } else {
            name.setTextColor(mContext.getResources().getColor(R.color.tv_gary_normal));
            linear.setBackgroundResource(R.drawable.bg_12);
        }
        tv.setVisibility(View.GONE);
        // The badge appears only when isAuthorization is exactly 1.
        if ( brand.isAuthorization==1 ) {
            tv.setVisibility(View.VISIBLE);
        }
        // The two control entries are recognised by their name text. 更多 gets a down arrow and
        // shows showName instead of its label when that is set; RepairAdapter fills showName with
        // a selected brand from the hidden part. 收起 gets an up arrow. Each arrow has a selected
        // variant.
        if (brand.name.equals("更多") || brand.name.equals("收起")) {
            imgView.setVisibility(View.VISIBLE);
            if (brand.name.equals("更多")) {
                if (brand.isSelect) {
                    imgView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_o_down_select));
                } else {
                    imgView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_o_down));
                }
                if(CommonUtil.isNotEmpty(brand.showName)){
                    name.setText(brand.showName);
                }
            } else {
                if (brand.isSelect) {
                    imgView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_o_up_select));

                } else {
                    imgView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_o_up));
                }
            }

        } else {
           imgView.setVisibility(View.GONE);
        }

    }
}
