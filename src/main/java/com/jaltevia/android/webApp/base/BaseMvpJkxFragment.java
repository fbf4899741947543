/*
 * Fragment counterpart of the presenter activity base: the presenter is created and attached in
 * onCreate and detached and cleared in onDestroy.
 */
package com.jaltevia.android.webApp.base;

import android.os.Bundle;

import com.company.common.base.BasePresenter;
import com.company.common.base.BaseView;

/**
 * 带Presenter的Fragment
 */
public abstract class BaseMvpJkxFragment<I extends BaseView, T extends BasePresenter<I>> extends BaseJkxLayoutFragment{    public T presenter;

    /**
     * Fragment onCreate runs before onCreateView, so initView can already use the presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((I) this);
        }
    }

    protected abstract T createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
