package com.jaltevia.android.webApp.aroute;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.a.b_2;
import com.alibaba.android.arouter.facade.a_2;
import com.alibaba.android.arouter.facade.template.IInterceptor;

@b_2(a = 1, b = "登录拦截")
public class ARouteInterceptor implements IInterceptor {
    @Override
    public void a(a_2 postcard, com.alibaba.android.arouter.facade.b.a_2 callback) {
        //执行拦截方法
        if ("needlogin".equals(postcard.r())) {
            Log.e("你需要登录", "你需要登录");
            com.alibaba.android.arouter.c.a_2.a().a("/app/login").j();
            callback.a((Throwable) null);
        } else {
            callback.a(postcard);
        }

    }

    @Override
    public void a(Context context) {
    }
}
