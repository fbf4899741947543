/*
 * Binds self-check items to a single row layout with a name, a background icon, and either a
 * status label or a progress bar. Status codes 0 to 4 each map to a label and a colour. Status 2
 * (checking) swaps the label for the progress bar. The statusVisible flag can hide the label on
 * every row, whatever the status.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.PhoneSelfBean;

/**
 * @Description:监测结束后列表adapter
 */
public class PhoneSelfAdapter extends BaseQuickAdapter<PhoneSelfBean, BaseViewHolder> {

    /**
     * When false, the status label stays hidden on every row. The progress bar still follows the
     * status.
     */
    private boolean statusVisible = true;

    public void setStatusVisible(boolean statusVisible) {
        // This only stores the flag. Rows already bound keep their old visibility until the
        // adapter binds them again.
        this.statusVisible = statusVisible;
    }

    public PhoneSelfAdapter() {
        super(R.layout.item_phone_self_adapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, PhoneSelfBean item) {
        holder.setText(R.id.phone_adapter_name, item.name);
        holder.setBackgroundRes(R.id.phone_adapter_head, item.iconRes);
        TextView textViewStatus = holder.getView(R.id.phone_adapter_status);
        ProgressBar progressBart = holder.getView(R.id.phone_adapter_progress);

        String strDetationStatu = "";
        // The gray default is kept for any code outside 0 to 4, and the label text is then empty.
        int detetionStatu = R.color.divider_gray;
        switch (item.status) {
            case 0://正常
                strDetationStatu = "正常";
                detetionStatu = R.color.green;
                break;
            case 1://异常
                strDetationStatu = "异常";
                detetionStatu = R.color.red;
                break;
            case 2://正在检测
                strDetationStatu = "检测中...";
                detetionStatu = R.color.black;
                break;
            case 3://未检测
                strDetationStatu = "未检测";
                detetionStatu = R.color.yellow;
                break;
            case 4://待检测
                strDetationStatu = "待检测";
                detetionStatu = R.color.text_gray;
                break;
            default:
                break;
        }
        //检测中显示进度条，其余显示状态文字
        if (item.status != 2) {
            // Status 2 hides the label and shows the bar, and every other code does the reverse.
            // The label text is still set below, even when it is hidden.
            setStatusVisibility(textViewStatus, progressBart, View.VISIBLE, View.GONE);
        } else {
            setStatusVisibility(textViewStatus, progressBart, View.GONE, View.VISIBLE);
        }
        textViewStatus.setText(strDetationStatu);
        textViewStatus.setTextColor(mContext.getResources().getColor(detetionStatu));
    }

    private void setStatusVisibility(TextView textViewStatus, ProgressBar progressBart, int statusVisibility, int progressBartVisibility) {
        // Hiding the label here overrides the visibility requested for it.
        if (statusVisible){
            textViewStatus.setVisibility(statusVisibility);
        }else {
            textViewStatus.setVisibility(View.GONE);
        }

        // The bar's visibility follows the status alone and ignores statusVisible.
        progressBart.setVisibility(progressBartVisibility);
    }

}
