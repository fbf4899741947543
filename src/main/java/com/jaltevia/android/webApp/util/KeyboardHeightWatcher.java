/*
 * Detects the soft keyboard showing or hiding by checking the height of the activity window's
 * visible frame after each layout pass. The first measurement becomes the baseline. A later drop
 * or rise of more than 200 pixels is reported through KeyboardListener with the size of the
 * change, and the baseline then moves to the new height. attach is the entry point: it builds a
 * watcher, which registers itself on the decor view, and then sets the listener.
 */
package com.jaltevia.android.webApp.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher {

    private View decorView;
    private KeyboardListener listener;

    /**
     * Zero means no measurement has been taken yet; the first layout pass only records the height.
     */
    int lastVisibleHeight;

    public KeyboardHeightWatcher(Activity activity) {

        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // 获取当前根视图在屏幕上显示的大小
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        int visibleHeight = r.height();
                        System.out.println(""+visibleHeight);
                        if (lastVisibleHeight == 0) {
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                        // 根视图显示高度没有变化，可以看做软键盘显示／隐藏状态没有改变
                        if (lastVisibleHeight == visibleHeight) {
                            return;
                        }
                        // 根视图显示高度变小超过200，可以看做软键盘显示了
                        if (lastVisibleHeight - visibleHeight > 200) {
                            // Example: a baseline of 1900 and a new height of 1100 report 800 as
                            // shown; if no listener is set, the baseline still moves.
                            if (listener != null) {
                                listener.onKeyboardShown(lastVisibleHeight
                                        - visibleHeight);
                            }
                            // The baseline moves only when a change is reported, so shifts of 200
                            // pixels or less add up against the last reported height.
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                        // 根视图显示高度变大超过200，可以看做软键盘隐藏了
                        if (visibleHeight - lastVisibleHeight > 200) {
                            if (listener != null) {
                                listener.onKeyboardHidden(visibleHeight
                                        - lastVisibleHeight);
                            }
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                    }
                });
    }

    private  void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public  static void attach(Activity activity, KeyboardListener listener) {
        // The layout listener holds a reference to the watcher and keeps it alive, so no field is
        // needed to store the new instance.
        new KeyboardHeightWatcher(activity).setListener(listener);
    }
    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }
}
