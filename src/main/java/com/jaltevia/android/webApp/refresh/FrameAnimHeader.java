/*
 * Header for a smart-refresh layout that shows progress by swapping images in one centered
 * ImageView. While the user pulls, onPulling picks one of sixteen pull frames from the drag
 * offset. Once the refresh starts, onStartAnimator plays a prebuilt AnimationDrawable and records
 * the start time; the drawable holds the pull frames followed by the refresh frames, at 50 ms
 * each. onFinish uses that time to keep the header open until the running sequence reaches its
 * end, and then stops the animation.
 */
package com.jaltevia.android.webApp.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltevia.android.webApp.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * describe: 用ImageView 直接换帧的刷新头
 */
public class FrameAnimHeader extends LinearLayout implements RefreshHeader {

    private Context context;

    private ImageView imageView;

    private AnimationDrawable frameAnimation = null;

    // 下拉动画播放帧数数组
    private int[] pullFrames = {R.drawable.con0, R.drawable.con1, R.drawable.con2, R.drawable.con3, R.drawable.con4, R.drawable.con5,
            R.drawable.con6, R.drawable.con7, R.drawable.con8, R.drawable.con9, R.drawable.con10, R.drawable.con11, R.drawable.con12, R.drawable.con13, R.drawable.con14, R.drawable.con15};

    // 刷新动画播放帧数数组
    private int[] refreshFrames =
            {R.drawable.con16, R.drawable.con17, R.drawable.con18, R.drawable.con19, R.drawable.con20, R.drawable.con21,
                    R.drawable.con22, R.drawable.con23, R.drawable.con24, R.drawable.con25, R.drawable.con26, R.drawable.con27,
                    R.drawable.con28, R.drawable.con29, R.drawable.con30, R.drawable.con31, R.drawable.con32, R.drawable.con33,
                    R.drawable.con34, R.drawable.con35, R.drawable.con36, R.drawable.con37};
    // 开始播放动画的时间
    private long startTime = 0L;
    // 总帧数
    private int totalFrames = 0;

    public FrameAnimHeader(Context context) {
        super(context);
        initView(context);
    }

    public FrameAnimHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FrameAnimHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Builds the whole animation once per view, so every refresh reuses the same drawable. Its 16
     * pull frames plus 22 refresh frames give 38 frames, or 1900 ms per pass.
     */
    private void initView(Context context) {
        this.context  = context;
        setGravity(Gravity.CENTER);
        frameAnimation = new AnimationDrawable();
        // 下拉动画添加
        for (int i = 0; i < pullFrames.length; i++) {
            frameAnimation.addFrame(context.getResources().getDrawable(pullFrames[i]), 50);
        }
        // 刷新动画添加
        for (int i = 0; i < refreshFrames.length; i++) {
            frameAnimation.addFrame(context.getResources().getDrawable(refreshFrames[i]), 50);
        }

        // 计算总帧数
        totalFrames = pullFrames.length + refreshFrames.length;

        // Until a pull or refresh begins, the image shows con15, the last pull frame.
        imageView = new ImageView(context);
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.con15));

        // The image is 34 dp square inside a header that is at least 60 dp high.
        addView(imageView, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(34), com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(34));
        setMinimumHeight(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(60));
    }


    @Override
    public void setPrimaryColors(@android.support.annotation.ColorInt int... colors) {
    }

    @Override
    public com.scwang.smartrefresh.layout.constant.SpinnerStyle getSpinnerStyle() {
        return com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate;   //指定为平移
    }

    @NonNull
    public View getView() {
        return this;
    }


    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        // 放开准备刷新触发
        startTime = System.currentTimeMillis();

        // 先显示下拉的最后一帧，再切换为帧动画播放
        imageView.setImageResource(pullFrames[15]);
        // The still image set on the previous line is replaced at once, so the drawable plays from
        // its first pull frame.
        imageView.setImageDrawable(frameAnimation);
        frameAnimation.start();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // 释放后经历的帧
        try {
            // Counts whole frames elapsed since release; for example, 600 ms gives 12. If
            // onStartAnimator never ran, startTime is 0 and the count is huge, so the else branch
            // is taken.
            int duration = (int) ((System.currentTimeMillis() - startTime) / 50L);
            // 清空计时
            startTime = 0L;
            // Example: with 12 frames elapsed, 26 remain, so the stop is posted after 1280 ms and
            // 1300 is returned as the finish time in milliseconds. The 20 ms margin stops the
            // drawable just before that time runs out.
            if (totalFrames > duration) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 关闭Header移除动画
                        frameAnimation.stop();
                    }
                }, (totalFrames - duration) * 50 - 20);
                return (totalFrames - duration) * 50;
            } else {
                // 关闭Header移除动画
                frameAnimation.stop();
                // The sequence is already past its last frame, so the animation stops now and a
                // fixed 500 ms is returned.
                return 500;
            }
        }catch (Exception e) {
            e.printStackTrace();
            frameAnimation.stop();
            return 500;
        }
    }

    /**
     * 状态变化时显示刷新图标
     *
     * @param refreshLayout 刷新布局
     * @param oldState      当前状态
     * @param newState      新状态
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // This only makes the image visible. No state hides it, and states outside these three
        // leave it as it is.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                // 下拉Header的时候触发（此时还没开始刷新）
                imageView.setVisibility(View.VISIBLE);
                break;
            case Refreshing:
                imageView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }


    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {
        // Offsets beyond maxDragHeight are ignored, so the last frame chosen stays on screen.
        if (offset <= maxDragHeight) {
            // Splits the drag range into 16 bands. For example, a maxDragHeight of 320 gives bands
            // of 20, and an offset of 100 gives index 5 (con5). Index 0 is skipped, so pulling
            // never shows con0.
            int part = maxDragHeight / 16;
            int index = offset / part;
            if (index > 0 && index < 16) {
                imageView.setImageResource(pullFrames[index]);
            }
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }
}
