package com.company.common.util.image;

/**
 * 图片加载结果回调
 *
 * @param <T> 加载结果的类型
 */
public interface ImageLoadCallback<T> {

    /**
     * @param tag 加载的来源(如url)
     */
    void onSuccess(Object tag, T result);

    void onFail(Throwable t);
}
