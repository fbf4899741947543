/*
 * Decides whether a server version number is newer than the installed versionCode, shows an update
 * prompt, and on confirmation downloads the package with FileDownloader and hands it to the system
 * installer. checkVersion and showUpdateDialog are independent, and the dialog itself does no
 * version check. The dialog's positive button calls download, whose listener installs the file
 * once the download completes. One eagerly built instance serves the whole process and keeps no
 * state between calls.
 */
package com.jaltevia.android.webApp.util;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.company.common.ui.widget.window.IosPopupDialog;
import com.company.common.util.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

/**
 * 版本更新: 服务器版本号vid高于本机versionCode时提示更新, 确认后用FileDownloader下载安装包并安装
 */
public class UpdateChecker {

    private static final UpdateChecker INSTANCE = new UpdateChecker();

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    /**
     * 是否有新版本
     */
    public boolean checkVersion(String vid, Activity activity) {
        if (vid == null) {
            return false;
        }
        // vid must be a decimal integer string, or parseInt throws NumberFormatException; e.g. vid
        // "25" with versionCode 24 gives true, "24" gives false.
        return Integer.parseInt(vid) > AppUtils.getAppVersionCode();
    }

    /**
     * 更新提示, force为true时不能取消
     */
    public void showUpdateDialog(final Activity activity, final String vid, boolean force, String intro, final String url) {
        IosPopupDialog dialog = new IosPopupDialog(activity)
                .setTitle("发现新版本")
                .setMessage(intro)
                .setCancelable(!force)
                .setCanceledOnTouchOutside(!force)
                .setPositiveButton("立即更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download(vid, url);
                    }
                });
        // With force set, the dialog is made non-cancelable and gets no negative button.
        if (!force) {
            dialog.setNegativeButton("以后再说", null);
        }
        dialog.show();
    }

    private void download(String vid, String url) {
        // The file name carries the version, e.g. vid "25" saves as app_25.apk under
        // FileDownloader's default root.
        String path = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "app_" + vid + ".apk";
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        AppUtils.installApp(task.getPath());
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        ToastUtil.show("下载失败");
                    }
                })
                .start();
        // start() returns before the download finishes, so this toast shows at once and
        // installation happens later in completed.
        ToastUtil.show("正在下载新版本");
    }
}
