/*
 * Fragment base that inflates the layout given by the subclass's getLayoutId(), passes the root to
 * initView, then returns it. It caches the root, and getView() returns that cached root, not the
 * framework's.
 */
package com.jaltevia.android.webApp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.company.common.base.BaseFragment;

/**
 * 普通的Fragment
 */
public abstract class BaseJkxLayoutFragment extends BaseFragment {
    private View rootView;

    public abstract void initView(View view);

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public View getView() {
        // Returns null until onCreateView has run.
        return rootView;
    }
}
