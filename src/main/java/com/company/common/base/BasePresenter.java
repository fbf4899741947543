/*
 * Keeps the attached view only through a weak reference, so a presenter that outlives its screen
 * does not pin it in memory; attach first, read it back with getView, which may yield null, then
 * detach.
 */
package com.company.common.base;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

@SuppressWarnings("unused")
public abstract class BasePresenter<I extends BaseView> {

    protected Reference<I> viewRef;


    public void attachView(I view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * 得到视图对象,视图已释放时返回null
     */
    public I getView() {
        return viewRef != null ? viewRef.get() : null;
    }


    /**
     * 判断视图是否仍然存在
     */
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * 解除视图层级关系
     */
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
