/*
 * Sets up the app process and keeps a static foreground/background flag current. A static block
 * registers default pull-to-refresh header and footer factories when the class loads.
 * attachBaseContext installs multidex. onCreate then publishes the application context in a static
 * field and initializes services, downloads, title bar styling, image loading, analytics, push,
 * maps, location and verification SDKs in one fixed order. A lifecycle callback counts started
 * activities to update isInBackground, and each time the app goes to the background it overwrites
 * one stored preference.
 */
package com.jaltevia.android.webApp.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.company.common.base.BaseApplication;
import com.company.common.util.DimenUtils;
import com.company.common.util.TitleBar;
import com.company.common.util.image.ImageLoader;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.common.service.ServiceInitializer;
import com.jaltevia.android.webApp.util.LocationHelper;
import com.jaltevia.android.webApp.refresh.FrameAnimHeader;
import com.liulishuo.filedownloader.FileDownloader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.stat.StatConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public final class JkxClientApplication extends BaseApplication {

    static {
        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Every header this factory builds first sets the layout's primary colours and a
                // header height of 50. Settings made later on a particular layout take precedence
                // over these.
                layout.setPrimaryColorsId(R.color.color_view_f9, R.color.black);
                layout.setHeaderHeight(50);
                return new FrameAnimHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.color_view_f9, R.color.black);
                // Footers get the same primary colours as headers. The library's classic footer is
                // used, with its drawable size set to 20.
                return new com.scwang.smartrefresh.layout.footer.ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * Starts true, so the very first started activity is treated as the app coming to the
     * foreground.
     */
    public static boolean isInBackground = true;
    /**
     * Number of activities that have been started and not yet stopped. It is changed only by the
     * lifecycle callback registered below.
     */
    private int startedActivityCount = 0;
    public static double longitude;
    public static double latitude;
    /**
     * Assigned at the top of onCreate and read by both static context getters.
     */
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Casts the base class's shared instance to this type. This only works while that instance is
     * this application class.
     */
    public static JkxClientApplication getApp() {
        return (JkxClientApplication) getInstance();
    }

    /**
     * 同意隐私协议后初始化第三方服务
     */
    public static void initSdk() {
        // Runs the same ServiceInitializer.init that onCreate runs, but on the singleton from
        // getApp(). Callers therefore need no Application reference.
        ServiceInitializer.init(getApp());
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate(), so getAppContext() already returns a value during the base
        // class's own setup.
        appContext = getApplicationContext();
        super.onCreate();
        ServiceInitializer.init(this);
        FileDownloader.setup(this);
        initTitleBarConfig();
        ImageLoader.getInstance().init(this, null);
        // Umeng is initialized for a phone device with logging on. Its analytics agent is also
        // told to record uncaught exceptions.
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(true);
        MobclickAgent.setCatchUncaughtExceptions(true);
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("你的微博APPID", "你的微博APPSecret", "微博的后台配置回调地址");
        JPushInterface.init(this);            // 初始化 JPush
        JPushInterface.setDebugMode(false);//关闭调试模式
        SDKInitializer.initialize(this);
        initAppUtils();
        StatService.autoTrace(this, true, true);
        // Registered during onCreate, before any activity starts, so the count begins at zero with
        // the first activity.
        registerActivityLifecycle();
        JVerificationInterface.init(this);//极光认证初始化
        JVerificationInterface.setDebugMode(true);
        StatConfig.setDebugEnable(true);//tencent adapter
        com.tencent.stat.StatService.registerActivityLifecycleCallbacks(this);
    }

    private void initAppUtils() {
        LocationHelper.getInstance();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after the base context is attached and before onCreate. Classes kept in secondary
        // dex files can then be loaded during startup.
        android.support.multidex.MultiDex.install(this);
    }

    private void initTitleBarConfig() {
        TitleBar.TitleBarConfig config = new TitleBar.TitleBarConfig();
        config.backgroundColor = DimenUtils.getColor(R.color.white);
        config.height = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        config.leftTextColor = DimenUtils.getColor(R.color.font_ffffff);
        // Dimensions come back in pixels, and px2sp turns them into sp for the text-size fields.
        // The same conversion is used for the right text and the title.
        config.leftTextSize = ConvertUtils.px2sp(getResources().getDimensionPixelSize(R.dimen.font_small));
        config.backIcon = R.drawable.ic_back;
        config.rightTextColor = DimenUtils.getColor(R.color.font_ffffff);
        config.rightTextSize = ConvertUtils.px2sp(getResources().getDimensionPixelSize(R.dimen.font_small));
        config.titleColor = DimenUtils.getColor(R.color.font_333333);
        config.titleTextSize = ConvertUtils.px2sp(getResources().getDimensionPixelSize(R.dimen.font_large2));
        config.dividerHeight = (int) DimenUtils.getDimension(R.dimen.division_1);
        config.dividerColor = DimenUtils.getColor(R.color.white);
        // A divider height and colour are filled in, but the divider is switched off here.
        config.dividerVisible = false;
        TitleBar.apply(config);
    }


    private void registerActivityLifecycle() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The count goes up before the flag is checked, so it already includes this
                // activity when the app counts as foreground.
                startedActivityCount++;
                // Tests the flag, not the count. The foreground handler therefore runs once, and
                // not again until onAppBackground sets the flag back to true.
                if (isInBackground) {
                    // 程序从后台进入前台
                    onAppForeground(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                // Reaches zero only when no started activity remains. For example, with one
                // activity open, starting it makes the count 1 and stopping it makes it 0, so
                // onAppBackground runs.
                if (startedActivityCount == 0) {
                    // 程序从前台进入后台
                    onAppBackground(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

        });
    }

    // 程序从后台进入前台时回调本方法
    private void onAppForeground(Activity activity) {
        isInBackground = false;
    }

    // 程序从前台进入后台时回调本方法
    private void onAppBackground(Activity activity) {
        isInBackground = true;
        // Writes an empty value under this key every time the app moves to the background.
        SPUtils.getInstance().put("jkxreiver", "");
    }

}
