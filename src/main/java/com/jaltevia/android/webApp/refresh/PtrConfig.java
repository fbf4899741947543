/*
 * Holds one shared set of pull-to-refresh settings and applies them to a PtrFrameLayout.
 * setupHeader installs a PullHeaderView as both header and UI handler, then sets timing, trigger
 * ratio and resistance. It can also start a refresh shortly afterwards, and it attaches the
 * caller's handler. stopRefreshing ends a refresh that is in progress.
 */
package com.jaltevia.android.webApp.refresh;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 刷新配置
 */
public class PtrConfig {

    private static PtrConfig INSTANCE = new PtrConfig();
    // 最低加载时间
    private final int loadingMinTime = 1200;
    // 释放后View保持时间
    private final int durationToClose = 500;
    //头部滑动时间
    private final int durationToCloseHeader = 500;
    // 刷新延迟
    private final int postDelay = 100;
    /**
     * The pull must reach 1.1 times the header height before release triggers a refresh.
     */
    private final float ratioOfHeaderHeightToRefresh = 1.1f;
    // 阻尼系数
    private final float resistance = 3.0f;

    private PtrConfig() {

    }

    public static PtrConfig getInstance() {
        return INSTANCE;
    }


    /**
     * 停止刷新
     *
     * @param ptrFrame 刷新View
     */
    public void stopRefreshing(PtrFrameLayout ptrFrame) {
        // A null frame is ignored, and refreshComplete() is called only while isRefreshing() reports true.
        if (null != ptrFrame && ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
    }

    /**
     * 配置刷新头
     *
     * @param activity activity
     * @param frame   刷新View
     * @param handler 刷新事件监听
     * @return 刷新View
     */
    public PtrFrameLayout setupHeader(@NonNull Activity activity,
                                      @NonNull final PtrFrameLayout frame,
                                      PtrHandler handler,
                                      boolean postDelayRefresh,
                                      PullHeaderView.HeaderListener listener) {
        final PullHeaderView header = new PullHeaderView(activity,listener);
        // Sets the header to full width, with a height that wraps its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, ConvertUtils.dp2px(15), 0, ConvertUtils.dp2px(10));
        frame.setHeaderView(header);
        frame.addPtrUIHandler(header);

        // With setPullToRefresh(false) below, a refresh starts on release rather than while the
        // user is still pulling. The header stays visible during the refresh, and each refresh is
        // shown for at least 1200 ms.
        frame.setDurationToCloseHeader(durationToCloseHeader);
        frame.setKeepHeaderWhenRefresh(true);
        frame.setLoadingMinTime(loadingMinTime);
        frame.setDurationToClose(durationToClose);
        frame.setPullToRefresh(false);
        frame.setRatioOfHeaderHeightToRefresh(ratioOfHeaderHeightToRefresh);
        frame.setResistance(resistance);

        if (postDelayRefresh) {
            // The runnable runs only after this method has returned, so the handler set below is
            // already attached when autoRefresh fires.
            frame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    frame.autoRefresh(false);
                }
            }, postDelay);
        }
        frame.setPinContent(false);
        frame.setPtrHandler(handler);
        return frame;
    }
}
