/*
 * Static helpers for the home screen, with no instance state except the expand/collapse animation
 * fields. They detect screen notches through vendor reflection and the platform cutout API, and
 * scale view sizes from a 375-unit design width. They route "jkx" deep links through ARouter, run
 * once-per-second RxJava countdowns on coupon and promotion views, and claim coupons over the API.
 * Home modules and coupon items are cached as Gson JSON in SPUtils under "home_item_list" and
 * "home_coupon_list". filterHomeList clears and refills the coupon cache, the take methods read it
 * back through loadCouponItems, and refreshCouponStatus rewrites it. A new startProgressAnimation
 * call interrupts the previous run, because every run shares the static animation fields.
 */
package com.jaltevia.android.webApp.f.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.company.common.base.PermissionCallback;
import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.widget.dialog.TipDialog;
import com.company.common.util.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.holder.LoginEvent;
import com.jaltevia.android.webApp.holder.RefushEvent;
import com.jaltevia.android.webApp.login.LoginManager;
import com.jaltevia.android.webApp.network.ApiServiceFactory;
import com.company.common.base.BaseFragment;
import com.jaltevia.android.webApp.util.CommonUtil;
import com.jaltevia.android.webApp.mvp.model.response.ApiCouponInfoResponse;
import com.jaltevia.android.webApp.mvp.model.response.ApiCouponTakeResponse;
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse;
import com.jaltevia.android.webApp.ui.adapter.HomeMultiNewAdapter;
import com.jaltevia.android.webApp.utils.home.CouponUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static, so callers use the class directly. Only the animation fields and
 * animHandler hold state, and they are shared by all callers.
 */
public class HomeUtils {

    /**
     * 华为刘海屏判断
     *
     * @param context
     * @return
     */
    public static boolean hasHuaweiNotch(Context context) {
        // Returning from the finally block means the result is false whenever anything goes wrong,
        // including throwables that none of the catch clauses name, because a return in finally
        // discards a pending exception.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // The vendor helper is looked up by name through the context's class loader. On
            // devices without it, loadClass throws ClassNotFoundException and the method reports
            // no notch.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The Class object is passed as the receiver, which Java ignores for a static method.
            // If the lookup or call fails in any other way, the catch-all leaves ret false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Logger.e("hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Logger.e("hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Logger.e("hasNotchAtHuawei Exception");
        } finally {
            return ret;
        }
    }

    /**
     * VIVO刘海屏判断
     *
     * @param context
     * @return
     */
    public static boolean hasVivoNotch(Context context) {

        // Same pattern as hasHuaweiNotch: the default of false survives every failure path because
        // the finally block returns it.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            // The int argument is VIVO_NOTCH_FEATURE, declared further down. The reflective
            // signature was fixed to a single primitive int parameter, so the constant is
            // autoboxed here and unboxed by invoke.
            ret = (boolean) method.invoke(FtFeature, VIVO_NOTCH_FEATURE);
        } catch (ClassNotFoundException e) {
            Logger.e("hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Logger.e("hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Logger.e("hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    /**
     * OPPO刘海屏判断
     *
     * @param context
     * @return
     */
    public static boolean hasOppoNotch(Context context) {
        // No reflection is needed here, because the vendor flag is read as a system feature from
        // the PackageManager. This check has no try/catch, unlike the Huawei and Vivo checks.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }


    /**
     * 是否为刘海屏
     *
     * @param activity
     * @return
     */
    public static boolean hasNotch(Activity activity) {
        //小米刘海屏判断.
        return getSystemPropertyInt("ro.miui.notch", activity) == 1 ||
                hasHuaweiNotch(activity) ||
                hasOppoNotch(activity) ||
                hasVivoNotch(activity) ||
                getDisplayCutout(activity) != null;
    }

    /**
     * 获取刘海屏区域
     *
     * @param activity
     * @return
     */

    public static DisplayCutout getDisplayCutout(Activity activity) {

        // Only this term of hasNotch depends on the window's attach state. Before the decor view
        // is attached, the root insets are null and this returns null.
        View decorView = activity.getWindow().getDecorView();
        // DisplayCutout and WindowInsets.getDisplayCutout exist only from API 28. The version
        // check keeps the call from failing on older platforms.
        if (decorView != null && Build.VERSION.SDK_INT >= 28) {

            // getRootWindowInsets returns null when the view is not attached to a window, and
            // getDisplayCutout returns null when the display has no cutout. Either way the caller
            // gets null.
            WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
            if (rootWindowInsets != null) {

                return rootWindowInsets.getDisplayCutout();

            }

        }

        return null;
    }

    /**
     * This is the feature id handed to FtFeature.isFeatureSupport in hasVivoNotch.
     */
    public static final int VIVO_NOTCH_FEATURE = 0x00000020;
    public static final int HALF_SPACING = 8;

    /**
     * 判断是否为小米
     *
     * @return
     */
    public static boolean isXiaomi() {
        // The match is exact and case-sensitive, while isHuawei ignores case. A manufacturer
        // string such as "xiaomi" would not count here.
        if ("Xiaomi".equals(android.os.Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为华为
     *
     * @return
     */
    public static boolean isHuawei() {
        // equalsIgnoreCase accepts any casing of the manufacturer name, for example "Huawei" as
        // well as "HUAWEI".
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * 用来判断刘海屏的标志
     *
     * @return
     */
    @SuppressLint("PrivateApi")
    public static int getSystemPropertyInt(String key, Activity activity) {
        // The result stays 0 on non-Xiaomi devices and on any of the reflection failures caught
        // below. hasNotch compares it with 1, so in those cases this term is false.
        int ret = 0;
        // Only Xiaomi devices read the property. Everywhere else the hidden SystemProperties class
        // is never touched.
        if (isXiaomi()) {
            try {
                // The hidden SystemProperties class is loaded through the activity's class loader.
                // Only the five exception types caught below are handled, so any other runtime
                // exception reaches the caller.
                ClassLoader classLoader = activity.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                @SuppressWarnings("unchecked")
                Class[] paramTypes = new Class[2];
                // getMethod matches parameter types exactly. int.class selects getInt(String,
                // int), and Integer.class would not find it.
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;
                @SuppressWarnings("unchecked")
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = new Object[2];
                // The second argument is the default that getInt returns when the key is unset. An
                // absent property therefore yields 0, not an exception.
                params[0] = new String(key);
                params[1] = new Integer(0);
                // invoke returns a boxed Integer, which the cast unboxes. Because the Class object
                // is passed as the receiver, this works only because getInt is static.
                ret = (int) getInt.invoke(SystemProperties, params);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }


    /**
     * 精准除法并获取浮点数
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 精确度
     * @return float
     */
    public static float divideToFloat(int v1, int v2, int scale) {
        // Zero is an accepted scale, which yields a whole number. Any negative scale is rejected
        // before BigDecimal is built.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Double.toString turns each int into an exact decimal string such as "375.0", so
        // BigDecimal holds the exact value.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // The quotient is rounded half-up at the given scale. For example, divideToFloat(2, 3, 2)
        // computes 0.666... and returns 0.67, and divideToFloat(1, 8, 2) computes 0.125 and
        // returns 0.13. A divisor of zero makes divide throw ArithmeticException.
        BigDecimal divide = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP);
        // floatValue can reintroduce a tiny binary error, so 0.67 comes back as the nearest float
        // rather than exactly 0.67.
        return divide.floatValue();
    }

    /**
     * Double.toString gives the shortest decimal that round-trips, for example "0.1", instead of
     * the long binary expansion that new BigDecimal(double) would hold. NaN or an infinite value
     * makes the BigDecimal constructor throw NumberFormatException.
     */
    public static float divideToFloat(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        BigDecimal divide = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP);
        return divide.floatValue();
    }

    /**
     * 处理jkx协议界面跳转
     */
    public static void handleSchemeUrl(final Context context, String scheme) {
        // The outer try catches every failure, including a null uri and routing errors. On failure
        // it logs the raw scheme and does not navigate.
        try {

            String url = scheme;
            Uri uri = null;
            String path = "";
            try {
                // Uri.parse itself is lenient, but getQueryParameter throws for non-hierarchical
                // URIs such as "mailto:x". In that case path stays "" and uri may be null.
                uri = Uri.parse(url);
                path = uri.getQueryParameter("path");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A blank path sends the user to the main screen. This branch navigates without the
            // caller's context, as most branches below do.
            if (CommonUtil.isBlank(path)) {
                //跳转主页
                ARouter
                        .getInstance()
                        .build("/app/main")
                        .navigation();
                return;
            }
            String arouteUrl = "jkx://app/app/" + path;

            // Branches test with contains, so their order decides the route. "usecoupon" also
            // contains "coupon" but is caught here first, and a path such as "mycoupon" falls
            // through to the coupon branch further down.
            if (path.contains("usecoupon")) {
                //跳转使用优惠券页面
                String orderId = uri.getQueryParameter("orderId");
                // Without an orderId query parameter nothing happens, and the user stays where
                // they are.
                if (CommonUtil.isNotEmpty(orderId)) {
                    ARouter
                            .getInstance()
                            .build("/app/usecoupon")
                            .withString("mOrderId", orderId)
                            .navigation(context);
                }
            } else if (path.contains("webview")) {
                //跳转webview
                String webviewUrl = uri.getQueryParameter("url");
                // The url parameter is forwarded as it is, even when the query has none and it is
                // null.
                ARouter
                        .getInstance()
                        .build("/app/web_js")
                        .withString("url", webviewUrl)
                        .navigation();
            } else if (path.contains("home") || path.contains("mine") || path.contains("findview") || path.contains("recycle")) {
                //一级页面切换
                int mainPage = 0;
                // The tab index is derived from the path: "home" gives 0, "recycle" gives 1, a
                // path containing "find" gives 2, and "mine" gives 3. "home" is tested first, so a
                // path containing both "home" and "mine" gives 0.
                if (path.contains("home")) {
                    mainPage = 0;
                } else if (path.contains("mine")) {
                    mainPage = 3;
                } else if (path.contains("find")) {
                    mainPage = 2;
                } else {
                    mainPage = 1;
                }
                // The chosen index is written under "now_tab" in the LoginManager prefs before
                // /app/main is opened.
                LoginManager.getInstance().getPrefs().put("now_tab", mainPage);
                ARouter
                        .getInstance()
                        .build("/app/main")
                        .navigation();
            } else if (path.contains("coupon")) {
                //优惠券
                if (LoginManager.getInstance().getPrefs().getBoolean("sp_is_login", false)) {
                    // When "sp_is_login" is true, the fallback jkx URI is opened directly with the
                    // caller's context.
                    ARouter
                            .getInstance()
                            .build(Uri.parse(arouteUrl))
                            .navigation(context);
                } else {
                    // When the user is not logged in, the login screen receives the intended route
                    // as the "arouteUrl" extra.
                    ARouter
                            .getInstance()
                            .build("/app/login")
                            .withString("arouteUrl", arouteUrl)
                            .navigation();
                }
            } else if (path.contains("login")) {
                //登录
                if (LoginManager.getInstance().getPrefs().getBoolean("sp_is_login", false)) {
                    // A login link for a user who is already logged in goes to the main screen
                    // instead.
                    ARouter
                            .getInstance()
                            .build("/app/main")
                            .navigation();
                } else {
                    ARouter
                            .getInstance()
                            .build("/app/login")
                            .navigation();
                }
            } else if (path.contains("brands")) {

                // Only categoryId decides which variant is opened. brandId and troubleId are
                // forwarded even when they are missing, and then they are null extras.
                String categoryId = uri.getQueryParameter("categoryId");
                String brandId = uri.getQueryParameter("brandId");
                String troubId = uri.getQueryParameter("troubleId");
                if (!StringUtils.isEmpty(categoryId)) {
                    ARouter
                            .getInstance()
                            .build("/app/brands")
                            .withString("categoryId", categoryId)
                            .withString("troubleId", troubId)
                            .withString("brandId", brandId)
                            .navigation();
                } else {
                    ARouter
                            .getInstance()
                            .build("/app/brands")
                            .navigation();
                }

            } else {
                // Any other path is opened through its jkx URI, with the caller's context.
                ARouter
                        .getInstance()
                        .build(Uri.parse(arouteUrl))
                        .navigation(context);
            }
        } catch (Exception e) {
            // The scheme is logged at debug level so the failing link can be identified.
            e.printStackTrace();
            Logger.debug("jkx:" + scheme);
        }
    }


    /**
     * 根据比例计算视图高度
     */
    public static void setHeightByScale(View view, double height, ViewGroup.LayoutParams params, int contentWidth) {
        // The height is given in units of a 375-wide design and scaled to contentWidth. For
        // example, height 100 with contentWidth 750 gives 100 * 750 / 375 = 200.00, which is 200
        // pixels.
        float heightF = divideToFloat(height * contentWidth, 375, 2);
        // The int cast truncates toward zero, so 155.52 becomes 155.
        params.height = (int) heightF;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Setting the params back on the view is what triggers a relayout. Changing the fields
        // alone would not resize the view.
        view.setLayoutParams(params);
    }

    /**
     * This is the worker for the current expand/collapse run. A new run interrupts it before the
     * other fields are overwritten.
     */
    private static Thread animThread;
    private static LinearLayout animLayout;
    /**
     * The handler hides this list only when a collapse has run below zero.
     */
    private static RecyclerView animRecycler;
    /**
     * This width is passed to setHeightByScale as contentWidth for every frame.
     */
    private static int animScale;
    /**
     * This counts the frames of the current run. The worker stops at 100, and
     * startProgressAnimation resets it under the class lock.
     */
    private static int frameCount;
    /**
     * This is the extra height in design units that is added to the base of 122. The worker and
     * the handler both read and write it under the class lock.
     */
    private static double progress;

    /**
     * This is the direction of the latest run. The handler checks it to decide whether to hide the
     * list when progress goes negative.
     */
    private static boolean expanding;

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes HomeUtils.
     * That thread must have a Looper, and the view updates below assume it is the main thread.
     */
    private static Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The worker only ever sends message 0, and any other value is ignored.
            if (msg.what == 0) {
                // The class lock keeps the clamp-and-read of progress from interleaving with the
                // worker's increment.
                synchronized (HomeUtils.class) {
                    // A negative value means a collapse has run past zero. The list is hidden only
                    // when collapsing, and progress is reset so the final height is the base
                    // alone.
                    if (progress < 0) {
                        if (!expanding) {
                            animRecycler.setVisibility(View.GONE);
                        }
                        progress = 0;
                    }
                    int y = 122;
                    // Each message lays out the current progress, not a snapshot from when it was
                    // sent, so several queued messages can draw the same height. For example,
                    // progress 40 with animScale 360 gives (162 * 360) / 375 = 155.52, which
                    // becomes 155 pixels.
                    setHeightByScale(animLayout, progress + y, animLayout.getLayoutParams(), animScale);
                }
            }
        }
    };

    /**
     * 开启展开收起动画
     */
    public static void startProgressAnimation(final LinearLayout targetLayout, final RecyclerView recyclerView, final int scale, final boolean expand) {

        try {
            // Interrupting makes the old worker exit at its next interrupt check or while it
            // sleeps. Messages it has already queued still apply to the new targets set below.
            if (animThread != null) {
                animThread.interrupt();
            }
            // These fields are shared with animHandler, so the most recent call decides which
            // layout and list every pending frame touches.
            expanding = expand;
            animLayout = targetLayout;
            animRecycler = recyclerView;
            animScale = scale;
            synchronized (HomeUtils.class) {
                frameCount = 0;
            }

            //动画持续时间
            int duration = 100;
            // divideToFloat(100, 100, 2) gives a step of 1.00 design unit per frame.
            double step = HomeUtils.divideToFloat(duration, duration, 2);

            synchronized (HomeUtils.class) {
                // Expanding starts from 0 extra units and collapsing starts from 85.
                if (expand) {
                    progress = 0;
                } else {
                    progress = 85;
                }
            }
            animThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        synchronized (HomeUtils.class) {
                            // The check runs under the class lock once per frame, so a run stops
                            // after 100 frames or as soon as the interrupt flag is seen.
                            if (Thread.currentThread().isInterrupted() || frameCount >= duration) {
                                return;
                            }
                            frameCount++;
                            if (expand) {
                                // The clamp runs before the add, so an expand settles at 86, not
                                // 85. Progress reaches 86 at frame 86, and each later frame clamps
                                // it to 85 and adds 1 again. The final height is therefore 86 +
                                // 122 = 208 design units.
                                if (progress > 85) {
                                    progress = 85;
                                }
                                progress += step;
                            } else {
                                // A collapse reaches -1 at frame 86 and then stays around -1.
                                // animHandler turns that into the base height and hides the list.
                                if (progress < 0) {
                                    progress = 0;
                                }
                                progress -= step;
                            }
                        }
                        // The message is sent outside the lock so that the main thread can take
                        // the lock in handleMessage without waiting on the worker.
                        animHandler.sendEmptyMessage(0);
                        try {
                            // With a 1 ms sleep, the 100 frames take about 100 ms plus scheduling
                            // delay. An interrupt during the sleep clears the flag and throws, so
                            // the worker returns here.
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            });
            animThread.start();


        } catch (Exception e) {
            // Failures while setting up or starting the thread are only printed, and the previous
            // run has already been interrupted by then.
            e.printStackTrace();
        }

    }

    /**
     * 箭头旋转动画，结束后通知适配器
     */
    public static void startArrowRotateAnimation(ImageView view, final HomeMultiNewAdapter adapter) {
        // Passing true makes the set's interpolator apply to the single rotation it holds.
        AnimationSet animationSet = new AnimationSet(true);
        // The arrow turns from -180 to 0 degrees around its own centre, so it ends in its
        // unrotated orientation.
        RotateAnimation rotateAnimation = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        // fillAfter is false on both the rotation and the set, so the view keeps no transformation
        // afterwards. That matches the 0-degree end state.
        rotateAnimation.setFillAfter(false);
        animationSet.addAnimation(rotateAnimation);
        animationSet.setFillAfter(false);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The adapter is told only when the 300 ms rotation ends. resetCategoryClick runs
                // after the visual finishes, not when it starts.
                adapter.resetCategoryClick();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animationSet);
    }

    /**
     * 设置固定高度
     */
    public static void setFixedHeight(View view, double height, ViewGroup.LayoutParams params, int contentWidth) {

        // Unlike setHeightByScale, the height is taken as given, without scaling, and truncated to
        // int. contentWidth is not used.
        params.height = (int) height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }

    /**
     * 根据比例计算视图宽度
     */
    public static void setWidthByScale(View view, double width, ViewGroup.LayoutParams params, int contentWidth) {
        // This uses the same 375-unit scaling as setHeightByScale, applied to width, while height
        // fills the parent.
        float widthF = divideToFloat(width * contentWidth, 375, 2);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = (int) widthF;
        view.setLayoutParams(params);
    }

    /**
     * 根据比例计算视图宽高
     */
    public static void setSizeByScale(View view, double width, double height, ViewGroup.LayoutParams params, int contentWidth) {
        // Both dimensions are scaled by the same factor. For example, width 80 and height 40 with
        // contentWidth 750 give 160 by 80 pixels.
        float widthF = divideToFloat(width * contentWidth, 375, 2);
        float heightF = divideToFloat(height * contentWidth, 375, 2);
        params.width = (int) widthF;
        params.height = (int) heightF;
        view.setLayoutParams(params);
    }

    /**
     * 设置价格
     * @param price
     * @param textView
     */
    public static void setPriceText(float price,TextView textView){
        // "#.##" prints at most two decimals and drops trailing zeros, rounding half-even. For
        // example, 12.5f gives "12.5", 3.0f gives "3", and 19.999f gives "20". The decimal
        // separator follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String             sizePrice       = decimalFormat.format(price);
        textView.setText(CommonUtil.toStringValue(sizePrice));
    }

    /**
     * 设置小数点
     * @param price
     * @param textView
     */
    public static void setDecimalText(float price,TextView textView){
        // The formatting is the same as in setPriceText, but the result is set directly without
        // passing through CommonUtil.toStringValue.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String             sizePrice       = decimalFormat.format(price);
        textView.setText(sizePrice);
    }

    /**
     * 设置小数点
     * @param price
     * @param textView
     */
    public static void setDecimalTextPlain(float price,TextView textView){
        // The body is identical to setDecimalText.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String             sizePrice       = decimalFormat.format(price);
        textView.setText(sizePrice);
    }


    /**
     * 开始未开始倒计时
     */
    @SuppressLint("CheckResult")
    public static void startNotStartCountdown(final Context context, final TextView view, final ImageView imageView, final long second) {

        // interval(0, 1s) emits 0, 1, 2, and so on, the first at once. take(second + 1) stops
        // after the 0 tick. For second = 3 the view shows 3, 2, 1, 0 and completes after about 3
        // seconds. second = -1 completes at once, and a value below -1 makes take throw
        // IllegalArgumentException, because no negative guard exists here.
        Observable
                //开启多少秒后
                .interval(0, 1, TimeUnit.SECONDS)
                //发射多少次
                .take(second + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // aLong 从0开始，依次加一
                        return second - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                        // doOnSubscribe runs on the thread that calls this method, not after
                        // observeOn. The caller must therefore be on the main thread, since these
                        // lines touch views.
                        view.setEnabled(false);
                        view.setTextSize(10);
                        imageView.setImageResource(R.drawable.icon_home_coupon_nostart_time);
                        view.setTextColor(context.getResources().getColor(R.color.colorPrimary));

                    }
                })
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // CouponUtils.keepCountdown receives the view and the Disposable. This is
                        // the only place the subscription is handed on, because subscribe returns
                        // nothing here.
                        CouponUtils.keepCountdown(view, d);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The remaining seconds come from the map step and are formatted by
                        // CommonUtil.formatDuration under a two-line label.
                        String s = "距开始\n" + CommonUtil.formatDuration((Long) o);
                        view.setText(s);

                    }

                    // Errors are ignored, so the view keeps its disabled countdown look if the
                    // stream fails.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                        // Completion restores the enabled, larger white "take now" state with the
                        // current-time icon.
                        view.setEnabled(true);
                        view.setTextSize(12);
                        imageView.setImageResource(R.drawable.icon_home_coupon_now_time);
                        view.setTextColor(context.getResources().getColor(R.color.white));
                        view.setText("立即\n领取");

                    }
                });


    }

    /**
     * A fresh array is built on each call, so callers cannot alter the list that later callers
     * receive.
     */
    public static String[] getLocationPermissions() {
        return new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
    }

    public static void requestLocationPermission(BaseFragment mvpBaseFragment) {
        // Both callbacks are empty. Granting or denying has no effect here, and any follow-up must
        // happen elsewhere.
        mvpBaseFragment.requestPermissions(getLocationPermissions(), new PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(List<String> list) {
            }
        });
    }

    /**
     * 开启抢券倒计时
     */
    @SuppressLint({"CheckResult", "SetTextI18n"})
    public static void startTakeCountdown(final TextView view, final RelativeLayout container, final long second, final HomePageResponse.DataBean.ListBean.ItemsBean item, final RBAdapter<HomePageResponse.DataBean.ListBean.ItemsBean> adapter) {

        // The tick arithmetic is the same as in startNotStartCountdown, including the lack of a
        // guard for second below -1.
        Observable
                //开启多少秒后
                .interval(0, 1, TimeUnit.SECONDS)
                //发射多少次
                .take(second + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // aLong 从0开始，依次加一
                        return second - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The countdown container becomes visible when the subscription starts, on
                        // the calling thread.
                        container.setVisibility(View.VISIBLE);
                    }
                })
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is handed to CouponUtils.keepCountdown with the view, as
                        // in the other countdowns.
                        CouponUtils.keepCountdown(view, d);
                    }

                    @Override
                    public void onNext(Object o) {
                        // This is a single-line variant of the label, with a space instead of a
                        // newline.
                        String s = "距开始 " + CommonUtil.formatDuration((Long) o);
                        view.setText(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // When the time is up, the container hides and the item's statusForTake is
                        // set to "50108". That is the same code takeCoupon maps to the "立即\n领取"
                        // label. notifyDataSetChanged then rebinds the rows.
                        container.setVisibility(View.GONE);
                        item.statusForTake = "50108";
                        adapter.notifyDataSetChanged();
                    }
                });


    }

    /**
     * 开启领取优惠券
     */
    public static void takeCouponSimple(final Context context, final TextView textView, final RelativeLayout container, final LinearLayout layoutView, final ImageView imageView, String tplkey, final HomeMultiNewAdapter adapter) {
        // The dialog is built before the request with the caller's context and is shown from the
        // main-thread callbacks.
        final TipDialog tipDialog = new TipDialog(context);

        // The request runs on the io scheduler and the results arrive on the main thread, where
        // the views are updated.
        ApiServiceFactory
                .getDefaultService()
                .takeCoupon(tplkey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiCouponTakeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApiCouponTakeResponse value) {

                        // layoutView is re-enabled and the container hidden for every response,
                        // before the code is examined.
                        layoutView.setEnabled(true);

                        container.setVisibility(View.GONE);

                        // The code is compared as a string. CommonUtil.toStringValue converts the
                        // response field before the checks below.
                        String code = CommonUtil.toStringValue(value.code);

                        // The error icon with the server message is the default, and only code
                        // "200" swaps in the success icon.
                        tipDialog.setContent(R.drawable.icon_home_coupon_error, value.getMessage());

                        if (code.equals("200")) {
                            tipDialog.setContent(R.drawable.icon_home_coupon_r, value.getMessage());
                        }

                        // Codes outside the cases below leave the views as set above, but the
                        // dialog is still shown.
                        if (CommonUtil.isNotEmpty(code)) {

                            switch (code) {

                                // "50108" hides the image, and "50109" further down does the same.
                                case "50108":
                                    imageView.setVisibility(View.GONE);
                                    break;
                                case "50100":
                                    //卡券未开始
                                    container.setVisibility(View.VISIBLE);
                                    textView.setText("未开始");
                                    break;
                                case "50102":
                                    //已领取
                                    imageView.setVisibility(View.VISIBLE);
                                    imageView.setImageResource(R.drawable.icon_home_coupon_more_get);
                                    break;
                                case "50103":
                                    //已结束
                                    imageView.setVisibility(View.VISIBLE);
                                    imageView.setImageResource(R.drawable.icon_home_coupon_more_finish);
                                    break;

                                case "50107":
                                    //已抢光
                                    imageView.setVisibility(View.VISIBLE);
                                    imageView.setImageResource(R.drawable.icon_home_coupon_more_gone);

                                    break;
                                // "50004" posts LoginEvent(false) on EventBus and makes no view
                                // change.
                                case "50004":
                                    EventBus.getDefault().post(new LoginEvent(false));
                                    break;

                                case "50109":
                                    imageView.setVisibility(View.GONE);
                                    break;
                            }
                        }

                        // Every successful response shows the dialog and then refreshes all cached
                        // coupon items. A null cache from loadCouponItems makes
                        // refreshCouponStatus do nothing.
                        tipDialog.show();
                        final List<HomePageResponse.DataBean.ListBean.ItemsBean> items = HomeUtils.loadCouponItems();
                        refreshCouponStatus(items, adapter);

                    }

                    @Override
                    public void onError(Throwable e) {

                        // A network or parsing failure restores the same views but skips the
                        // status refresh. The dialog shows a fixed connection-failure message.
                        layoutView.setEnabled(true);
                        container.setVisibility(View.GONE);
                        tipDialog.setContent(R.drawable.icon_home_coupon_error, "服务器连接失败");
                        tipDialog.show();

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 开启领取优惠券
     */
    public static void takeCoupon(final Context context, final HomeMultiNewAdapter adapter, final TextView view, final ImageView imageView, String tplkey, String text) {

        // This variant updates the caller's TextView and ImageView in place instead of a
        // container.
        final TipDialog tipDialog = new TipDialog(context);

        ApiServiceFactory
                .getDefaultService()
                .takeCoupon(tplkey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiCouponTakeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApiCouponTakeResponse value) {

                        // The image is re-enabled on every response, and the label is turned white
                        // before the code decides the icon and text.
                        imageView.setEnabled(true);

                        String code = CommonUtil.toStringValue(value.code);
                        // The default of -1 matches no case of the second switch. An unknown code
                        // therefore leaves the image and text unchanged.
                        int idx = -1;
                        view.setTextColor(context.getResources().getColor(R.color.white));

                        tipDialog.setContent(R.drawable.icon_home_coupon_error, value.getMessage());

                        // An empty code skips the dialog and the refresh entirely, and only the
                        // re-enable and white text take effect.
                        if(CommonUtil.isNotEmpty(code)){
                            // For "200", the success icon, the finished icon and "已领取" are set,
                            // and the code-to-index mapping is skipped.
                            if (code.equals("200")) {
                                tipDialog.setContent(R.drawable.icon_home_coupon_r, value.getMessage());
                                imageView.setImageResource(R.drawable.icon_home_coupon_finish_time);
                                view.setText("已领取");
                            } else {
                                if(CommonUtil.isNotEmpty(value.getMessage())){

                                }
                                // Each error code maps to an index, and the index picks the view
                                // state. For example, "50102" gives 0, which shows the finished
                                // icon and "已领取", and "50109" gives 4, which shows the
                                // current-time icon and "继续\n领取".
                                switch (code) {
                                    case "50004":
                                        idx = 6;
                                        break;
                                    case "50108":
                                        idx = 3;
                                        break;
                                    case "50100":
                                        idx = 5;
                                        break;
                                    case "50102":
                                        idx = 0;
                                        break;
                                    case "50103":
                                        idx = 1;
                                        break;
                                    case "50107":
                                        idx = 2;
                                        break;

                                    case "50109":
                                        idx = 4;
                                        break;
                                }

                                switch (idx) {
                                    case 5:
                                        //卡券未开始
                                        imageView.setImageResource(R.drawable.icon_home_coupon_now_time);
                                        view.setText("未开始");
                                        break;
                                    case 4:
                                        imageView.setImageResource(R.drawable.icon_home_coupon_now_time);
                                        view.setText("继续\n领取");
                                        break;
                                    case 3:
                                        imageView.setImageResource(R.drawable.icon_home_coupon_now_time);
                                        view.setText("立即\n领取");
                                        break;
                                    case 0:
                                        //已领取
                                        imageView.setImageResource(R.drawable.icon_home_coupon_finish_time);
                                        view.setText("已领取");
                                        break;
                                    case 1:
                                        //已结束
                                        imageView.setImageResource(R.drawable.icon_home_coupon_finish_time);
                                        view.setText("已结束");
                                        break;

                                    case 2:
                                        //已抢光
                                        imageView.setImageResource(R.drawable.icon_home_coupon_finish_time);
                                        view.setText("已抢光");
                                        break;
                                        case 6:
                                            // Index 6 comes from "50004". It only posts
                                            // LoginEvent(false) and leaves the views as they were.
                                            EventBus.getDefault().post(new LoginEvent(false));
                                            break;
                                }
                            }

                            // The dialog and the status refresh run for every non-empty code,
                            // success or not.
                            tipDialog.show();
                            final List<HomePageResponse.DataBean.ListBean.ItemsBean> items = HomeUtils.loadCouponItems();
                            refreshCouponStatus(items, adapter);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        // On failure the label is rebuilt from the caller's text, because the
                        // request may have started after the view was changed.
                        view.setTextColor(context.getResources().getColor(R.color.white));
                        imageView.setEnabled(true);
                        String s = "立即领取";
                        // A text containing "立即" gives the two-line "立即\n领取", any other non-empty
                        // text gives "继续\n领取", and an empty text keeps the single-line default.
                        if (CommonUtil.isNotEmpty(text)) {
                            if (text.contains("立即")) {

                                s = "立即\n领取";
                            } else {
                                s = "继续\n领取";
                            }
                        }
                        imageView.setImageResource(R.drawable.icon_home_coupon_now_time);
                        view.setText(s);

                        tipDialog.setContent(R.drawable.icon_home_coupon_error, "服务器连接失败");
                        tipDialog.show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 刷新当前优惠券状态
     */
    public static void refreshCouponStatus(final List<HomePageResponse.DataBean.ListBean.ItemsBean> items, final HomeMultiNewAdapter adapter) {

        //获取当前优惠券方案状态
        if (items != null && items.size() > 0) {
            // The keys are joined with commas and no trailing comma. For example, items with keys
            // A, B and C give "A,B,C". A null tplKey is appended as the word "null".
            StringBuffer tplKeys = new StringBuffer();
            for (int i = 0; i < items.size(); i++) {

                HomePageResponse.DataBean.ListBean.ItemsBean homeItem = items.get(i);

                if (i == (items.size() - 1)) {
                    tplKeys.append(homeItem.tplKey);
                } else {
                    tplKeys.append(homeItem.tplKey + ",");
                }
            }

            // A single request covers every item. Nothing is sent for a null or empty list.
            ApiServiceFactory
                    .getDefaultService()
                    .getCouponInfo(tplKeys.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiCouponInfoResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ApiCouponInfoResponse value) {
                            // An empty or partial response changes nothing.
                            if (value != null && value.data != null && value.data.list != null && value.data.list.size() > 0) {

                                for (int j = 0; j < value.data.list.size(); j++) {

                                    ApiCouponInfoResponse.DataBean.ListBean listBean = value.data.list.get(j);
                                    for (int i = 0; i < items.size(); i++) {

                                        HomePageResponse.DataBean.ListBean.ItemsBean homeItem = items.get(i);

                                        // Each response entry is matched against every item, so
                                        // duplicated keys in items all receive the same values.
                                        if (listBean.tplKey.equals(homeItem.tplKey)) {

                                            // Six status fields are copied onto the matching item,
                                            // and the item's other fields keep their values.
                                            homeItem.discountType = listBean.discountType;
                                            homeItem.startFee = listBean.startFee;
                                            homeItem.discount = listBean.discount;
                                            homeItem.statusForTake = listBean.statusForTake;
                                            homeItem.takeStartTime = listBean.takeStartTime;
                                            homeItem.takeEndTime = listBean.takeEndTime;
                                        }
                                    }

                                    // The save and the notify run once per response entry. With
                                    // three entries the cache is written three times, and the last
                                    // write holds all merged fields.
                                    saveCouponItems(items);
                                    adapter.notifyDataSetChanged();
                                }


                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }

    }

    /**
     * 开始开始倒计时
     */
    @SuppressLint("CheckResult")
    public static void startBeginCountdown(final long second, final TextView view, final RBAdapter adapter) {

        // A negative second leaves the view untouched. For zero, a single "0" tick is shown before
        // completion.
        if (second < 0)
            return;

        // The tick arithmetic is the same as in startNotStartCountdown.
        Observable
                //开启多少秒后
                .interval(0, 1, TimeUnit.SECONDS)
                //发射多少次
                .take(second + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // aLong 从0开始，依次加一
                        return second - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        CouponUtils.keepCountdown(view, d);
                    }

                    @Override
                    public void onNext(Object o) {
                        String s = "距开始 " + CommonUtil.formatDuration((Long) o);
                        view.setText(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                        // Completion hides the label, rebinds the adapter and posts RefushEvent on
                        // EventBus.
                        view.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new RefushEvent());

                    }
                });


    }

    /**
     * 开始结束倒计时
     */
    @SuppressLint("CheckResult")
    public static void startEndCountdown(final long second, final TextView view, final RBAdapter adapter, final HomeMultiNewAdapter ListBeanadapter) {

        // The guard is the same as in startBeginCountdown. The HomeMultiNewAdapter argument is not
        // read in this method.
        if (second < 0)
            return;

        Observable
                //开启多少秒后
                .interval(0, 1, TimeUnit.SECONDS)
                //发射多少次
                .take(second + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // aLong 从0开始，依次加一
                        return second - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        CouponUtils.keepCountdown(view, d);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The label format matches startBeginCountdown but uses the "距结束" prefix.
                        String s = "距结束 " + CommonUtil.formatDuration((Long) o);
                        view.setText(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                        // The completion steps are the same as in startBeginCountdown.
                        view.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new RefushEvent());

                    }
                });


    }

    /**
     * 开始结束倒计时
     */
    public static void startEndCountdown(long second, TextView view, RBAdapter adapter) {
        // The HomeMultiNewAdapter slot is passed as null, and the full overload does not read it.
        startEndCountdown(second, view, adapter, null);
    }

    /**
     * 开始热门倒计时
     */
    @SuppressLint("CheckResult")
    public static void startHotEndCountdown(final long second, final TextView view, final LinearLayout view1, final RBAdapter adapter, final HomeMultiNewAdapter ListBeanadapter, final HomePageResponse.DataBean.ListBean.ItemsBean hotEntity) {

        // A negative second returns without subscribing.
        if (second < 0)
            return;

        Observable
                //开启多少秒后
                .interval(0, 1, TimeUnit.SECONDS)
                //发射多少次
                .take(second + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // aLong 从0开始，依次加一
                        return second - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        CouponUtils.keepCountdown(view, d);
                    }

                    @Override
                    public void onNext(Object o) {
                        String s = "距结束 " + CommonUtil.formatDuration((Long) o);
                        view.setText(s);
                        // view1 appears once the remaining time is at most two days, 172800
                        // seconds. For second = 200000, it appears at tick 27200 and is never
                        // hidden again here. The emitted Long is converted through its string
                        // form.
                        if(Long.valueOf(String.valueOf(o))<=(2*24*3600)){
                            view1.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                        // The promotion fields are cleared only when an item was given. The
                        // adapter is notified and RefushEvent is posted either way.
                        view.setVisibility(View.GONE);
                        if(hotEntity!=null){
                            hotEntity.smPromotionAdvanceInfoDTO = null;
                        }
                        if(hotEntity!=null){
                            hotEntity.smPromotionInfoDTO = null;
                        }
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new RefushEvent());

                    }
                });


    }


    /**
     * 开始热门倒计时
     */
    public static void startHotCountdown(final long second, final HomePageResponse.DataBean.ListBean.ItemsBean hotEntity, final TextView view, final LinearLayout view1, final RBAdapter adapter) {
        // The arguments are reordered for startHotEndCountdown, with null in the
        // HomeMultiNewAdapter slot.
        startHotEndCountdown(second, view, view1, adapter, null, hotEntity);
    }


    /**
     * 缓存首页信息
     *
     * @param items
     */
    public static void saveHomeItems(List<HomePageResponse.DataBean.ListBean> items) {
        // The key is cleared first, so a null or empty list leaves "". loadHomeItems then returns
        // null, and hasCachedHomeItems returns false.
        SPUtils.getInstance().put("home_item_list", "");
        if (items != null && items.size() > 0) {
            Gson gson = new Gson();
            String string = gson.toJson(items);
            SPUtils.getInstance().put("home_item_list", string);
        }
    }

    /**
     * 缓存优惠卷内容
     *
     * @param items
     */
    public static void saveCouponItems(List<HomePageResponse.DataBean.ListBean.ItemsBean> items) {
        // Unlike saveHomeItems, a null or empty list leaves the previous coupon cache in place.
        // filterHomeList clears it explicitly for that reason.
        if (items != null && items.size() > 0) {
            Gson gson = new Gson();
            String string = gson.toJson(items);
            SPUtils.getInstance().put("home_coupon_list", string);
        }
    }

    /**
     * 获取缓存优惠卷内容
     *
     * @return
     */
    public static List<HomePageResponse.DataBean.ListBean.ItemsBean> loadCouponItems() {
        try {
            // The method returns null when nothing is cached and when the JSON fails to parse, so
            // callers must handle null.
            String string = SPUtils.getInstance().getString("home_coupon_list", "");
            if (CommonUtil.isNotEmpty(string)) {
                Gson gson = new Gson();
                List<HomePageResponse.DataBean.ListBean.ItemsBean> items = gson.fromJson(string, new TypeToken<List<HomePageResponse.DataBean.ListBean.ItemsBean>>() {
                }.getType());
                return items;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 判断首页数据是否发生改变
     *
     * @param items
     */
    public static boolean hasHomeItemsChanged(List<HomePageResponse.DataBean.ListBean> items) {
        try {
            // The new list is serialized and compared as a string with the cached JSON. The check
            // relies on Gson writing equal data the same way each time.
            String string = SPUtils.getInstance().getString("home_item_list", "");
            if (items != null && items.size() > 0) {
                Gson gson = new Gson();
                String string1 = gson.toJson(items);
                // Any difference rewrites the cache, so a second call with the same list returns
                // false. A null or empty list returns false and leaves the cache untouched.
                if (CommonUtil.isBlank(string)) {
                    saveHomeItems(items);
                    return true;
                } else {
                    if (!string1.equals(string)) {
                        saveHomeItems(items);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取缓存首页信息
     *
     * @return
     */
    public static List<HomePageResponse.DataBean.ListBean> loadHomeItems() {
        try {
            // The parse step is the same as in loadCouponItems, with null for a missing or
            // unreadable cache.
            String string = SPUtils.getInstance().getString("home_item_list", "");
            if (CommonUtil.isNotEmpty(string)) {
                Gson gson = new Gson();
                List<HomePageResponse.DataBean.ListBean> items = gson.fromJson(string, new TypeToken<List<HomePageResponse.DataBean.ListBean>>() {
                }.getType());
                return items;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断当前是否有首页缓存
     *
     * @return
     */
    public static boolean hasCachedHomeItems() {
        try {
            String string = SPUtils.getInstance().getString("home_item_list", "");
            if (CommonUtil.isNotEmpty(string)) {
                Gson gson = new Gson();
                // The parsed list is discarded, because parsing only proves the cache is valid
                // JSON. Malformed data throws and the method returns false.
                List<HomePageResponse.DataBean.ListBean> items = gson.fromJson(string, new TypeToken<List<HomePageResponse.DataBean.ListBean>>() {
                }.getType());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 按类型筛选首页模块并设置typeId
     */
    public static List<HomePageResponse.DataBean.ListBean> filterHomeList(List<HomePageResponse.DataBean.ListBean> listBeans) {
        // A null or empty input returns null, not an empty list, and leaves the coupon cache
        // untouched.
        if (listBeans != null && listBeans.size() > 0) {
            List<HomePageResponse.DataBean.ListBean> mHomeItems = new ArrayList<>();
            // The coupon cache is cleared before the scan, so it holds only coupon modules from
            // this list. With several coupon modules, the last one written wins.
            SPUtils.getInstance().put("home_coupon_list", "");
            for (int i = 0; i < listBeans.size(); i++) {

                HomePageResponse.DataBean.ListBean listBean = listBeans.get(i);
                // Modules that are null, have no type, or have a type not listed below are
                // dropped. The kept modules are the caller's own objects, with typeId set on them.
                // For example, types banner, foo and coupon yield two modules with typeIds 1 and
                // 8.
                if (listBean != null && CommonUtil.isNotEmpty(listBean.type)) {
                    switch (listBean.type) {

                        case "selfPhone"://自有品牌
                            listBean.typeId = 6;
                            mHomeItems.add(listBean);
                            break;

                        case "appraise"://用户评价
                            listBean.typeId = 10;
                            mHomeItems.add(listBean);
                            break;

                        case "singleImage"://单图
                            listBean.typeId = 5;
                            mHomeItems.add(listBean);
                            break;

                        case "categoryNav":
                            listBean.typeId = 13;
                            mHomeItems.add(listBean);
                            break;

                        case "hotrepair":
                            listBean.typeId = 7;
                            mHomeItems.add(listBean);
                            break;

                        case "hotrepairV2"://热门抢修
                            listBean.typeId = 12;
                            mHomeItems.add(listBean);
                            break;

                        case "storeInfo": //门店信息
                            listBean.typeId = 9;
                            mHomeItems.add(listBean);
                            break;


                        case "banner": //幻灯片（多图展示）
                            listBean.typeId = 1;
                            mHomeItems.add(listBean);
                            break;
                        case "multipleImage"://多图
                            listBean.typeId = 4;
                            mHomeItems.add(listBean);
                            break;
                        case "notify"://门店公共通知
                            listBean.typeId = 11;
                            mHomeItems.add(listBean);
                            break;

                        case "coupon"://优惠券
                            listBean.typeId = 8;
                            mHomeItems.add(listBean);
                            // The coupon module's items are cached here, which is where
                            // loadCouponItems later reads them. An empty items list leaves the
                            // cache cleared.
                            saveCouponItems(listBean.items);
                            break;
                    }
                }
            }
            return mHomeItems;
        }
        return null;
    }
}
