/*
 * Binds tag items to a common row, using the item's id field as the image's background resource id
 * and its name and color fields as the two text labels.
 */
package com.jaltevia.android.webApp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.TagBean;

public class PhoneSystemAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {

    public PhoneSystemAdapter() {
        super(R.layout.item_phone_common_adapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, TagBean item) {
        holder.setBackgroundRes(R.id.item_phone_common_adapter_image, item.id);
        holder.setText(R.id.item_phone_common_adapter_text, item.name);
        // The color field is shown as plain text in the size label.
        holder.setText(R.id.item_phone_common_adapter_size, item.color);
    }
}
