/*
 * Shows a full-width dialog anchored to the bottom of the screen; it lists share targets from a
 * WebShareEntity and, on tap, hands that entity to WebShareLauncher. showDialog stores the entity
 * and sets the layout. windowDeploy then builds the target list, wires the cancel button and
 * styles the window, and show runs last. Targets are held as icon-and-label ShareBean items. A tap
 * maps the label back to a platform code, and the entity's share_type picks which launcher method
 * is called.
 */
package com.jaltevia.android.webApp.ui.widget.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.company.common.util.DimenUtils;
import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.ShareBean;
import com.jaltevia.android.webApp.mvp.model.response.WebShareEntity;
import com.jaltevia.android.webApp.utils.share.WebShareLauncher;

import java.util.ArrayList;

public class ShareWebDialog extends Dialog {
    private Activity mContext;
    /**
     * Set in showDialog; it is null until then, so windowDeploy and initWindow must run only after
     * that assignment.
     */
    private Window window = null;
    /**
     * Assigned by showDialog before windowDeploy reads its platform list and initClick reads its
     * share type.
     */
    private WebShareEntity webShareEntity;

    public ShareWebDialog(@NonNull Activity context) {
        super(context);
        mContext =context;
    }

    public void showDialog(WebShareEntity data) {
        // The content view must be set before windowDeploy, because views are looked up through
        // the window.
        setContentView(R.layout.dialog_share_web_img);
        webShareEntity =data;
        window = getWindow();
        windowDeploy();
        setCanceledOnTouchOutside(true); // 外部点击取消
        show();
    }

    private void windowDeploy() {

        RecyclerView mShareTopRecyclerView = window.findViewById(R.id.mShareTopRecyclerView);

        TextView tv_share_cancel =window.findViewById(R.id.tv_share_cancel);

        tv_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ArrayList<ShareBean> shareBeans = new ArrayList<>();

        // Each known code becomes one item, in input order; unknown codes are skipped and a
        // repeated code gives a repeated item. share_platform_type must be non-null here.
        for (String string : webShareEntity.share_platform_type){
            if("WEIXIN".equals(string)){
                shareBeans.add(new ShareBean(R.drawable.ic_share_weixin, DimenUtils.getString(R.string.share_top_weixin)));
            }else if("WEIXIN_CIRCLE".equals(string)){
                shareBeans.add(new ShareBean(R.drawable.ic_share_pyq, DimenUtils.getString(R.string.share_top_pengyouquan)));
            }else if("QQ".equals(string)){
                shareBeans.add(new ShareBean(R.drawable.ic_share_qq, DimenUtils.getString(R.string.share_top_QQ)));
            }
        }

        // 上面的Items
        initTop(mShareTopRecyclerView, shareBeans);

        initWindow();
    }

    /**
     * Builds a horizontal, non-wrapping list in which a tap passes the tapped item's label to
     * initClick.
     */
    private void initTop(RecyclerView rlv, final ArrayList<ShareBean> shareBeans) {
        rlv.setVisibility(View.VISIBLE);
        RBAdapter<ShareBean> adapter = new RBAdapter<ShareBean>(mContext, shareBeans, R.layout.item_dialog_share) {
            @Override
            protected void onInflateData(RBViewHolder holder, ShareBean data, int position) {
                ImageView ivShareItem = (ImageView) holder.getView(R.id.iv_share_item);
                TextView tvShareItem = (TextView) holder.getView(R.id.tv_share_item);
                ivShareItem.setImageResource(data.imgId);
                tvShareItem.setText(data.name);
            }
        };
        adapter.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RBAdapter adapter, View view, int position) {
                String name = shareBeans.get(position).name;
                initClick(name);
            }});
        rlv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rlv.setAdapter(adapter);
        rlv.setHorizontalScrollBarEnabled(false);
    }

    /**
     * 按所选平台和分享类型发起分享
     */
    @SuppressLint("WrongConstant")
    private void initClick(String name) {
        // The label is compared with the same string resources used to build the items, turning it
        // back into a platform code. A label that matches none leaves the code as an empty string.
        String share_platform_type ="";
        if(name.equals(DimenUtils.getString(R.string.share_top_weixin))){//微信
            share_platform_type="WEIXIN";
        }else if(name.equals(DimenUtils.getString(R.string.share_top_pengyouquan))){//朋友圈
            share_platform_type="WEIXIN_CIRCLE";
        }else if(name.equals(DimenUtils.getString(R.string.share_top_QQ))){//QQ
            share_platform_type="QQ";
        }

        // share_type must be non-null. A value other than image, text or link launches nothing,
        // and the dialog is not dismissed in any branch.
        if (webShareEntity.share_type.equals("image")){
            WebShareLauncher.shareImage(mContext,webShareEntity,share_platform_type);
        }else if (webShareEntity.share_type.equals("text")){
            WebShareLauncher.shareToPlatform(mContext,webShareEntity,share_platform_type);
        }else if (webShareEntity.share_type.equals("link")){
            WebShareLauncher.shareLink(mContext,webShareEntity,share_platform_type);
        }
    }

    private void initWindow() {
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full screen width plus bottom gravity, over the transparent background set above, makes
        // the dialog sit as a sheet along the bottom edge.
        wl.width = ScreenUtils.getScreenWidth();
        wl.gravity = Gravity.BOTTOM;  //设置重力
        window.setAttributes(wl);
    }
}
