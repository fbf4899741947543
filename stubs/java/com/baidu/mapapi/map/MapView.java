// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView: a plain, empty view where the map
// would be drawn (the map renderer is not rebuilt). It takes the activity's lifecycle calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
