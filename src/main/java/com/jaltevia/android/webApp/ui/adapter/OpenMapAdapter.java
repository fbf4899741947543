/*
 * Binds each MapDhEntity to the adapter_map_dh row layout, writing only its map name. convert
 * casts the raw item and delegates to bindMapName, which subclasses may override.
 */
package com.jaltevia.android.webApp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.mvp.model.response.MapDhEntity;

public class OpenMapAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMapName(helper, (MapDhEntity) item);
    }

    public OpenMapAdapter(){
        super(R.layout.adapter_map_dh);
    }

    /**
     * 地图名字设置
     * @param helper
     * @param data
     */
    protected void bindMapName(BaseViewHolder helper, MapDhEntity data){
        helper.setText(R.id.adapter_map_dh,data.getMapName());
    }
}
