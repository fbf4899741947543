/*
 * Reads an image path from the launching intent, composes a share image from it and a QR code
 * bitmap, saves that image to external storage and asks the media scanner to index it, then shows
 * a row of share targets under a preview. A tap on a target is matched back to a platform by its
 * display name, and the composed bitmap held in shareBitmap is handed to the share SDK. The
 * activity finishes right after the two WEIXIN choices, and again in onActivityResult, which
 * forwards the result to UMShareAPI. Storage permission is only checked before saving, but it is
 * requested at runtime before the QQ share.
 */
package com.jaltevia.android.webApp.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.company.common.util.DimenUtils;
import com.company.common.util.Logger;
import com.company.common.utils.permission.PermissionSettingCallback;
import com.company.common.util.PermissionHelper;
import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.statusbar.util.StatusBarUtils;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.base.BaseJkxClientActivity;
import com.jaltevia.android.webApp.bean.ShareBean;
import com.jaltevia.android.webApp.ui.widget.share.ShareOrderView;
import com.jaltevia.android.webApp.ui.widget.share.ShareUtils;
import com.jaltevia.android.webApp.utils.DisplayUtils;
import com.jaltevia.android.webApp.util.CommonUtil;
import com.jaltevia.android.webApp.util.FileUtils;
import com.jaltevia.android.webApp.utils.StringUtils;
import com.company.common.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享图片的弹出窗口
 */
public class DialogActivity extends BaseJkxClientActivity {
    public static DialogActivity instance;
    /**
     * Set to this in onCreate before setupShareViews runs, because the adapters and finish calls
     * below use it as their context.
     */
    private DialogActivity activity;

   /**
    * saveAndScanImage writes only when both entries are granted; lacksStoragePermission reports
    * true as soon as either one is denied.
    */
   static String[] storagePermissions = {
           Manifest.permission.WRITE_EXTERNAL_STORAGE,
           Manifest.permission.READ_EXTERNAL_STORAGE
   };

    /**
     * Taken from the "jointPath" extra; it stays null if the extra is absent, and is passed as-is
     * to setTopImg.
     */
    private String topImagePath;
    /**
     * Built once in onCreate, then used for the preview and for every platform choice; it stays
     * null if composing the image throws.
     */
    private Bitmap shareBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_img);
        activity=this;
        // Status bar colour and light mode are changed only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setColor(this, DimenUtils.getColor(R.color.transparent), 0);
            StatusBarUtils.setLightMode(this);
        }

        if (getIntent() != null) {
            topImagePath = getIntent().getStringExtra("jointPath");
        }

        // Any exception while composing, saving or wiring views is caught here, so a failure
        // before setupShareViews leaves the layout shown with no share items bound.
        try {
            ShareOrderView orderView = new ShareOrderView(this);
            orderView.setTopImg(topImagePath);
            orderView.setInfo(ShareUtils.getQrcodeBitmap(this), "", "长按下载示例APP，领取维修优惠券");
            // Runs after both setters; the same bitmap is saved to storage now and shared later.
            shareBitmap = orderView.createImage();
           // Runs synchronously on the main thread before the share views are set up.
           saveAndScanImage(this,shareBitmap);
            setupShareViews();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(new Object[]{"ccccccc","aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"});
        }
    }


    /**
     * 保存并且扫描多媒体库，为了相册能实时更新
     *
     * @param activity
     * @param bitmap   要保存的图片
     */
    @SuppressLint("WrongConstant")
    private static void saveAndScanImage(Activity activity, Bitmap bitmap) {
        // Nothing is requested here: if either permission is missing, the method returns without
        // saving and without telling the user.
        if (lacksStoragePermission(activity)) {
            return;
        }
        try {
            // ensureFile is called on the directory before the file name is appended to the path.
            String path = Environment.getExternalStorageDirectory() + "/jkx_app/cammera";
            FileUtils.ensureFile(path, true);
            path += "/" + CommonUtil.buildFileName(0);
            ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
            // The scan broadcast carries a file URI so the gallery indexes the new JPEG; only
            // IOException is caught, so other failures reach the catch in onCreate.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否缺少需要的权限
     */
    public static boolean lacksStoragePermission(Context context) {
        // Returns on the first denied entry and returns false only when every entry passes; an
        // empty array would also give false.
        for (String permission : storagePermissions) {
            if (isPermissionDenied(context, permission)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 判断权限是否处于拒绝状态
     */
    private static boolean isPermissionDenied(Context context, String permission) {
        // Only PERMISSION_DENIED counts as denied, so any other result is treated as granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    private void setupShareViews() {
        RecyclerView topRecyclerView = findViewById(R.id.mShareTopRecyclerView);
        GridView tv_share_top_grid_view = findViewById(R.id.mShareTopGridView);
        TextView tv_share_cancel = findViewById(R.id.tv_share_cancel);
        ImageView share_img=findViewById(R.id.share_img);
        // The navigation bar height becomes the cancel button's bottom margin so the button sits
        // above the bar. The cast below needs the button's parent to be a LinearLayout.
        int bottomHeight = DisplayUtils.getNavigationBarHeight((Context) activity);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_share_cancel.getLayoutParams();
        lp.setMargins(0,0,0,bottomHeight);
        tv_share_cancel.setLayoutParams(lp);
        tv_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.this.finish();
            }
        });


        // These names are also the keys that handleShareChoice matches on, so the string resources
        // used here and there must stay the same.
        ArrayList<ShareBean> topShareBeans = new ArrayList<>();
        topShareBeans.add(new ShareBean(R.drawable.ic_share_weixin, DimenUtils.getString(R.string.share_top_weixin)));
        topShareBeans.add(new ShareBean(R.drawable.ic_share_pyq, DimenUtils.getString(R.string.share_top_pengyouquan)));
        topShareBeans.add(new ShareBean(R.drawable.ic_share_qq, DimenUtils.getString(R.string.share_top_QQ)));
        // With three items, bindShareItems takes the grid branch.
        bindShareItems(topRecyclerView, tv_share_top_grid_view, topShareBeans);
        share_img.setImageBitmap(shareBitmap);

    }


    private void bindShareItems(RecyclerView mRecyclerView, GridView mGridView, final ArrayList<ShareBean> shareBeans) {
        // Up to four items go into a grid with one column per item (three items give three
        // columns); more items go into a horizontal RecyclerView. Only one of the two views is
        // left visible.
        if (shareBeans.size() <= 4) {
            mGridView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            // The keys in form must match the keys put into each map. SimpleAdapter sets an
            // Integer on an ImageView as a drawable resource and a String on a TextView as its
            // text.
            String[] form = {"img", "text"};
            int[] to = {R.id.iv_share_item, R.id.tv_share_item};
            ArrayList<Map<String, Object>> map_list = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < shareBeans.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("img", shareBeans.get(i).imgId);
                map.put("text", shareBeans.get(i).name);
                map_list.add(map);
            }
            SimpleAdapter simpleAdapter = new SimpleAdapter(activity, map_list, R.layout.item_dialog_share, form, to);
            mGridView.setAdapter(simpleAdapter);
            mGridView.setNumColumns(shareBeans.size());//列数等于分享项的个数
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item's name, not its position, is what decides the platform.
                    String shareText = shareBeans.get(position).name;
                    handleShareChoice(shareText);
                }
            });
        } else {
            mGridView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Binds each item's icon and name into the same item layout that the grid uses.
            RBAdapter<ShareBean> shareAdapter = new RBAdapter<ShareBean>(activity, shareBeans, R.layout.item_dialog_share) {

                @Override
                protected void onInflateData(RBViewHolder holder, ShareBean datas, int position) {
                    bindItem(holder, datas, position);
                }


                protected void bindItem(RBViewHolder holder, ShareBean data, int position) {
                    ImageView mImageView = (ImageView) holder.getView(R.id.iv_share_item);
                    TextView mTextView = (TextView) holder.getView(R.id.tv_share_item);
                    mImageView.setImageResource(data.imgId);
                    mTextView.setText(data.name);
                }
            };
            shareAdapter.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RBAdapter adapter, View view, int position) {
                    String shareText = shareBeans.get(position).name;
                    handleShareChoice(shareText);
                }
            });
            // Horizontal layout so the targets scroll as a single row.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView.setAdapter(shareAdapter);
            mRecyclerView.setHorizontalScrollBarEnabled(false);
        }
    }



    @SuppressLint("WrongConstant")
    private void handleShareChoice(String shareText) {
        Logger.log(new Object[]{"11111111111111111111111",""});
        // The text is compared with the same string resources used to build the items; a name that
        // matches no branch does nothing.
        if(shareText.equals(DimenUtils.getString(R.string.share_top_weixin))){
            shareImage(shareBitmap,SHARE_MEDIA.WEIXIN);
            // Finishes right after share() is called, without waiting for the share callbacks.
            activity.finish();
        }else if (shareText.equals(DimenUtils.getString(R.string.share_top_pengyouquan))) {
            shareImage(shareBitmap,SHARE_MEDIA.WEIXIN_CIRCLE);
            activity.finish();
        } else if (shareText.equals(DimenUtils.getString(R.string.share_top_weibo))) {

        } else if (shareText.equals(DimenUtils.getString(R.string.share_top_QQ))) {
            try {
                // The QQ branch requests both storage permissions at runtime and shares only once
                // they are granted; it does not finish the activity itself.
                PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                shareImage(shareBitmap,SHARE_MEDIA.QQ);
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                // Both callbacks are empty, so returning from the settings dialog
                                // leaves the activity open and does not retry the share.
                                PermissionHelper.showSettingsDialog(activity, "", new PermissionSettingCallback() {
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
                e.printStackTrace();
            }
        }
    }

    public void shareImage(Bitmap bitmap,SHARE_MEDIA media) {
        // Wraps the composed bitmap as the SDK image; every platform receives the same bitmap.
        UMImage image = new UMImage(this, bitmap);
        ShareAction shareAction = new ShareAction(this).withText("");
        // share() starts the platform flow; the listener reports start, result, error or cancel
        // later.
        shareAction.setPlatform(media)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        //分享开始的回调
                        Logger.log("onStart:");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        ToastUtil.show("");
                        Logger.log("");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        ToastUtil.show("");
                        Logger.log("" + t);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Logger.log("onCancel取消:" + platform);
                    }
                }).share();
        Logger.log(new Object[]{"aa","aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"});

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(new Object[]{"aa","aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"});
        // Forwards the result so the share SDK can finish its flow and call the listener, then
        // closes the activity whatever the result code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        activity.finish();

    }
}
