/*
 * Ties a presenter to the activity lifecycle. onCreate creates one and attaches this activity as
 * its view, and onDestroy detaches it and clears the field. onRestart builds a new one only if the
 * field is null. If createPresenter returns null, the activity runs with no presenter.
 */
package com.company.common.base;

import android.os.Bundle;

public abstract class BaseMVPActivity<I extends BaseView, T extends BasePresenter<I>> extends BaseActivity {

    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 创建当前activity对应的presenter
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((I) this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                presenter.attachView((I) this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * 创建Presenter对象,需要子类实现
     * @return presenter
     */
    protected abstract T createPresenter();

}
