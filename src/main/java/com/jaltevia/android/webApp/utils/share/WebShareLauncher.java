/*
 * Turns a web page's share request into a share through the Umeng social SDK, or through a
 * plain-text intent sent straight to QQ. share first checks share_type against four supported
 * kinds. With exactly one platform it routes to shareImage, shareToPlatform, shareLink or
 * shareMiniProgram. With any other platform count, mini-programs still share directly and other
 * kinds open ShareWebDialog. For QQ, the text, image and link paths first request storage
 * permissions and only share inside the granted callback. Each path that launches a share then
 * calls trackShare at once, without waiting for the share's outcome.
 */
package com.jaltevia.android.webApp.utils.share;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.blankj.utilcode.util.PermissionUtils;
import com.company.common.base.BaseActivity;
import com.company.common.ui.widget.window.IosPopupDialog;
import com.company.common.util.PermissionHelper;
import com.company.common.utils.permission.PermissionSettingCallback;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.mvp.model.response.WebShareEntity;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.ui.activity.JsWebActivity;
import com.jaltevia.android.webApp.ui.widget.share.ShareWebDialog;
import com.jaltevia.android.webApp.utils.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

public class WebShareLauncher {


    /**
     * Entry point for a share request. For example, share_type "link" with platforms ["QQ"]
     * reaches shareLink(activity, entity, "QQ"), which then asks for storage permissions before
     * sharing.
     */
    public static void share(Activity activity, WebShareEntity entity) {
        List<String> share_platform_type = entity.share_platform_type;

        // Only the four listed share types go further; a null, empty or unknown type falls through
        // to the "not supported, please upgrade" popup.
        if (StringUtils.isNotEmpty(entity.share_type) && (entity.share_type.equals("image") || entity.share_type.equals("text") || entity.share_type.equals("link") || entity.share_type.equals("wechatApplet"))) {
            // A null list, an empty list and a list of two or more platforms all take the else
            // branch below.
            if (share_platform_type != null && share_platform_type.size() == 1) {//只有一个分享渠道

                // If the single platform name is empty, nothing is shared and no dialog is shown.
                if (StringUtils.isNotEmpty(entity.share_type) && StringUtils.isNotEmpty(share_platform_type.get(0))) {
                    if (entity.share_type.equals("image")) {//图片
                        shareImage(activity, entity, share_platform_type.get(0));
                    } else if (entity.share_type.equals("text")) {//文字
                        shareToPlatform(activity, entity, share_platform_type.get(0));
                    } else if (entity.share_type.equals("link")) {//网页链接
                        shareLink(activity, entity, share_platform_type.get(0));
                    } else if (entity.share_type.equals("wechatApplet")) {//微信小程序
                        // The platform name is not passed on, because mini-program shares always
                        // go to WEIXIN.
                        shareMiniProgram(activity, entity);
                    }
                }
            } else {

                //小程序
                if (entity.share_type.equals("wechatApplet")) {
                    // Mini-programs skip the chooser dialog even when several platforms are
                    // listed.
                    shareMiniProgram(activity, entity);
                } else {
                    //显示弹窗
                    new ShareWebDialog(activity).showDialog(entity);
                }
            }

        } else {
            // Reached only for unsupported share types; the title is left blank.
            new IosPopupDialog(activity).setTitle("")
                    .setMessage("暂不支持当前类型、请升级APP")
                    .show();
        }

    }


    /**
     * 分享文字
     */
    public static void shareToPlatform(Activity activity, WebShareEntity entity, String share_platform_type) {
        // Only "WEIXIN", "WEIXIN_CIRCLE" and "QQ" are recognised; any other platform name returns
        // without sharing.
        if ("WEIXIN".equals(share_platform_type)) {//微信
            shareText(activity, entity, SHARE_MEDIA.WEIXIN);
        } else if ("WEIXIN_CIRCLE".equals(share_platform_type)) {//微信朋友圈
            shareText(activity, entity, SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if ("QQ".equals(share_platform_type)) {//QQ
            try {
                // The QQ text share runs asynchronously in onGranted, after the user answers the
                // permission prompt, so nothing is sent if permission is refused.
                PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .callback(new PermissionUtils.FullCallback() {

                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                shareText(activity, entity, SHARE_MEDIA.QQ);
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                // Casts the activity to BaseActivity, so this path requires one.
                                // Both settings callbacks are empty, so a denied share is dropped
                                // and not retried after the user returns.
                                PermissionHelper.showSettingsDialog((BaseActivity) activity, "", new PermissionSettingCallback() {
                                    @Override
                                    public void onBackFromSetting() {

                                    }

                                    @Override
                                    public void onClickCancelButton() {

                                    }
                                });
                            }
                        }).request();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * QQ text bypasses Umeng and is sent as an ACTION_SEND intent; QQ is detected by the enum's
     * string form, and every other platform goes through ShareAction.
     */
    private static void shareText(final Activity activity, final WebShareEntity entity, SHARE_MEDIA share_media) {

        if (share_media.toString().equals("QQ")) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                // Only desc is shared as the text; title and link are not included.
                intent.putExtra(Intent.EXTRA_TEXT, entity.desc);
                // Starts QQ as a new task rather than stacking it on the current activity's task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Targets QQ's JumpActivity explicitly. If it cannot be started, the exception is
                // caught, only a stack trace is printed, and trackShare is skipped.
                ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                intent.setComponent(comp);
                activity.startActivity(intent);
                trackShare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            //文字 - > 分享 + 埋点
            new ShareAction(activity)
                    .setPlatform(share_media)
                    .withText(entity.desc)
                    .setCallback(new JsWebActivity().getUmShareListenerH5())
                    .share();
            // The share time is recorded as soon as share() is invoked, whether or not the user
            // completes or cancels the share.
            trackShare();
        }

    }


    /**
     * Builds an image share from imgUrl with title and desc, then picks the platform using the
     * same three names as the text path; an unrecognised name shares nothing.
     */
    public static void shareImage(final Activity activity, final WebShareEntity entity, String sharePfType) {
        final UMImage image = new UMImage(activity, entity.imgUrl);
        image.setTitle(entity.title);
        image.setDescription(entity.desc);
        // The thumbnail is always the bundled launcher icon, not a scaled copy of the shared
        // image.
        image.setThumb(new UMImage(activity, R.drawable.ic_launcherx));

        // An empty platform name skips all branches, so the prepared UMImage is discarded.
        if (StringUtils.isNotEmpty(sharePfType)) {
            if ("WEIXIN".equals(sharePfType)) {//微信
                shareImageMedia(activity, image, SHARE_MEDIA.WEIXIN);
            } else if ("WEIXIN_CIRCLE".equals(sharePfType)) {//微信朋友圈
                shareImageMedia(activity, image, SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if ("QQ".equals(sharePfType)) {//QQ
                try {
                    PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .callback(new PermissionUtils.FullCallback() {

                                @Override
                                public void onGranted(List<String> permissionsGranted) {
                                    // The image is built before the permission prompt and
                                    // captured, so the granted callback shares that same object.
                                    shareImageMedia(activity, image, SHARE_MEDIA.QQ);
                                }

                                @Override
                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                    PermissionHelper.showSettingsDialog((BaseActivity) activity, "", new PermissionSettingCallback() {
                                        @Override
                                        public void onBackFromSetting() {

                                        }

                                        @Override
                                        public void onClickCancelButton() {

                                        }
                                    });
                                }
                            }).request();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shares a prepared UMImage with empty accompanying text; the callback comes from a fresh
     * JsWebActivity instance, not the current activity.
     */
    public static void shareImageMedia(final Activity activity, UMImage image, SHARE_MEDIA share_media) {

        new ShareAction(activity).withText("")
                .setPlatform(share_media)
                .withMedia(image)
                .setCallback(new JsWebActivity().getUmShareListenerH5())
                .share();
        // Recorded right after launching, as with every share path here.
        trackShare();

    }

    /**
     * Builds a link card from link, title and desc. There is no empty check on sharePfType, but
     * the equals calls on constants handle null, so null simply shares nothing.
     */
    public static void shareLink(final Activity activity, final WebShareEntity entity, String sharePfType) {

        final UMWeb web = new UMWeb(entity.link);
        web.setTitle(entity.title);//标题
        web.setDescription(entity.desc);//描述
        // As with images, the link card's thumbnail is always the launcher icon.
        web.setThumb(new UMImage(activity, R.drawable.ic_launcherx));

        if ("WEIXIN".equals(sharePfType)) {//微信
            shareWebMedia(activity, web, SHARE_MEDIA.WEIXIN);
        } else if ("WEIXIN_CIRCLE".equals(sharePfType)) {//微信朋友圈
            shareWebMedia(activity, web, SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if ("QQ".equals(sharePfType)) {//QQ
            try {
                PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .callback(new PermissionUtils.FullCallback() {

                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                // Like the image path, the UMWeb built before the prompt is shared
                                // only once permission is granted.
                                shareWebMedia(activity, web, SHARE_MEDIA.QQ);
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                PermissionHelper.showSettingsDialog((BaseActivity) activity, "", new PermissionSettingCallback() {
                                    @Override
                                    public void onBackFromSetting() {

                                    }

                                    @Override
                                    public void onClickCancelButton() {

                                    }
                                });
                            }
                        }).request();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shares a prepared UMWeb with empty text through Umeng, then records the share time.
     */
    public static void shareWebMedia(final Activity activity, UMWeb web, SHARE_MEDIA share_media) {

        new ShareAction(activity).withText("")
                .setPlatform(share_media)
                .withMedia(web)
                .setCallback(new JsWebActivity().getUmShareListenerH5())
                .share();

        trackShare();

    }


    /**
     * Builds a WeChat mini-program card from the entity. webpageUrl is the UMMin's base URL, while
     * path and userName point at the mini-program page.
     */
    public static void shareMiniProgram(final Activity activity, final WebShareEntity entity) {  //微信小程序

        final UMMin umMin = new UMMin(entity.webpageUrl);
        // 小程序消息封面图片
        umMin.setThumb(StringUtils.isNotEmpty(entity.hdImage) ? new UMImage(activity, entity.hdImage) : new UMImage(activity, R.drawable.ic_launcherx));
        umMin.setTitle(entity.title); // 小程序消息Title

        umMin.setDescription(entity.desc); // 小程序消息描述
        // 小程序页面路径
        umMin.setPath(entity.path);
        // 小程序原始id
        umMin.setUserName(entity.userName);

        // The platform is fixed to WEIXIN, regardless of any platform list the entity carries.
        new ShareAction(activity)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new JsWebActivity().getUmShareListenerH5())
                .share();

        trackShare();

    }

    /**
     * The single place where a share is recorded, by storing the share time in the AppPreferences
     * singleton.
     */
    private static void trackShare() {
        AppPreferences.getInstance().recordShareTime();
    }
}
