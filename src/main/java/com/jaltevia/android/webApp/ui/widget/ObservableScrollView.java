/*
 * Reports the vertical scroll offset of a ScrollView to a single registered listener. Every touch
 * event reports the offset at once. When the finger lifts, a Handler polls the offset so that
 * scrolling which goes on after the touch is also reported. The listener can be replaced or
 * cleared with setOnScrollListener at any time.
 */
package com.jaltevia.android.webApp.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    public interface ScrollListener {
        void onScroll(int scrollY);
    }

    public ObservableScrollView(Context context) {
        super(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Last offset seen. onTouchEvent resets it, and the polling handler compares against it to
     * decide whether to poll again.
     */
    private int scrollY;

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Keeps polling the scroll position until it stops changing (e.g. after a fling)
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int newScrollY = getScrollY();
            // The handler re-posts itself every 5 ms only while the offset keeps changing, so the
            // first tick with an unchanged value ends the loop. The listener is still told on that
            // final tick.
            if (scrollY != newScrollY) {

                scrollY = newScrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            }
            if (null != scrollListener) {
                scrollListener.onScroll(newScrollY);

            }

        }
    };

    private ScrollListener scrollListener;

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (null != scrollListener) {
            scrollY = getScrollY();
            scrollListener.onScroll(scrollY);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Polling starts 20 ms after the finger lifts. It runs whether or not a listener is
            // set.
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
        }
        return super.onTouchEvent(ev);
    }
}
