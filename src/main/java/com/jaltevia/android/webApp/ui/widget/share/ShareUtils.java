/*
 * Builds shareable images (an appraisal card, order and joint cards, and a phone-check result
 * card), each with an embedded QR code, and opens them in ShareImgDialog. Each public entry fills
 * a view, renders it with createImage, and passes the bitmap to saveBitmapNative. When that
 * returns a non-empty path, the dialog is opened with the path; otherwise it gets the bitmap
 * itself. QR codes encode AppConstants.SHARE_URL with a from parameter, which is either a
 * caller-supplied value or android_ plus the app version code. A file is written to external
 * storage only when both permissions in the permissions array are granted.
 */
package com.jaltevia.android.webApp.ui.widget.share;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.company.common.util.Logger;
import com.company.common.ui.widget.LoadingDialog;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.bean.PhoneSelfBean;
import com.jaltevia.android.webApp.bean.ShareAppraisBean;
import com.jaltevia.android.webApp.bean.ShareWebBean;
import com.jaltevia.android.webApp.util.CommonUtil;
import com.jaltevia.android.webApp.util.FileUtils;
import com.jaltevia.android.webApp.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareUtils {

    /**
     * 维修师傅评价分享图片
     */
    public static void openAppraiseImg(final Activity mContent, ShareWebBean bean) {
        // The whole body is inside one try, so any exception from view setup, drawable casting or
        // QR encoding is only printed and no dialog appears.
        try {
            final ShareAppraiseView shareView = new ShareAppraiseView(mContent);
            if (bean != null) {
                if (bean.content != null) {
                    shareView.setmTvTopT(bean.content.userEvaluation);
                    shareView.setmItemList(bean.content.appraiseTags);
                    // Adds one row for each non-null score, in the fixed order of the three blocks
                    // below. For example, if appraise and appraiseAcc are set but appraiseSc is
                    // null, the list has two rows.
                    List<ShareAppraisBean> list = new ArrayList<>();
                    if (bean.content.appraise != null) {
                        ShareAppraisBean item = new ShareAppraisBean();
                        item.name = "师傅服务";
                        item.number = bean.content.appraise;
                        list.add(item);
                    }
                    if (bean.content.appraiseSc != null) {
                        ShareAppraisBean item = new ShareAppraisBean();
                        item.name = "门店服务";
                        item.number = bean.content.appraiseSc;
                        list.add(item);
                    }
                    if (bean.content.appraiseAcc != null) {
                        ShareAppraisBean item = new ShareAppraisBean();
                        item.name = "配件质量";
                        item.number = bean.content.appraiseAcc;
                        list.add(item);
                    }
                    shareView.setmAppList(list);
                }

                // A non-empty origin gives a QR URL ending in ?from= plus that origin and is shown
                // with setInfo. An empty or null origin, or a null bean, falls back to
                // getQrcodeBitmap and setInfo2.
                String from = bean.origin;
                if (StringUtils.isNotEmpty(from)) {
                    String url = AppConstants.SHARE_URL + "?from=" + from;
                    Bitmap logo = ((BitmapDrawable) mContent.getResources().getDrawable(R.drawable.ic_launcherx)).getBitmap();
                    Bitmap qrcodeImg = QRCodeEncoder.syncEncodeQRCode(url, SizeUtils.dp2px(120), Color.BLACK, Color.WHITE, logo);
                    shareView.setInfo(qrcodeImg, "手机维修 信赖安捷维", "长按下载安捷维APP，领取维修优惠券");
                } else {
                    Bitmap qrcodeImg = getQrcodeBitmap(mContent);
                    shareView.setInfo2(qrcodeImg, "手机维修 信赖安捷维", "长按下载安捷维APP，领取维修优惠券");
                }
            } else {
                Bitmap qrcodeImg = getQrcodeBitmap(mContent);
                shareView.setInfo2(qrcodeImg, "手机维修 信赖安捷维", "长按下载安捷维APP，领取维修优惠券");
            }

            // Rendering, saving and the dialog run 200 ms later on the Looper of the calling
            // thread, so this method must be called on a thread that has one. The loading dialog
            // below is dismissed at once, before that runnable runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap shareBitmap = shareView.createImage();
                    String url = saveBitmapNative(mContent, shareBitmap);
                    if (StringUtils.isNotEmpty(url)) {
                        new ShareImgDialog(mContent).showDialog(url);
                    } else {
                        ShareImgDialog imgDialog = new ShareImgDialog(mContent);
                        imgDialog.showDialog(shareBitmap);
                    }
                }
            }, 200);
            LoadingDialog.getInstance().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取二维码
     */
    public static Bitmap getQrcodeBitmap(Context context) {
        // The cast assumes the launcher drawable is a BitmapDrawable; any other drawable type
        // throws ClassCastException, which this method does not catch.
        Bitmap logo = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcherx)).getBitmap();
        // With version code 57, for example, the encoded text is SHARE_URL followed by
        // ?from=android_57. The code is 120 dp square, black on white, with the launcher bitmap as
        // its centre logo.
        String url = AppConstants.SHARE_URL + "?from=android_" + AppUtils.getAppVersionCode();
        return QRCodeEncoder.syncEncodeQRCode(url, SizeUtils.dp2px(120), Color.BLACK, Color.WHITE, logo);
    }

    /**
     * Shows the shared loading dialog; the three-argument overload dismisses it after the share
     * dialog opens.
     */
    public static void openJointShareImg(Activity activity, String topImg) {
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder();
        builder.setMessage("分享打开中...");
        LoadingDialog.getInstance().show(activity, builder);
        openJointShareImg(activity, topImg, null);
    }

    /**
     * Renders and saves synchronously on the calling thread. It dismisses the shared LoadingDialog
     * instance on success whether or not this call showed it, but not when an exception is thrown.
     */
    public static void openJointShareImg(Activity activity, String topImg, JSONObject jsonObject) {
        try {
            ShareOrderView shareOrderView = new ShareOrderView(activity);
            shareOrderView.setTopImg(topImg);
            shareOrderView.setInfo(getQrcodeBitmap(activity), "手机维修 信赖安捷维", "长按下载安捷维APP，领取维修优惠券");
            Bitmap shareBitmap = shareOrderView.createImage();
            String url = saveBitmapNative(activity, shareBitmap);
            if (StringUtils.isNotEmpty(url)) {
                new ShareImgDialog(activity).showDialog(url);
            } else {
                new ShareImgDialog(activity).showDialog(shareBitmap);
            }
            LoadingDialog.getInstance().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openOrderShareImg(final Activity activity) {
        openOrderShareImg(activity, null);
    }

    /**
     * Unlike the other entries, this one neither shows nor dismisses the loading dialog, and it
     * uses the no-argument setTopImg.
     */
    public static void openOrderShareImg(final Activity activity, String from) {
        try {
            ShareOrderView shareOrderView = new ShareOrderView(activity);
            shareOrderView.setTopImg();
            Bitmap logo = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.ic_launcherx)).getBitmap();

            // from is appended exactly as received; there is no empty check here, unlike in
            // openAppraiseImg.
            String url = AppConstants.SHARE_URL + "?from=" + from;
            Bitmap qrcodeImg = QRCodeEncoder.syncEncodeQRCode(url, SizeUtils.dp2px(120), Color.BLACK, Color.WHITE, logo);
            shareOrderView.setInfo(qrcodeImg, "手机维修 信赖安捷维", "长按下载安捷维APP，领取维修优惠券");
            Bitmap shareBitmap = shareOrderView.createImage();
            String imgUrl = saveBitmapNative(activity, shareBitmap);
            if (StringUtils.isNotEmpty(imgUrl)) {
                new ShareImgDialog(activity).showDialog(imgUrl);
            } else {
                new ShareImgDialog(activity).showDialog(shareBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享图片方法
     */
    public static void openPhoneDetectionShareImg(final Activity activity, List<PhoneSelfBean> list) {
        // Follows the same render, save and show sequence as openJointShareImg, but the list is
        // rendered by SharePhoneSuccessView and the headline is different.
        try {
            LoadingDialog.LoadingDialogBuilder loadingdialogBuilder = new LoadingDialog.LoadingDialogBuilder();
            loadingdialogBuilder.setMessage("分享打开中...");
            LoadingDialog.getInstance().show(activity, loadingdialogBuilder);

            SharePhoneSuccessView shareOrderView = new SharePhoneSuccessView(activity);
            shareOrderView.setList(list);
            Bitmap qrcodeImg = getQrcodeBitmap(activity);
            shareOrderView.setInfo(qrcodeImg, "手机故障一键检测全知道", "长按下载安捷维APP，领取维修优惠券");
            Bitmap shareBitmap = shareOrderView.createImage();
            String url = saveBitmapNative(activity, shareBitmap);
            if (StringUtils.isNotEmpty(url)) {
                new ShareImgDialog(activity).showDialog(url);
            } else {
                new ShareImgDialog(activity).showDialog(shareBitmap);
            }

            LoadingDialog.getInstance().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 原生状態保存bitmap，获取url */
    @SuppressLint("WrongConstant")
    private static String saveBitmapNative(Activity activity, Bitmap bitmap) {
        // Stays "" when a storage permission is missing or saving fails or throws IOException. Callers
        // treat an empty result as "share the bitmap directly".
        String imgUrl = "";
        // lacksPermissions is true when either permission is denied, so a file is written only
        // when both are granted.
        if (!lacksPermissions(activity)) {
            try {
                String dir = Environment.getExternalStorageDirectory() + "/ajw_app/cammera";
                FileUtils.ensureFile(dir, true);

                // The file name comes from CommonUtil.buildFileName(0), inside a folder that
                // FileUtils.ensureFile is asked to prepare first.
                String filepath = dir + "/" + CommonUtil.buildFileName(0);
                Logger.log("ShareUtils", filepath);

                // The path is returned only if this call succeeds.
                if (!ImageUtils.save(bitmap, filepath,
                        Bitmap.CompressFormat.JPEG)) {
                    return imgUrl;
                }
                imgUrl = filepath;
                // Asks the media scanner to index the new JPEG so that apps which list media can
                // see it.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filepath))));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imgUrl;
    }

    /**
     * lacksPermissions checks these in this order; both must be granted before saveBitmapNative
     * writes a file.
     */
    static String[] permissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * 判断是否缺少权限
     */
    public static boolean lacksPermissions(Context context) {
        // Returns true at the first denied permission. For example, write granted but read denied
        // gives true; an empty array would give false.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }
    private static boolean lacksPermission(Context context, String permission) {
        // Uses the support-library ContextCompat check and treats only PERMISSION_DENIED as
        // lacking.
        return android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}
