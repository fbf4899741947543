/*
 * Drives the brand list screen opened through the /app/brands route with category 1, and checks
 * that tapping a model's row starts JsWebActivity with that model's repair page as its url extra.
 * The static cellWithText helper, also used by SearchTest, lays the window out at a fixed size and
 * then walks the view tree depth-first to the list row holding a given text. The test looks the
 * row up again in each check until the list has been filled, clicks it, and then reads the next
 * started activity from the application shadow.
 */
package com.jaltevia.android.webApp.repair;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.ui.activity.JsWebActivity;
import com.jaltevia.android.webApp.ui.activity.POrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RepairTest extends AppTestSupport {

    /** The list cell (a direct child of a RecyclerView) that shows the text, laid out first. */
    static View cellWithText(View root, String text) {
        // Measures the root at exactly 1080 by 1920 and lays it out at that size, so the
        // RecyclerView has bounds and binds its rows; without a layout pass the list can hold no
        // child views and the search finds nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    private static View find(View view, String text) {
        // contentEquals compares against the CharSequence directly, so styled text matches as well
        // as plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View cell = view;
            while (!(cell.getParent() instanceof RecyclerView)) cell = (View) cell.getParent();
            return cell;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched in index order and the first match wins, so a text that
                // appears twice resolves to the earlier row.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aModelOfTheCategorysFirstBrandOpensItsRepairPage() {
        ARouter.getInstance().build("/app/brands").withString("categoryId", "1").navigation();
        POrderActivity activity = nextActivity(POrderActivity.class);
        View root = activity.getWindow().getDecorView();

        // The row exists only once the list has been bound, so the condition searches afresh on
        // every check instead of holding one lookup.
        waitFor(() -> cellWithText(root, "iPhone 13") != null);
        cellWithText(root, "iPhone 13").performClick();

        Intent[] next = new Intent[1];
        // The assignment inside the condition carries the started Intent out of the lambda; the
        // one-element array gets round the rule that captured locals must be effectively final.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(JsWebActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("https://m.repair-service.example/repair/trouble?deviceId=5001&categoryId=1", next[0].getStringExtra("url"));
    }
}
