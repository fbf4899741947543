/*
 * Draws one banner indicator dot per CommonEntity in adapter_banner_indicator. The background
 * drawable depends on the item's isCheck flag.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.mvp.model.response.CommonEntity;

public class BannerIndicatorAadapter extends BaseQuickAdapter{
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be CommonEntity instances; any other type fails this cast.
        CommonEntity comm=(CommonEntity) item;
        bindIndicator(helper,comm);
    }

    public BannerIndicatorAadapter() {
        super(R.layout.adapter_banner_indicator);
    }
    protected void bindIndicator(BaseViewHolder parent, CommonEntity item) {
        ImageView mBannerIndicatorImg=parent.getView(R.id.mBannerIndicatorImg);
        // The adapter only reads the selection. To move the highlight, callers must update isCheck
        // on the entities and refresh the adapter. A checked item gets bg_bannner_ind1 and an
        // unchecked one gets bg_bannner_ind2.
        if(item.isCheck){
            mBannerIndicatorImg.setBackgroundResource(R.drawable.bg_bannner_ind1);
        }else{
            mBannerIndicatorImg.setBackgroundResource(R.drawable.bg_bannner_ind2);
        }
    }

}
