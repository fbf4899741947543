/*
 * Opens BrandActivity through its ARouter route with a category id. It checks the preselected
 * category, that category's brands, and switching to another category.
 */
package com.jaltevia.android.webApp.repair;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.ui.activity.update.BrandActivity;

import org.junit.Test;

public class BrandPickerTest extends AppTestSupport {

    /**
     * Measured and laid out at exactly 1080 by 1920 so the view holder at position exists. A
     * position outside the laid-out rows gives null and throws.
     */
    private static String text(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theCategoryGivenIsPreselectedWithItsBrandsAndAnotherCategoryCanBePicked() {
        ARouter.getInstance().build("/app/orderbrands").withInt("categoryId", 2).navigation();
        BrandActivity activity = nextActivity(BrandActivity.class);
        RecyclerView categories = activity.findViewById(R.id.phone_hor_recycle);
        RecyclerView brands = activity.findViewById(R.id.phone_ver_recycle);

        // Waits for the three categories to load; categoryId 2 selects the entry at position 1.
        waitFor(() -> categories.getAdapter().getItemCount() == 3);
        assertEquals("平板", text(categories, 1, R.id.mPTopName));
        assertEquals(2, brands.getAdapter().getItemCount());
        assertEquals("Apple", text(brands, 0, R.id.mPLName));

        // Called only for its layout side effect, so that position 0 has a view holder to click.
        text(categories, 0, R.id.mPTopName);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(3, brands.getAdapter().getItemCount());
        assertEquals("Xiaomi", text(brands, 2, R.id.mPLName));
    }
}
