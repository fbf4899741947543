/*
 * Pull-to-refresh header for PtrFrameLayout that shows a still icon until a refresh begins, then
 * loops a frame animation. PtrFrameLayout drives it through the PtrUIHandler calls: reset restores
 * the still image, refresh begin swaps in the animation, and refresh complete stops it. Every
 * position change forwards the header's current Y offset to the listener.
 */
package com.jaltevia.android.webApp.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.jaltevia.android.webApp.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新头：刷新时播放帧动画，下拉偏移量回调给 HeaderListener
 */
public class PullHeaderView extends LinearLayout implements PtrUIHandler {

    public interface HeaderListener {
        void onChangeStatusBar(int currentPos);
    }

    /**
     * 22 frames at 50 ms each, so one loop of the refresh animation lasts 1100 ms.
     */
    private int[] refreshFrames =
            {R.drawable.con16, R.drawable.con17, R.drawable.con18, R.drawable.con19, R.drawable.con20, R.drawable.con21,
                    R.drawable.con22, R.drawable.con23, R.drawable.con24, R.drawable.con25, R.drawable.con26, R.drawable.con27,
                    R.drawable.con28, R.drawable.con29, R.drawable.con30, R.drawable.con31, R.drawable.con32, R.drawable.con33,
                    R.drawable.con34, R.drawable.con35, R.drawable.con36, R.drawable.con37};

    private HeaderListener listener;
    private ImageView imageView;
    /**
     * Built once in the constructor and reused for every refresh.
     */
    private AnimationDrawable frameAnimation = new AnimationDrawable();

    public PullHeaderView(Context context, HeaderListener listener) {
        super(context);
        this.listener = listener;
        setGravity(Gravity.CENTER);
        for (int frame : refreshFrames) {
            frameAnimation.addFrame(context.getResources().getDrawable(frame), 50);
        }
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.con15);
        // The icon is 34 dp square, converted to pixels for the current screen density.
        addView(imageView, ConvertUtils.dp2px(34), ConvertUtils.dp2px(34));
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        frameAnimation.stop();
        // Stopping alone leaves the last shown frame, so the still image is set back explicitly.
        imageView.setImageResource(R.drawable.con15);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        imageView.setImageDrawable(frameAnimation);
        frameAnimation.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Only stops the animation; the stopped frame stays visible until onUIReset restores the
        // still icon.
        frameAnimation.stop();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // listener must be non-null, since it is called on every move without a check.
        listener.onChangeStatusBar(ptrIndicator.getCurrentPosY());
    }
}
