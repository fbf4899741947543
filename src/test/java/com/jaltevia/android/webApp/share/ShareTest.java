/*
 * Checks three sharing flows against Robolectric shadows: the app-share dialog sending the
 * download link to WeChat, WebShareLauncher offering only the platforms a page asks for and
 * sending its link, and the order poster whose QR code decodes to the share URL. Each test builds
 * a host activity, triggers the share and finds the latest dialog through ShadowDialog. It then
 * drives the dialog's platform list or reads its image. Results come from the host's next started
 * intent and the latest toast.
 */
package com.jaltevia.android.webApp.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.ui.activity.MainActivity;
import com.jaltevia.android.webApp.ui.widget.share.ShareDialog;
import com.jaltevia.android.webApp.ui.widget.share.ShareUtils;
import com.jaltevia.android.webApp.mvp.model.response.WebShareEntity;
import com.jaltevia.android.webApp.utils.share.WebShareLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTestSupport {

    @Test
    public void sharingTheAppHandsTheDownloadLinkToWeChatAndTheListenerHearsTheResult() {
        // Runs before the dialog is built, so the WeChat package is present when the platform is
        // chosen.
        installWeChat();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        new ShareDialog(main).showDialog(ShareDialog.SHARE_APP);
        GridView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.mShareTopGridView);
        // Position 0 of the top grid is the platform the assertions below expect to address the
        // WeChat package.
        shadowOf(platforms).performItemClick(0);

        Intent shared = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.tencent.mm", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(AppConstants.DOWNLOAD_URL));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageSharingALinkOnTwoPlatformsOffersThemAndSendsTheLinkToTheChosenOne() {
        installWeChat();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebShareEntity entity = new WebShareEntity();
        entity.share_type = "link";
        // Two platforms are requested, so the list below must hold exactly two rows, and its first
        // row is the one that reaches WeChat.
        entity.share_platform_type = java.util.Arrays.asList("WEIXIN", "QQ");
        entity.title = "换屏优惠";
        entity.link = "https://rs.repairhub.example/activity/screen.html";

        WebShareLauncher.share(page, entity);
        android.support.v7.widget.RecyclerView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.mShareTopRecyclerView);
        // An unspecified measure followed by a 1000 by 200 layout makes the RecyclerView create
        // its rows before they are counted.
        platforms.measure(0, 0);
        platforms.layout(0, 0, 1000, 200);
        assertEquals(2, platforms.getChildCount());
        platforms.getChildAt(0).performClick();

        Intent shared = shadowOf(page).getNextStartedActivity();
        assertEquals("com.tencent.mm", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(entity.link));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Native graphics mode makes the poster bitmap hold real drawn pixels, which the QR reader
     * needs; the legacy mode does not rasterise drawing.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anOrderPosterShowsAQrCodeOfItsLink() throws Exception {
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();

        ShareUtils.openOrderShareImg(order, "orderDetail");

        Dialog poster = ShadowDialog.getLatestDialog();
        ImageView image = poster.findViewById(R.id.share_img);
        // The poster has to be set as a BitmapDrawable, otherwise this cast fails.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel in row order, the layout RGBLuminanceSource
        // takes; a 300 by 300 poster, for example, needs 90000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer thresholds the luminance block by block before QRCodeReader decodes it;
        // decode throws when no code is found, which fails the test.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The code carries the source name passed to openOrderShareImg as its from query
        // parameter.
        assertEquals(AppConstants.SHARE_URL + "?from=orderDetail", link);
    }
}
