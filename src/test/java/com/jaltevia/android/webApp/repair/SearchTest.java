/*
 * Exercises the search screen opened through the /app/search route. Typing a keyword reveals the
 * result panel and its list with matching models. Firing the search action on an empty field
 * leaves the no-data view up. Both tests get their activity from openSearch, which navigates the
 * router and takes the started SearchActivity.
 */
package com.jaltevia.android.webApp.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.ui.activity.SearchActivity;

import org.junit.Test;

public class SearchTest extends AppTestSupport {

    private static SearchActivity openSearch() {
        ARouter.getInstance().build("/app/search").navigation();
        return nextActivity(SearchActivity.class);
    }

    @Test
    public void aKeywordShowsTheMatchingModelsAndTheHotModelsAreListed() {
        SearchActivity activity = openSearch();
        View root = activity.getWindow().getDecorView();
        // Waits until the hot-model list shows a known row, so the keyword goes into a screen that
        // has finished its first load.
        waitFor(() -> RepairTest.cellWithText(root, "iPhone 13") != null);

        ((EditText) activity.findViewById(R.id.mEditSearch)).setText("mate");

        // Only the text is set and no editor action is sent, so the results panel must appear from
        // the typed text alone.
        waitFor(() -> activity.findViewById(R.id.mSearchData).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mRecycleSearch).getVisibility());
        assertNotNull(RepairTest.cellWithText(activity.findViewById(R.id.mRecycleSearch), "HUAWEI Mate 40"));
    }

    @Test
    public void anEmptySearchIsNotSent() {
        SearchActivity activity = openSearch();
        EditText input = activity.findViewById(R.id.mEditSearch);

        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // When nothing is sent there is no change to wait for, so a one-second deadline gives any
        // stray request time to land before the panels are checked as unchanged.
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);

        assertEquals(View.GONE, activity.findViewById(R.id.mSearchData).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mSearchNoData).getVisibility());
    }
}
