/*
 * Fragment base that takes its layout id from getContentView and keeps the host activity from
 * onAttach. It offers helpers for sizing a status bar spacer, opening activities and debug
 * logging. getHostActivity and getHostContext return null before onAttach has run.
 */
package com.jaltevia.android.webApp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.BarUtils;
import com.company.common.base.BasePresenter;
import com.company.common.base.BaseView;
import com.company.common.util.Logger;

/**
 * 带Presenter的客户端Fragment: 布局由getContentView给出
 */
public abstract class BaseMvpJkxClientFragment<I extends BaseView, T extends BasePresenter<I>> extends BaseMvpJkxFragment<I, T> {

    protected Activity mActivity;

    public abstract int getContentView();

    @Override
    public int getLayoutId() {
        return getContentView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host context that is not an Activity would throw ClassCastException here.
        mActivity = (Activity) context;
    }

    public Activity getHostActivity() {
        return mActivity;
    }

    public Context getHostContext() {
        return mActivity;
    }

    /**
     * 状态栏占位: 高度设为状态栏高度
     */
    public void setStatusBar(View statusBar) {
        // statusBar must already have layout params, which means it sits inside a parent layout.
        // BarUtils reports pixels; a 24dp bar at density 3, for example, gives a height of 72.
        ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
        lp.height = BarUtils.getStatusBarHeight();
        statusBar.setLayoutParams(lp);
        statusBar.setVisibility(View.VISIBLE);
    }

    public void openActivity(Class<?> clazz) {
        // Sends a plain explicit intent with no extras or flags.
        startActivity(new Intent(mActivity, clazz));
    }

    public void logShare(String msg) {
        // Goes out at DEBUG with Logger's default tag, so Logger's debug switch and minimum level
        // decide whether it prints.
        Logger.debug(msg);
    }
}
