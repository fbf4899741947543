/*
 * Tests the version check in settings and on the app-info screen. installedVersionCode sets the
 * version the app reads, so the server's version reply counts as newer or current. With an older
 * install, settings shows a red dot and the app-info check offers the update, and confirming it
 * downloads the package from the server and starts its install. With the version left as it is,
 * the check only shows a toast and no dialog.
 */
package com.jaltevia.android.webApp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.ui.activity.AppInfoActivity;
import com.jaltevia.android.webApp.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AppInfoTest extends AppTestSupport {

    @Test
    public void aNewerServerVersionIsMarkedInSettingsAndOfferedForDownload() {
        // Version 300 is set before the settings screen is built, so its version check on creation
        // already sees the older install.
        installedVersionCode(300);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> setting.findViewById(R.id.iv_setting_version_red_point).getVisibility() == View.VISIBLE);

        setting.findViewById(R.id.ll_setting_version).performClick();
        AppInfoActivity appInfo = nextActivity(AppInfoActivity.class);
        appInfo.findViewById(R.id.tv_check_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog prompt = ShadowDialog.getLatestDialog();
        // The dialog's message and second button come from the version reply: its notes and the
        // update action.
        assertEquals("修复已知问题", ((TextView) prompt.findViewById(R.id.common_dialog_message)).getText().toString());
        assertEquals("立即更新", ((TextView) prompt.findViewById(R.id.common_dialog_button2)).getText().toString());
    }

    @Test
    public void updatingDownloadsTheNewVersionFromTheServerAndOpensItsInstall() {
        installedVersionCode(300);
        AppInfoActivity appInfo = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        appInfo.findViewById(R.id.tv_check_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_button2).performClick();

        // A one-element array lets the lambda below store the intent it finds, since a lambda
        // cannot assign a local variable.
        Intent[] install = new Intent[1];
        // FileDownloader hands its callbacks to the main thread with a short delay.
        waitFor(() -> {
            // Each poll idles the main looper 10 ms, so callbacks posted with a delay can run
            // before the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The install intent must be ACTION_VIEW with the Android package MIME type, and the
        // server must have served the package file.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(server.requests().contains("_stub/seed/app-3.2.0.apk"));
    }

    @Test
    public void theCurrentVersionSaysSoAndOffersNothing() {
        AppInfoActivity appInfo = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        appInfo.findViewById(R.id.tv_check_update).performClick();

        waitFor(() -> "当前版本已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // No dialog at all may have been shown when the installed version is current.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Sets the version code in the PackageInfo the package manager returns to the app, both as the
     * int field and as the long version, so either read gives the same number.
     */
    private static void installedVersionCode(int code) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg);
        info.versionCode = code;
        info.setLongVersionCode(code);
    }
}
