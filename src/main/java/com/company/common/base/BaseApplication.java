/*
 * Initializes the app's libraries and a static instance when the process starts, and routes
 * navigation commands to a handler that business code plugs in. attachBaseContext runs before
 * onCreate and installs MultiDex first; onCreate then stores the instance, starts the utility,
 * toast, logging and activity-result helpers, and configures ARouter. The class registers itself
 * for activity lifecycle events, but every callback is empty. dispatchNavigation only forwards to
 * the handler set through setNavigationHandler.
 */
package com.company.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.company.common.util.Logger;
import com.company.common.util.ToastUtil;

import rx_activity_result2.RxActivityResult;

public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Stays null until setNavigationHandler is called; passing null again makes every dispatch
     * report "not handled".
     */
    private BaseActivity.NavigationHandler navigationHandler = null;
    /**
     * Null until onCreate runs, so getInstance returns null before that.
     */
    private static BaseApplication instance;


    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    @CallSuper
    public void onCreate() {
        super.onCreate();
        // Set before the library setup below, so getInstance is non-null from this point on.
        instance = this;
        Utils.init(this);
        ToastUtil.init(false);
        Logger.init(AppUtils.isAppDebug(), false, 'v', AppUtils.getAppName());
        // Registration has no visible effect yet because all the callbacks below are empty.
        registerActivityLifecycleCallbacks(this);
        RxActivityResult.register(this);
        // These two calls run only in debug builds, ahead of init(this).
        if (AppUtils.isAppDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
    }

    /**
     * 调度跳转指令，由业务侧实现。
     * @param commandName 指令名
     * @param data 指令相关的参数，由业务定义
     * @return 如果被处理则返回true
     */
    public boolean dispatchNavigation(String commandName, Bundle data) {
        // With no handler set, the command is dropped and false is returned.
        if (null != navigationHandler) {
            return navigationHandler.navigate(commandName, data);
        }
        return false;
    }

    public void setNavigationHandler(BaseActivity.NavigationHandler handler) {
        this.navigationHandler = handler;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext, because MultiDex needs the base context to be
        // attached.
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
