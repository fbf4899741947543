package com.jaltevia.android.webApp.base;

import android.os.Bundle;

import com.company.common.base.BasePresenter;
import com.company.common.base.BaseView;

/**
 * 带Presenter的Activity
 */
public abstract class BaseMvpJkxClientActivity<I extends BaseView, T extends BasePresenter<I>> extends BaseJkxClientActivity {
    public T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((I) this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Presenter is null here when createPresenter() returned null earlier, so this retries
        // creation and attachment.
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                presenter.attachView((I) this);
            }
        }
    }

    /**
     * May return null; every use of presenter checks for it.
     */
    protected abstract T createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
