/*
 * Binds each finished self-check item to a single row layout, showing its name, its icon as a
 * background, and a status label whose text and colour come from the status code.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.PhoneSelfBean;

/**
 * @Description:检测结束
 */
public class PhoneFinishAdapter extends BaseQuickAdapter<PhoneSelfBean, BaseViewHolder> {
    public PhoneFinishAdapter() {
        super(R.layout.item_phone_finish_adapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, PhoneSelfBean item) {
        holder.setText(R.id.phone_adapter_name, item.name);
        holder.setBackgroundRes(R.id.phone_adapter_head, item.iconRes);
        TextView textViewStatus = holder.getView(R.id.phone_adapter_status);
        ProgressBar progressBart = holder.getView(R.id.phone_adapter_progress);

        // These defaults apply to any status other than 0, 1 or 3, giving an empty label in
        // divider_gray. For example, status 2 shows nothing.
        String strDetationStatu = "";
        int detetionStatu = R.color.divider_gray;
        switch (item.status) {
            case 0://正常
                strDetationStatu = "正常";
                detetionStatu = R.color.detetion_normal;
                break;
            case 1://异常
                strDetationStatu = "异常";
                detetionStatu = R.color.detetion_normal_no;
                break;
            case 3://未检测
                strDetationStatu = "未检测";
                detetionStatu = R.color.detetion_no;
                break;
            default:
                break;
        }
        textViewStatus.setText(strDetationStatu);
        // The colour is a resource id and is resolved to an actual colour through the adapter's
        // context.
        textViewStatus.setTextColor(mContext.getResources().getColor(detetionStatu));
    }
}
