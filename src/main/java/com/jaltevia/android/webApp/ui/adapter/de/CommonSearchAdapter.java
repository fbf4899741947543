/*
 * Shows search results in item_common_search rows. Each row's text is the brand name and device
 * name of a PhoneBean, joined by one space.
 */
package com.jaltevia.android.webApp.ui.adapter.de;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.mvp.model.response.PhoneBean;

public class CommonSearchAdapter extends BaseQuickAdapter<PhoneBean, BaseViewHolder> {


    public CommonSearchAdapter() {
        super(R.layout.item_common_search);
    }


    @Override
    protected void convert(BaseViewHolder helper, PhoneBean item) {

        bindSearchItem(helper, item);

    }


    protected void bindSearchItem(BaseViewHolder helper, PhoneBean item) {
        // String concatenation turns a null field into the text "null" instead of leaving it out.
        helper.setText(R.id.common_search_item_text, item.brandName + " " + item.deviceName);
    }
}
