/*
 * Runs on every ARouter navigation as a priority-1 interceptor. Routes in the "needlogin" group
 * are redirected to the login page, and the original navigation is interrupted. Every other route
 * continues unchanged.
 */
package com.jaltevia.android.webApp.aroute;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.template.IInterceptor;

@Interceptor(priority = 1, name = "登录拦截")
public class ARouteInterceptor implements IInterceptor {
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        //执行拦截方法
        if ("needlogin".equals(postcard.getGroup())) {
            Log.e("你需要登录", "你需要登录");
            ARouter.getInstance().build("/app/login").navigation();
            // Interrupting with a null cause cancels the original route after the login page has
            // been requested. The caller's navigation callback then sees an interruption, not an
            // arrival.
            callback.onInterrupt((Throwable) null);
        } else {
            callback.onContinue(postcard);
        }

    }

    /**
     * No setup is needed, so this is left empty.
     */
    @Override
    public void init(Context context) {
    }
}
