package com.jaltevia.android.webApp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.start.Screen;
import com.jaltevia.android.webApp.ui.activity.JsWebActivity;
import com.jaltevia.android.webApp.ui.activity.LoginActivity;
import com.jaltevia.android.webApp.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class MainShellTest extends AppTestSupport {

    @Before
    public void clearStores() {
        SPUtils.getInstance().clear(true);
        AppPreferences.getInstance().getPrefs().clear(true);
    }

    private static int tab(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.vpMain)).getCurrentItem();
    }

    @Test
    public void aTappedTabIsShownAndKeptForTheNextStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, tab(main));

        main.findViewById(R.id.mOrderIndicator).performClick();
        // The order tab is index 1; the 500 ms of idling lets the page switch settle before the
        // index and the stored KEY_NOW_TAB are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, tab(main));
        assertEquals(1, AppPreferences.getInstance().getPrefs().getInt(AppConstants.KEY_NOW_TAB));

        // A second MainActivity starts on the stored tab 1, and back moves it to tab 0 rather than
        // leaving the screen.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, tab(again));
        again.onBackPressed();
        assertEquals(0, tab(again));
    }

    @Test
    public void aJkxCommandInTheClipboardIsOpened() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("command", "jkx://app?path=webview&url=https://m.repairhub.example/act/1"));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("https://m.repairhub.example/act/1", nextActivity(JsWebActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void theLinkExtraIsOpened() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("mNotionUrl", "jkx://app?path=coupon");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The stores were cleared, so no login flag is set and the coupon link goes to
        // LoginActivity carrying the routed link as "arouteUrl".
        assertEquals("jkx://app/app/coupon", nextActivity(LoginActivity.class).getIntent().getStringExtra("arouteUrl"));
    }

    @Test
    public void aPendingPushUrlIsOpenedOnResumeOnceLoggedIn() {
        // A push link stored under "jkxreiver" stays pending while no login flag is set.
        SPUtils.getInstance().put("jkxreiver", "jkx://app?path=webview&url=https://m.repairhub.example/act/2");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AppPreferences.getInstance().getPrefs().put(AppConstants.KEY_IS_LOGIN, true);
        // Once the login flag is set, the next resume opens the link and sets the stored value to
        // an empty string, so it opens only once.
        controller.pause().resume();
        assertEquals("https://m.repairhub.example/act/2", nextActivity(JsWebActivity.class).getIntent().getStringExtra("url"));
        assertEquals("", SPUtils.getInstance().getString("jkxreiver"));
    }

    @Test
    public void theFindTabListsArticlesFromTheServerAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the date text "12-01" shows that the find tab's article list has been drawn
        // before the article is tapped.
        waitFor(() -> Screen.text(main, "12-01") != null);
        Screen.containing(main, "手机进水怎么办").performClick();
        assertEquals("https://m.repairhub.example/article/1", nextActivity(JsWebActivity.class).getIntent().getStringExtra("url"));
    }
}
