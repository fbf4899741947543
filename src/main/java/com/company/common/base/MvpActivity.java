/*
 * Creates the presenter after the base activity's onCreate has run and attaches this activity as
 * its view, then detaches and drops it after onDestroy; a subclass returning null from
 * createPresenter simply runs without a presenter.
 */
package com.company.common.base;

import android.os.Bundle;

/**
 * <p>
 * Description: 带presenter的activity基类,省去了创建presenter的代码
 * </p>
 *
 * @param <I> 视图接口
 * @param <T> 实现presenter,1.点击事件请在presenter中写,点击在xml中绑定
 *            2.非点击事件建议在presenter中
 *            3.视图内容显示在视图接口中写完方法,在activity实现,不要为了图方便直接在presenter里面去拿控件,那样太偏离mvp了
 */
@SuppressWarnings("unused")
public abstract class MvpActivity<I extends BaseView, T extends BasePresenter<I>> extends BaseActivity {

    protected T presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            // The cast is unchecked, so the concrete activity must itself implement I.
            presenter.attachView((I) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * create presenter
     */
    protected abstract T createPresenter();

}
