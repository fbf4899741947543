/*
 * Builds a full-screen dialog, anchored to the bottom of the screen, that previews a bitmap and
 * lets the user send it to one of three share targets. Each showDialog overload first stores the
 * bitmap in imgBitmap and sets the layout. It then calls windowDeploy, which finds the views,
 * builds the target list and applies the window attributes through initWindow before show().
 * Tapping a target passes its display name to initClick. initClick matches that name against
 * string resources and hands imgBitmap to the static WxBitmapShare. The QQ target asks for storage
 * permissions first and shares only once they are granted.
 */
package com.jaltevia.android.webApp.ui.widget.share;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.company.common.base.BaseActivity;
import com.company.common.util.DimenUtils;
import com.company.common.utils.permission.PermissionSettingCallback;
import com.company.common.util.PermissionHelper;
import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.ShareBean;
import com.jaltevia.android.webApp.ui.activity.MainActivity;
import com.jaltevia.android.webApp.util.BitmapUtils;
import com.jaltevia.android.webApp.utils.StringUtils;
import com.jaltevia.android.webApp.utils.DisplayUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wendu.dsbridge.DWebView;

public class ShareImgDialog extends Dialog {
    /**
     * 分享app
     */
    public static final int SHARE_APP = 1;

    /**
     * 分享web
     */
    public static final int SHARE_WEB = 2;

    private Window window = null;

    /**
     * Kept as an Activity because WxBitmapShare casts its context to Activity, and the
     * permission-denied path casts it to BaseActivity.
     */
    private Activity mContext;
    /**
     * The bitmap shown in the preview and sent by every target. Both showDialog overloads assign
     * it before windowDeploy reads it, so it must be set before the views are built.
     */
    private Bitmap imgBitmap = null;
    private DWebView mDWebView;

    public ShareImgDialog(@NonNull Activity context) {
        super(context);
        mContext=context;
    }

    /**
     * setContentView must run before windowDeploy, because windowDeploy finds every view through
     * getWindow().findViewById.
     */
    public void showDialog(Bitmap bitmap) {
        imgBitmap=bitmap;
        setContentView(R.layout.dialog_share_img);
        window=getWindow();
        windowDeploy();
        setCanceledOnTouchOutside(true);
        show();

    }

    /**
     * If StringUtils.isFileExists rejects the path, no bitmap is decoded and the dialog is simply
     * not shown; the caller gets no signal.
     */
    public void showDialog(String imgPath) {
        if(StringUtils.isFileExists(imgPath)){
            File file=new File(imgPath);
            imgBitmap= BitmapUtils.decodeFile(file);
            setContentView(R.layout.dialog_share_img);
            window=getWindow();
            windowDeploy();
            setCanceledOnTouchOutside(true);
            show();
        }
    }


    /**
     * The cancel button's bottom margin is set to the navigation bar height. Without it, the
     * button would sit under the navigation bar once initWindow stretches the window to
     * MATCH_PARENT.
     */
    private void windowDeploy() {
        RecyclerView mShareTopRecyclerView = (RecyclerView) window.findViewById(R.id.mShareTopRecyclerView); // 获取对话框当中的顶部分享
        GridView mShareTopGridView = (GridView) window.findViewById(R.id.mShareTopGridView); // 获取对话框当中的顶部分享
        TextView tv_share_cancel = (TextView) window.findViewById(R.id.tv_share_cancel); // 获取对话框当中的底部取消
        ImageView share_img = (ImageView) window.findViewById(R.id.share_img); // 获取对话框当中的分享图片
        int bottomHeight= DisplayUtils.getNavigationBarHeight(mContext);
        // The cast assumes the cancel TextView sits directly inside a LinearLayout in
        // dialog_share_img; any other parent type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) tv_share_cancel.getLayoutParams();
        layoutParams.setMargins(0,0,0,bottomHeight);
        tv_share_cancel.setLayoutParams(layoutParams);

        tv_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each target's display string is also its identity: initClick picks the branch by
        // comparing against these same resources. Changing a string, or giving two targets equal
        // text, changes which share runs.
        ArrayList<ShareBean> shareBeans=new ArrayList<>();
        shareBeans.add(new ShareBean(R.drawable.ic_share_weixin, DimenUtils.getString(R.string.share_top_weixin)));
        shareBeans.add(new ShareBean(R.drawable.ic_share_pyq, DimenUtils.getString(R.string.share_top_pengyouquan)));
        shareBeans.add(new ShareBean(R.drawable.ic_share_qq, DimenUtils.getString(R.string.share_top_QQ)));
        initTop(mShareTopRecyclerView,mShareTopGridView,shareBeans);
        share_img.setImageBitmap(imgBitmap);
        initWindow();
    }

    /**
     * 初始化顶部分享
     * @param mRecyclerView
     * @param mGridView
     * @param shareBeans
     */
    private void initTop(RecyclerView mRecyclerView, GridView mGridView, final ArrayList<ShareBean> shareBeans) {
        // Four or fewer targets go into a GridView with one column per item, so three targets give
        // 3 equal columns across the width. Five or more switch to a horizontally scrolling
        // RecyclerView instead. Exactly one of the two views is visible.
        if(shareBeans.size()<=4){
            mGridView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            // SimpleAdapter binds each key to a view id by position, so "img" goes to
            // iv_share_item and "text" goes to tv_share_item. The from and to arrays must keep the
            // same length and order.
            String[] from = new String[]{"img", "text"};
            int[] to = new int[]{R.id.iv_share_item, R.id.tv_share_item};
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = 0; i < shareBeans.size(); i++) {
                Map<String, Object> item = new HashMap<>();
                item.put("img", shareBeans.get(i).imgId);
                item.put("text", shareBeans.get(i).name);
                data.add(item);
            }
            SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, data, R.layout.item_dialog_share, from, to);
            mGridView.setAdapter(simpleAdapter);
            mGridView.setNumColumns(shareBeans.size());
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes shareBeans directly, which holds only because data was
                    // filled from shareBeans in the same order.
                    String itemName = shareBeans.get(position).name;
                    initClick(itemName);
                }
            });
        }else{
            mGridView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            RBAdapter<ShareBean> mRBAdapter = new RBAdapter<ShareBean>(mContext, shareBeans, R.layout.item_dialog_share) {
                @Override
                protected void onInflateData(RBViewHolder holder, ShareBean item, int position) {
                    ImageView imageView = (ImageView) holder.getView(R.id.iv_share_item);
                    TextView textView = (TextView) holder.getView(R.id.tv_share_item);
                    imageView.setImageResource(item.imgId);
                    textView.setText(item.name);
                }
            };
            mRBAdapter.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RBAdapter adapter, View view, int position) {
                    String itemName = shareBeans.get(position).name;
                    initClick(itemName);
                }
            });
            // A horizontal LinearLayoutManager lets targets beyond the screen width scroll
            // sideways instead of wrapping.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
            mRecyclerView.setAdapter(mRBAdapter);
            mRecyclerView.setHorizontalScrollBarEnabled(false);
        }

    }

    /**
     * 点击事件
     *
     * @param itemName
     */
    @SuppressLint("WrongConstant")
    private void initClick(String itemName) {
        // Copied into a final local so the anonymous permission callback can use it; it holds
        // whatever imgBitmap was at click time.
        final Bitmap bitmap=imgBitmap;
        // A name that matches none of the resources falls through every branch: nothing is shared
        // and the dialog stays open.
        if (itemName.equals(DimenUtils.getString(R.string.share_top_weixin))) {
            WxBitmapShare(mContext,bitmap,SHARE_MEDIA.WEIXIN);
            dismiss();
        } else if (itemName.equals(DimenUtils.getString(R.string.share_top_pengyouquan))) {
            WxBitmapShare(mContext,bitmap,SHARE_MEDIA.WEIXIN_CIRCLE);
            dismiss();
        } else if (itemName.equals(DimenUtils.getString(R.string.share_top_weibo))) {
        } else if (itemName.equals(DimenUtils.getString(R.string.share_top_QQ))) {
            // Sharing and dismissing happen only in onGranted. On denial, a settings dialog opens
            // with an empty message, both of its callbacks do nothing, and this dialog stays open.
            try {
                PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                WxBitmapShare(mContext,bitmap,SHARE_MEDIA.QQ);
                                dismiss();
                            }
                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                PermissionHelper.showSettingsDialog(((BaseActivity) mContext), "", new PermissionSettingCallback() {
                                    @Override
                                    public void onClickCancelButton() {
                                    }

                                    @Override
                                    public void onBackFromSetting() {
                                    }
                                });
                            }
                        })
                        .request();
            } catch (Exception e) {
                // This catches only what is thrown while building and sending the permission
                // request. The callbacks run later, outside this try.
                e.printStackTrace();
            }

        }
    }



    /**
     * Static, so it can be called without a dialog instance. The context must be an Activity for
     * the cast at ShareAction. The bitmap is wrapped in a UMImage and sent with empty text to the
     * given SHARE_MEDIA platform.
     */
    public static void WxBitmapShare(final Context context, Bitmap bitmap,SHARE_MEDIA wx) {
        final UMImage image = new UMImage(context, bitmap);
        new ShareAction((Activity) context).withText("").setPlatform(wx)
                .withMedia(image)
                .setCallback(new MainActivity().getUmShareListener()).share();
    }

    /**
     * 初始化底部对话框
     */
    private void initWindow() {
        //对话框窗口设置屏幕宽高
        window.setWindowAnimations(R.style.dialogWindowAnim);   //设置窗口弹出动画
        // The transparent background means only the layout's own content is drawn. Together with
        // MATCH_PARENT size and Gravity.BOTTOM, the window covers the whole screen.
        window.setBackgroundDrawableResource(R.color.transparent);  //设置对话框背景为透明
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        window.setType(1000);
        // FLAG_FULLSCREEN hides the status bar while the dialog is showing.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The width, height and gravity changes to wl take effect only when written back here.
        window.setAttributes(wl);
    }

    /**
     * 设置沉浸式
     */
    private void setDialogTheme() {
        // Below KITKAT (API 19) only FLAG_FULLSCREEN is set, since the translucent status and
        // navigation flags exist only from KITKAT on. Newer versions get both translucent bars
        // instead. Any exception is printed and ignored.
        try {
            getWindow().setBackgroundDrawable(new ColorDrawable());
            int sdk = Build.VERSION.SDK_INT;
            if (sdk < Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
