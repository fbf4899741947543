/*
 * Renders a mixed list of PhCommonEntity rows whose itemView field picks one of three layouts.
 * Type 1 shows a name, type 2 hosts a three-column nested grid of devices, and type 3 uses its
 * layout as inflated. The three ids given to setIds are read when a device is clicked and passed
 * to WebNavigator.openRepairPage together with that device's id.
 */
package com.jaltevia.android.webApp.ui.adapter.de;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.util.WebNavigator;
import com.jaltevia.android.webApp.mvp.model.response.DeviceBean;
import com.jaltevia.android.webApp.mvp.model.response.PhCommonEntity;

import java.util.List;

public class PhoneAdapter extends BaseMultiItemQuickAdapter<PhCommonEntity, BaseViewHolder> {

    /**
     * These are nullable boxed values and stay null until setIds is called.
     */
    private Integer firstId;
    private Integer secondId;
    private Integer thirdId;


    @Override
    protected void convert(BaseViewHolder helper, PhCommonEntity item) {
        bindEntity(helper, item);
    }

    @Override
    public int getItemType(PhCommonEntity entity, int position) {
        return resolveItemType(entity, position);
    }


    public void setIds(Integer firstId, Integer secondId, Integer thirdId) {
        this.firstId = firstId;
        this.secondId = secondId;
        this.thirdId = thirdId;
    }

    public PhoneAdapter(List<PhCommonEntity> data) {
        super(data);
        // The type codes registered here must match the values of itemView, since resolveItemType
        // returns that field unchanged.
        addItemType(1, R.layout.item_p_r_1);
        addItemType(2, R.layout.item_p_r_2);
        addItemType(3, R.layout.item_p_r_3);
    }


    public int resolveItemType(PhCommonEntity item, int i) {
        return item.itemView;
    }


    protected void bindEntity(BaseViewHolder helper, PhCommonEntity item) {

        if (item.itemView == 1) {
            helper.setText(R.id.mPhName, item.name);
        } else if (item.itemView == 2) {

            // Every bind of a type 2 row creates a new DeviceRgAdapter and a new click listener.
            // setNewData hands that adapter the row's deviceBeans list.
            final RecyclerView mPhRecycleView = (RecyclerView) helper.getView(R.id.mPhRecycleView);
            DeviceRgAdapter mPrAdapter = new DeviceRgAdapter();

            mPhRecycleView.setLayoutManager(new GridLayoutManager(mContext, 3));
            mPrAdapter.setNewData(item.deviceBeans);
            mPhRecycleView.setAdapter(mPrAdapter);
            mPrAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    try {
                        DeviceBean deviceBean = (DeviceBean) adapter.getData().get(position);
                        WebNavigator.openRepairPage(PhoneAdapter.this.mContext, PhoneAdapter.this.firstId, PhoneAdapter.this.secondId, Integer.valueOf(deviceBean.id),PhoneAdapter.this.thirdId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
