/*
 * A LinearLayoutManager with auto-measure on, so a wrap_content RecyclerView can be measured from
 * its items.
 */
package com.jaltevia.android.webApp.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在滚动容器里的列表：量出全部条目的高度
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
