/*
 * Adapts a list of PhoneSelfBean entries to rows of adapter_share_phone through RBAdapter. Its
 * onInflateData hook casts each item and passes it to bindPhone, which fills one image and one
 * label from the bean's grayIcon and name.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.content.Context;

import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.PhoneSelfBean;

import java.util.List;

public class SharePhoneAdapter extends RBAdapter {

    public SharePhoneAdapter(Context context, List<PhoneSelfBean> dataList) {
        super(context, dataList, R.layout.adapter_share_phone);
    }

    @Override
    protected void onInflateData(RBViewHolder holder, Object itemData, int position) {
        // A list element of any other type fails this cast with ClassCastException.
        bindPhone(holder,(PhoneSelfBean)itemData,position);
    }

    protected void bindPhone(RBViewHolder holder, PhoneSelfBean itemData, int position) {
        // grayIcon is used as a drawable resource id and set as the image view's background, not
        // its source.
        holder.setBackgroundRes(R.id.adapter_share_img,itemData.grayIcon);
        holder.setText(R.id.adapter_share_txt,itemData.name);
    }
}
