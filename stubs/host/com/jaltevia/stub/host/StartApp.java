/*
 * The start command (host side, no device): starts the server stand-in, points the app's base URLs at it,
 * launches the app's launcher activity as a home screen would, agrees to the consent dialog, walks the
 * guide and prints each screen it reaches (activity class, its visible texts, dialogs included) until
 * MainActivity. Fails if the log holds an exception. Run:
 *   mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * (not matched by surefire's default test patterns, so the test run leaves it out).
 */
package com.jaltevia.stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltevia.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Each round of the loop in start either taps the consent button on the latest showing dialog or
 * walks the screen's pager, then opens whichever activity was started next, so the walk follows
 * the app's own navigation; the view helpers search depth-first over shown views only and stop at
 * the first match.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final String MAIN = "com.jaltevia.android.webApp.ui.activity.MainActivity";
    private static final StubServer server = StubServer.start(0);

    static {
        System.setProperty("jkx.apiBaseUrl", server.url());
        System.setProperty("jkx.accountBaseUrl", server.url());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        // A screen that shows no dialog and has no pager fails in walkPages; one that starts
        // nothing fails after 10 s in next.
        while (!screen.getClass().getName().equals(MAIN)) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                click(dialog.getWindow().getDecorView(), "同意并继续");
            } else {
                walkPages(screen);
            }
            screen = open(next(app));
        }
        idle(2000);
        System.out.println("   after loading: " + texts(screen.getWindow().getDecorView()));

        List<String> exceptions = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.throwable != null) {
                exceptions.add(item.tag + ": " + item.msg + " " + item.throwable);
            }
        }
        if (!exceptions.isEmpty()) {
            throw new AssertionError("exceptions in the log:\n" + String.join("\n", exceptions));
        }
        System.out.println("Reached " + MAIN + " with no exception in the log.");
    }

    /** Starts the activity the intent names, lets it settle and prints it. */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(300);
        print(activity);
        return activity;
    }

    /** Shows each page of the screen's pager in turn, then taps the last page's button. */
    private static void walkPages(Activity activity) {
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        if (pager == null) {
            throw new AssertionError(activity.getClass().getName() + " started nothing and has no pager to walk");
        }
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            idle(100);
            System.out.println("   page " + (page + 1) + ": " + texts(activity.getWindow().getDecorView()));
        }
        click(activity.getWindow().getDecorView(), "立即体验");
    }

    private static Intent next(Application app) {
        long end = System.currentTimeMillis() + 10_000;
        Intent intent;
        // Takes the oldest started intent not yet taken, so intents started by earlier screens
        // come out first.
        while ((intent = shadowOf(app).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no next screen was started");
            idle(50);
        }
        return intent;
    }

    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // A do-while, so even a zero wait idles the main looper once.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        System.out.println("   texts: " + texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
        }
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void click(View root, String text) {
        View target = findText(root, text);
        if (target == null) throw new AssertionError("no \"" + text + "\" to tap");
        System.out.println("   tap: " + text);
        target.performClick();
        idle(100);
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
