/*
 * Inflates a status view on first use from the layout a subclass names, can make the whole root
 * clickable, and lets the subclass bind its child views exactly once.
 */
package com.company.common.ui.widget.status;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 以布局创建的状态视图, 子类给出布局并绑定其中的控件
 */
public abstract class AbstractStatus implements StatusView {

    private final Context context;
    private final View.OnClickListener onRootViewClickListener;
    /**
     * Null until the first getView call, then cached and returned on every later call.
     */
    private View view;

    public AbstractStatus(Context context) {
        this(context, null);
    }

    public AbstractStatus(Context context, View.OnClickListener onRootViewClickListener) {
        this.context = context;
        this.onRootViewClickListener = onRootViewClickListener;
    }

    @LayoutRes
    public abstract int getContentView();

    public abstract void onCreateView(View view);

    @Override
    public View getView() {
        // Inflation, the root click listener and onCreateView all run only on this first call, so
        // onCreateView runs at most once per instance. Inflating with a null parent drops the
        // root's XML layout params.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(getContentView(), null);
            if (onRootViewClickListener != null) {
                view.setOnClickListener(onRootViewClickListener);
            }
            onCreateView(view);
        }
        return view;
    }
}
