/*
 * Builds a bar of centred white text and adds it to the top of the screen's content view on show,
 * then posts its removal after a delay chosen from the duration.
 */
package com.company.common.ui.widget.TopSnackBar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.company.common.R;

/**
 * A bar with a message at the top of the screen that goes away after its duration. Durations are
 * those of Snackbar: -1 short, 0 long.
 */
public class TSnackbar {

    private static final int LENGTH_SHORT = -1;

    private final ViewGroup parent;
    private final TextView textView;
    private final int duration;

    TSnackbar(View view, CharSequence text, int duration, int verticalPaddingDp) {
        this.parent = findContent(view);
        this.duration = duration;
        // Converts dp to pixels; for example, 12 dp at density 3.0 gives 36 pixels on every side.
        int padding = (int) (verticalPaddingDp * view.getResources().getDisplayMetrics().density);
        textView = new TextView(view.getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFFFFFFFF);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundResource(R.color.common_snackbar_bg);
    }

    /**
     * @param type the caller's kind of message; all kinds look the same here
     */
    public static TSnackbar make(View view, CharSequence text, int duration, int type) {
        // Standard bar height: 12 dp padding, against 20 in TSnackbarBig.
        return new TSnackbar(view, text, duration, 12);
    }

    public TSnackbar setColor(int color) {
        textView.setBackgroundColor(color);
        return this;
    }

    public void show() {
        // FrameLayout params with TOP gravity place the bar at the top when the parent is the
        // usual content frame, drawn over the existing content.
        parent.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Removal is posted on the text view. -1 waits 1500 ms, and any other value, including 0,
        // waits 2750 ms.
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(textView);
            }
        }, duration == LENGTH_SHORT ? 1500 : 2750);
    }

    private static ViewGroup findContent(View view) {
        View content = view.getRootView().findViewById(android.R.id.content);
        if (content == null && view.getContext() instanceof Activity) {
            content = ((Activity) view.getContext()).findViewById(android.R.id.content);
        }
        // Falls back to the given view itself, which must then be a ViewGroup, or the cast throws.
        return content instanceof ViewGroup ? (ViewGroup) content : (ViewGroup) view;
    }
}
