/*
 * Declares the screen-side operations a presenter or request observer may call: resource lookups,
 * status and toast messages, navigation, the loading indicator, and a transformer that ties Rx
 * streams to the screen's lifecycle.
 */
package com.company.common.base;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;

import com.company.common.ui.widget.status.StatusView;

import io.reactivex.ObservableTransformer;

public interface BaseView {

    int getColor2(@ColorRes int res);
    void showStatus(View anchor, StatusView status);
    void hideStatus(View anchor);

    void showTextInView(String text, ViewGroup group);
    void showToast(String msg);
    void startActivity2(Class<?> clazz);
    void startActivityForResult(Class<?> clazz, int requestCode);

    float getDimension(@DimenRes int res);

    BaseActivity getActivity2();

    String getString2(@StringRes int resId);

    Drawable getDrawable2(@DrawableRes int resId);


    /**
     * 加载条 重写建议在activity实现 不要brvah或者presenter
     */
    void showLoading();
    /**
     * ApiObserver calls this after a success, a business error or a failure, but only when the
     * matching MessageConfig flag is set.
     */
    void hideLoading();


    /**
     * 生命周期绑定
     */
    <T> ObservableTransformer<T, T> bindLifecycle();
}
