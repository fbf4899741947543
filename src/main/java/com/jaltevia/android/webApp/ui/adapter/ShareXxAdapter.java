/*
 * Adapts ShareAppraisBean entries to rating rows of adapter_share_appraisexx through RBAdapter.
 * onInflateData casts each item, and bindAppraise writes its name and rebuilds a five-star row
 * from its number.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.ShareAppraisBean;

import java.util.List;

public class ShareXxAdapter extends RBAdapter {

    /**
     * Kept to create the star ImageViews and load their drawables.
     */
    private Context context;
    public ShareXxAdapter(Context context, List<ShareAppraisBean> dataList) {
        super(context, dataList, R.layout.adapter_share_appraisexx);
        this.context = context;
    }

    @Override
    protected void onInflateData(RBViewHolder holder, Object itemData, int position) {
        bindAppraise(holder,(ShareAppraisBean)itemData,position);
    }

    protected void bindAppraise(RBViewHolder holder, ShareAppraisBean itemData, int position) {
        holder.setText(R.id.share_appraisexx_txt,itemData.name);
        //设置星星
        LinearLayout sharellxx = (LinearLayout)holder.itemView.findViewById(R.id.share_appraisexx_ll);
        // Cleared first so that a reused row does not collect extra stars.
        sharellxx.removeAllViews();
        // Adds five images, each with a 14dp right margin; star j uses the filled icon when j is
        // at most number, so number 2 gives two filled and three empty, and 0 or less gives none
        // filled.
        for (int j= 1; j < 6 ; j++){
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 设置每个素材图的间距
            param.setMargins(0, 0, SizeUtils.dp2px(14), 0);
            imageView.setLayoutParams(param);
            if (j <= itemData.number){
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_appraise_ins));
            }else{
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_appraise_null));
            }
            sharellxx.addView(imageView);
        }
    }
}
