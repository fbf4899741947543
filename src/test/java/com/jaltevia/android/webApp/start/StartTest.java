/*
 * Walks the start-up paths of the app: first run through the consent dialog and the guide, refusal
 * leading back to consent, a returning user with a cached splash image, a splash cached from the
 * Mine tab whose tap opens a page, a start with no splash, and a push link. Every test starts from
 * cleared preferences and calls markGuideShown where a returning user is meant. LaunchActivity is
 * started through launch, which uses the package's launcher intent plus optional extras. Screen
 * finds visible texts in the activity or the top dialog, and nextActivity takes the following
 * screen.
 */
package com.jaltevia.android.webApp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.ui.activity.GuideActivity;
import com.jaltevia.android.webApp.ui.activity.JsWebActivity;
import com.jaltevia.android.webApp.ui.activity.MainActivity;
import com.jaltevia.android.webApp.ui.launcher.LaunchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class StartTest extends AppTestSupport {

    /** SPUtils keeps its preferences in memory for the process: a new install starts with them empty. */
    @Before
    public void freshInstall() {
        // Both stores are cleared, SPUtils' default one and the one behind AppPreferences;
        // clear(true) commits at once instead of applying later.
        SPUtils.getInstance().clear(true);
        AppPreferences.getInstance().getPrefs().clear(true);
    }

    private LaunchActivity launch(Intent extras) {
        // The launcher intent is the one built for a tap on the app icon, so the activity sees the
        // same action and category as a real start.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Extras are merged on top of the launcher intent; null keeps it plain.
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    @Test
    public void firstRunShowsConsentThenGuideThenMain() {
        launch(null);
        Dialog consent = Screen.dialog();
        assertNotNull(Screen.containing(consent, "《隐私政策》"));
        Screen.text(consent, "同意并继续").performClick();

        GuideActivity guide = nextActivity(GuideActivity.class);
        // Consent alone clears the new-guide flag, before the guide is finished.
        assertFalse(AppPreferences.getInstance().hasNewGuide());
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.mVpGuidePager);
        // There are three guide pages; jumping to index 2 without animation shows the last page,
        // so Screen, which skips hidden views, can find its start button.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        Screen.text(guide, "立即体验").performClick();

        nextActivity(MainActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void disagreeingShowsTheSecondDialogThatLeadsBackToConsent() {
        LaunchActivity activity = launch(null);
        Screen.text(Screen.dialog(), "不同意").performClick();
        // Idling the main looper runs the posted work, so the second dialog is showing before it
        // is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Dialog second = Screen.dialog();
        assertNotNull(Screen.containing(second, "您需要同意《用户协议》和《隐私政策》"));
        Screen.text(second, "下一步").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNotNull(Screen.text(Screen.dialog(), "同意并继续"));
        // Refusing and then going on is not an exit: the activity stays and the new-guide flag is
        // still set.
        assertFalse(activity.isFinishing());
        assertTrue(AppPreferences.getInstance().hasNewGuide());
    }

    @Test
    public void returningUserSeesTheCachedSplashWithCountdownAndSkips() throws Exception {
        AppPreferences.getInstance().markGuideShown();
        // A 20 by 40 PNG is written into the cache dir, and its path is stored under
        // KEY_LAUNCHER_ADS_PATH; that stored path is what marks a splash as cached.
        File ad = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mBannerImages1");
        try (FileOutputStream out = new FileOutputStream(ad)) {
            Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SPUtils.getInstance().put(AppConstants.KEY_LAUNCHER_ADS_PATH, ad.getPath());

        LaunchActivity activity = launch(null);
        View skip = activity.findViewById(R.id.mTvLauncherCountDown);
        TextView seconds = activity.findViewById(R.id.mTvLauncherCountDownTime);
        // The countdown text appears after start, so the test waits for any text before reading
        // its value.
        waitFor(() -> seconds.getText().length() > 0);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertNotNull(Screen.text(activity, "跳过"));
        assertEquals(String.valueOf(AppConstants.MAX_RETRY_COUNT), seconds.getText().toString());

        skip.performClick();
        nextActivity(MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMineTabCachesTheSplashAdForTheNextStartWhereItsTapOpensTheBannersPage() {
        AppPreferences.getInstance().markGuideShown();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mUserIndicator).performClick();
        // Opening the Mine tab is what caches the splash; the test waits until a non-empty path is
        // stored under the splash key.
        waitFor(() -> !SPUtils.getInstance().getString(AppConstants.KEY_LAUNCHER_ADS_PATH, "").isEmpty());

        LaunchActivity activity = launch(null);
        TextView seconds = activity.findViewById(R.id.mTvLauncherCountDownTime);
        waitFor(() -> seconds.getText().length() > 0);
        assertNotNull(Screen.text(activity, "跳过"));
        // the tap counts once the splash's own banner request has answered
        waitFor(() -> {
            // Clicks again on every check until a click finishes the activity, because a single
            // early click could go unanswered.
            activity.findViewById(R.id.mWelcomeImage).performClick();
            return activity.isFinishing();
        });
        JsWebActivity web = nextActivity(JsWebActivity.class);
        assertEquals("https://m.repairhub.example/act/kaiping", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void returningUserWithoutAnAdGoesStraightToMain() {
        AppPreferences.getInstance().markGuideShown();
        LaunchActivity activity = launch(null);
        // No ad path is stored, so no dialog is up and the launcher moves straight on to the main
        // screen.
        assertTrue(Screen.dialog() == null);
        nextActivity(MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchWithAPushLinkOpensIt() {
        AppPreferences.getInstance().markGuideShown();
        // The push link rides on the launcher intent as the mNotionUrl extra and reaches
        // JsWebActivity as its url extra.
        Intent extras = new Intent().putExtra("mNotionUrl", "https://m.repairhub.example/article/1");
        launch(extras);
        JsWebActivity web = nextActivity(JsWebActivity.class);
        assertEquals("https://m.repairhub.example/article/1", web.getIntent().getStringExtra("url"));
    }
}
