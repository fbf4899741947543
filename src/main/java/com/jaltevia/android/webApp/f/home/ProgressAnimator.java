/*
 * Animates a layout in a hundred steps and also reports the status bar height. start() stores the
 * layout, size and distance in static fields and spawns a thread. Each tick, that thread subtracts
 * a fixed step from remainingDistance and posts message 0. The handler then calls
 * HomeUtils.setFixedHeight on its own thread. Because all state is static, a new start() replaces
 * the layout and values, and the previous thread exits at its next tick.
 */
package com.jaltevia.android.webApp.f.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 动画
 */

public class ProgressAnimator {

    /**
     * 数值动画画值VIEW
     */
    private static LinearLayout layout;
    /**
     * 目标距离
     */
    private static int targetSize;
    /**
     * 当前动画进度
     */
    private static int progress;
    /**
     * 最大进度
     */
    private static int maxProgress;
    /**
     * 总共需要滚动的距离
     */
    private static double remainingDistance;
    private static RecyclerView recyclerView;
    /**
     *  动画执行线程
     */
    private static Thread animThread;

    /**
     * new Handler() binds to the Looper of the thread that first loads this class. Class loading
     * must therefore happen on a Looper thread, such as the main thread, or construction throws.
     */
    private static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Reads the static fields when the message is delivered, not when it was sent.
                    // Messages still queued after a new start() apply the new layout and distance.
                    HomeUtils.setFixedHeight(layout, remainingDistance, layout.getLayoutParams(), targetSize);
                    break;
            }
        }
    };

    public static synchronized void start(LinearLayout layout, final int size, int distance) {
        ProgressAnimator.layout = layout;
        ProgressAnimator.targetSize = size;
        ProgressAnimator.progress = 0;
        remainingDistance = distance;

        maxProgress = 100;
        // step is computed once and captured by the thread; 100 ticks subtract 100 × step in
        // total.
        final double step = HomeUtils.divideToFloat(distance, 100, 2);
        try {
            animThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // All fields are static; calling start() again resets progress and
                        // remainingDistance, so a thread that is no longer animThread stops.
                        while (true) {
                            synchronized (ProgressAnimator.class) {
                                if (animThread != Thread.currentThread() || progress >= maxProgress) {
                                    break;
                                }
                                progress += 1;
                                // The clamp runs before the subtraction, so the handler can see a
                                // value down to one step below zero. For example, 1.0 - 2.5 gives
                                // -1.5; the next tick clamps to 0, then gives -2.5.
                                if (remainingDistance < 0) {
                                    remainingDistance = 0;
                                }

                                remainingDistance = remainingDistance - step;
                                handler.sendEmptyMessage(0);
                            }
                            // The sleep sits outside the lock so a new start() can take the lock
                            // between ticks. One run lasts at least 100 ms.
                            Thread.sleep(1);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });

            animThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取状态高度
     */
    public static int getStatusBarHeight(Context context) {
        // Falls back to 26dp when getIdentifier finds no such framework dimension and returns 0.
        int statusBarHeight = SizeUtils.dp2px(26);

        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }
}
