/*
 * Tests the basic-service screen at the "/app/finds" route and the consent dialog it leads to.
 * openBasicService opens the screen, waits for an article to load and taps "打开", which brings up
 * the user-agreement dialog. From there the tests agree, which opens MainActivity, or decline,
 * which offers quitting, agreeing or staying on basic service. The stores are cleared before each
 * test so the first-run consent state applies.
 */
package com.jaltevia.android.webApp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.start.Screen;
import com.jaltevia.android.webApp.ui.activity.FindActivity;
import com.jaltevia.android.webApp.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;

public class FindActivityTest extends AppTestSupport {

    @Before
    public void freshInstall() {
        SPUtils.getInstance().clear(true);
        AppPreferences.getInstance().getPrefs().clear(true);
    }

    private FindActivity openBasicService() {
        ARouter.getInstance().build("/app/finds").navigation();
        FindActivity find = nextActivity(FindActivity.class);
        // Waiting for an article title ensures the list has loaded before "打开" is tapped.
        waitFor(() -> Screen.containing(find, "手机进水怎么办") != null);
        Screen.text(find, "打开").performClick();
        return find;
    }

    @Test
    public void agreeingOnTheBasicServiceScreenOpensMain() {
        FindActivity find = openBasicService();
        assertNotNull(Screen.containing(Screen.dialog(), "《用户协议》"));
        Screen.text(Screen.dialog(), "同意并继续").performClick();

        nextActivity(MainActivity.class);
        assertTrue(find.isFinishing());
    }

    @Test
    public void anArticleWithoutATagIconShowsItsPlainTitle() {
        ARouter.getInstance().build("/app/finds").navigation();
        FindActivity find = nextActivity(FindActivity.class);
        RecyclerView articles = find.findViewById(R.id.rvFind);
        waitFor(() -> articles.getAdapter().getItemCount() > 0);
        // Scrolling to the last position makes the RecyclerView bind that item, so its title view
        // exists to be found.
        articles.scrollToPosition(articles.getAdapter().getItemCount() - 1); // the seed's last article, with no tagIcon
        waitFor(() -> Screen.containing(find, "耳机没声音") != null);

        // The view's full text must equal the title alone, so a title drawn without a tag icon
        // gains no extra characters.
        assertEquals("耳机没声音", ((TextView) Screen.containing(find, "耳机没声音")).getText().toString());
    }

    @Test
    public void decliningOffersQuitBasicServiceOrAgree() {
        FindActivity find = openBasicService();
        Screen.text(Screen.dialog(), "不同意").performClick();
        // The decline tap posts its follow-up dialog, so the looper is drained before that dialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(Screen.text(Screen.dialog(), "退出应用"));
        assertNotNull(Screen.text(Screen.dialog(), "同意"));
        // Choosing basic service opens a new FindActivity and finishes the current one.
        Screen.text(Screen.dialog(), "使用基本服务").performClick();
        nextActivity(FindActivity.class);
        assertTrue(find.isFinishing());
    }
}
