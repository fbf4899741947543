/*
 * Captures the type argument a subclass supplies, as in new TypedCallback<User>(){}, canonicalized
 * through Gson and exposed by getType; a direct subclass declared without a type argument makes
 * the constructor throw.
 */
package com.jaltevia.android.webApp.progress.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 带类型参数的回调，类型取自子类声明的泛型参数
 */

public abstract class TypedCallback<T> implements ResponseCallback {
    Type type;

    public TypedCallback() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        type = com.google.gson.internal.$Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    public final Type getType() {
        return type;
    }

    public abstract void onTypedResponse(int code, T type);

    @Override
    public void onProgress(long progress, long downloadBytes) {

    }

}
