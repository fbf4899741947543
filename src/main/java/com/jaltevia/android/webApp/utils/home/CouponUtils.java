/*
 * Builds the home screen's section list from server responses, caches home data as Gson JSON in
 * SPUtils preferences, and drives coupon taking, countdown labels, deep-link routing and a few
 * sizing, formatting and device helpers. Section data flows from buildBannerList or a caller into
 * buildHomeItems, which gives each section a numeric typeId and stores its coupon items. The take
 * methods later read that coupon cache through getCouponItems, and refresh statuses through
 * loadCouponInfoAndNotify or by posting a RefushEvent. Each countdown is an RxJava interval whose
 * Disposable keepCountdown parks on its TextView, so rebinding a row ends the older timer. The
 * expand animation keeps its state in static fields: startExpandAnimation sets them, a worker
 * thread steps them and the static handler reads them, so they must be assigned before the thread
 * starts.
 */
package com.jaltevia.android.webApp.utils.home;

import android.Manifest;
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
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.company.common.base.PermissionCallback;
import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.widget.dialog.BaseDialog;
import com.company.common.ui.widget.dialog.TipDialog;
import com.company.common.util.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.util.TokenRefresher;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.holder.RefushEvent;
import com.jaltevia.android.webApp.holder.LoginEvent;
import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponse;
import com.jaltevia.android.webApp.mvp.model.response.ApiCouponInfoResponse;
import com.jaltevia.android.webApp.mvp.model.response.ApiCouponTakeResponse;
import com.jaltevia.android.webApp.mvp.model.response.AppraiseCountResponse;
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse;
import com.jaltevia.android.webApp.network.ApiServiceFactory;
import com.jaltevia.android.webApp.net.http.ApiClient;
import com.jaltevia.android.webApp.net.http.callback.ApiCallback;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.ui.adapter.HomeCouponAdapter;
import com.jaltevia.android.webApp.ui.adapter.HomeMultiNewAdapter;
import com.company.common.base.BaseFragment;
import com.jaltevia.android.webApp.ui.widget.RotateTextView;
import com.jaltevia.android.webApp.utils.StringUtils;
import com.company.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponUtils {

    /**
     * Feature id handed to the reflected isFeatureSupport call in hasNotchVivo; only that method
     * reads it here.
     */
    public static final int VIVO_NOTCH = 32;//vivo刘海屏特性标识
    public static final int NAVIGATION_BAR = 8;
    /**
     * Container whose height the expand animation changes. startExpandAnimation sets it and the
     * handler reads it on every frame message, so it must be assigned before the first message
     * arrives.
     */
    private static LinearLayout layout;
    /**
     * Screen-width factor for the animated height; applyHeight turns a design value into pixels as
     * value times this factor divided by 375.
     */
    private static int sizeFactor;
    /**
     * List that the handler hides once a collapse drives progress below zero.
     */
    private static RecyclerView recyclerView;
    /**
     * Latest animation worker; each startExpandAnimation call replaces it without touching the
     * thread it held before.
     */
    private static Thread refreshThread;
    /**
     * Counts the frames of the current animation from 0 to 100; the worker loop stops at 100, and
     * each start resets it.
     */
    private static int frameCount;//已执行的动画帧数
    /**
     * Animated height offset in design units. It runs from 0 to 86 when expanding and from 85 down
     * to about 0 when collapsing, and the handler adds 122 to it before scaling. Both the worker
     * thread and the handler write it.
     */
    private static double progress;
    /**
     * Direction of the current animation; the handler only hides recyclerView when this is false.
     */
    private static boolean expanding;


    /**
     * 保存首页Banner
     */
    public static List<HomePageResponse.DataBean.ListBean> buildBannerList(AdsBannerResponse body) {

        // The returned list holds one placeholder banner section with no items. The banner entries
        // go to the cache, and buildHomeItems pulls them back from there.
        List<HomePageResponse.DataBean.ListBean> resultList = new ArrayList<>();

        // The type "banner" makes buildHomeItems take its banner branch, which replaces items with
        // the cached list.
        HomePageResponse.DataBean.ListBean bannerItem = new HomePageResponse.DataBean.ListBean();
        bannerItem.type = "banner";
        bannerItem.typeId = 1;
        List<HomePageResponse.DataBean.ListBean.ItemsBean> banners = new ArrayList<>();
        // Only a non-null response with at least one banner writes the cache. Otherwise the key is
        // overwritten, so getCachedBanners returns null and buildHomeItems leaves the banner
        // section out.
        if (null != body && null != body.data && null != body.data.bannerList &&
                body.data.bannerList.size() > 0) {
            for (AdsBannerResponse.DataBean.BannerListBean item :
                    body.data.bannerList) {

                // Each server banner is copied field by field: url to url, pic to imageUrl and
                // picx to imageUrlX.
                HomePageResponse.DataBean.ListBean.ItemsBean bannerItems = new HomePageResponse.DataBean.ListBean.ItemsBean();
                bannerItems.url = item.url;
                bannerItems.imageUrl = item.pic;
                bannerItems.imageUrlX = item.picx;

                banners.add(bannerItems);
            }

            Gson gson = new Gson();
            String bannerStr = gson.toJson(banners);
            SPUtils.getInstance().put(AppConstants.KEY_HOME_BANNER_LIST, bannerStr);
        } else {
            SPUtils.getInstance().put(AppConstants.KEY_HOME_BANNER_LIST, "");
        }


        resultList.add(bannerItem);
        // A cached full home list wins. When one exists it is returned as is, and the banner cache
        // just written is not merged into it here.
        List<HomePageResponse.DataBean.ListBean> oldHomeList = getHomeList();

        if (null != oldHomeList && oldHomeList.size() > 0) {
            return oldHomeList;
        }

        // With no cached list, the placeholder goes through buildHomeItems, which also clears the
        // coupon cache. Example: 3 cached banners give [banner section typeId 1 with 3 items,
        // header item typeId 12]; no banners give only [header item typeId 12].
        return buildHomeItems(resultList);
    }

    /**
     * 获取缓存的首页Banner
     */
    public static List<HomePageResponse.DataBean.ListBean.ItemsBean> getCachedBanners() {
        // Returns null when nothing is cached or the JSON cannot be parsed; the exception is
        // printed and not rethrown.
        try {

            String bannerStr = SPUtils.getInstance().getString(
                    AppConstants.KEY_HOME_BANNER_LIST, "");
            if (StringUtils.isNotEmpty(bannerStr)) {
                Gson gson = new Gson();

                // The anonymous TypeToken subclass keeps the generic element type that erasure
                // would otherwise lose, so Gson builds ItemsBean objects rather than maps.
                Type type = new TypeToken<List<HomePageResponse.DataBean.ListBean.ItemsBean>>() {
                }.getType();

                return gson.fromJson(bannerStr, type);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 保存用户评价
     */
    public static void saveAppraiseDetail(AppraiseCountResponse.DataBean.DetailBean items) {
        // Serialises the whole detail bean under KEY_HOME_APPRAISE_LIST, replacing any earlier
        // value. A failure is printed and the old value stays.
        try {
            Gson gson = new Gson();
            String content = gson.toJson(items);
            SPUtils.getInstance().put(AppConstants.KEY_HOME_APPRAISE_LIST, content);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reverse of saveAppraiseDetail: returns null when the key is absent or the stored JSON does
     * not parse.
     */
    public static AppraiseCountResponse.DataBean.DetailBean getAppraiseDetail() {
        try {
            String detailStr = SPUtils.getInstance().getString(
                    AppConstants.KEY_HOME_APPRAISE_LIST, "");
            if (StringUtils.isNotEmpty(detailStr)) {
                Gson gson = new Gson();

                Type type = new TypeToken<AppraiseCountResponse.DataBean.DetailBean>() {
                }.getType();

                return gson.fromJson(detailStr, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Turns server sections into adapter rows in input order, setting each row's typeId from its
     * type string. Null or empty input returns null, while input whose items are all skipped
     * returns an empty list. Items with a null or empty type, and types not listed in the switch,
     * are dropped. Several branches change the item itself: banner swaps in the cached banners,
     * hotrepairV2 reorders its items, appraise appends a footer item and coupon writes its items
     * to the coupon cache.
     */
    public static List<HomePageResponse.DataBean.ListBean> buildHomeItems(List<HomePageResponse.DataBean.ListBean> items) {

        if (null == items || items.size() <= 0) {
            return null;
        }
        List<HomePageResponse.DataBean.ListBean> orderList = new ArrayList<>();

        // The coupon cache is cleared before the loop, so only a coupon section in this list can
        // fill it again; with none, getCouponItems returns null afterwards. With several coupon
        // sections, the last one that has items wins, because each save overwrites the one before.
        SPUtils.getInstance().put(AppConstants.KEY_HOME_COUPON_LIST, "");

        for (int i = 0; i < items.size(); i++) {

            HomePageResponse.DataBean.ListBean currentItem = items.get(i);
            // The check also keeps a null type out of the string switch, which would throw a
            // NullPointerException.
            if (null == currentItem || !StringUtils.isNotEmpty(currentItem.type)) {
                continue;
            }

            switch (currentItem.type) {
                // Whatever items the server sent for this section are replaced by the cached
                // banners, and the section is only added when that cache has at least one entry.
                // The header item with typeId 12 is added in both cases, once per banner section.
                case "banner":
                    //获取首页Banner缓存信息
                    List<HomePageResponse.DataBean.ListBean.ItemsBean> items1 =
                            getCachedBanners();
                    currentItem.typeId = 1;//轮播
                    currentItem.items = null;
                    currentItem.items = items1;
                    if (null != items1 && items1.size() > 0) {
                        orderList.add(currentItem);
                    }


                    //首页头部占位
                    HomePageResponse.DataBean.ListBean headerItem = new HomePageResponse.DataBean.ListBean();
                    headerItem.typeId = 12;//占位
                    orderList.add(headerItem);

                    break;
                case "categoryNav":
                    // A categoryNav section whose item style is exactly "h2" becomes typeId 30.
                    // Any other style, or a missing item, falls through to typeId 3.
                    if (null != currentItem.item && StringUtils.isNotEmpty(currentItem.item.style)
                                && currentItem.item.style.equals("h2")) {
                        currentItem.typeId = 30;
                        orderList.add(currentItem);
                        break;
                    }
                    currentItem.typeId = 3;//首页导航
                    orderList.add(currentItem);
                    break;
                case "multipleImage":
                    currentItem.typeId = 4;
                    orderList.add(currentItem);
                    break;

                case "singleImage":
                    currentItem.typeId = 5;
                    orderList.add(currentItem);
                    break;

                case "selfPhone":
                    currentItem.typeId = 6;
                    orderList.add(currentItem);
                    break;

                case "hotrepair":
                    currentItem.typeId = 7;
                    orderList.add(currentItem);
                    break;
                case "hotrepairV2":
                    currentItem.typeId = 120;//带促销，按活动排序
                    // Reorders currentItem.items on the section object before it is added, so the
                    // adapter sees the promotion order.
                    sortItemsByPromotion(currentItem);
                    orderList.add(currentItem);
                    break;

                // The coupon items are also saved so the take handlers can later reload them with
                // getCouponItems and refresh their status.
                case "coupon":
                    //优惠券
                    currentItem.typeId = 8000;
                    orderList.add(currentItem);

                    //保存优惠券信息
                    saveCouponItems(currentItem.items);

                    break;
                case "storeInfo":
                    currentItem.typeId = 90;
                    orderList.add(currentItem);

                    break;
                case "appraise":
                    currentItem.typeId = 10;//用户评价

                    // The footer entry (itemTypeT 1) is appended to the server's own list, so
                    // building the same section objects twice appends a second footer. A null or
                    // empty item list gets no footer, but the section is still added.
                    if (null != currentItem.items && currentItem.items.size() > 0) {
                        HomePageResponse.DataBean.ListBean.ItemsBean item = new HomePageResponse.DataBean.ListBean.ItemsBean();
                        item.itemTypeT = 1;//添加底部
                        currentItem.items.add(item);
                    }
                    orderList.add(currentItem);
                    break;
                case "notify":
                    currentItem.typeId = 11;//消息服务通知
                    orderList.add(currentItem);
                    break;
            }
        }
        return orderList;
    }

    /**
     * 根据活动信息对数据重新排序
     */
    public static void sortItemsByPromotion(HomePageResponse.DataBean.ListBean currentItem) {
        // Splits items into three buckets and concatenates them: running promotions by ascending
        // end time, then upcoming ones by ascending begin time, then the rest in input order. An
        // item with both DTOs counts as running because that check comes first. Example: A (none),
        // B (running, end 300), C (upcoming, begin 50), D (running, end 100) becomes D, B, C, A.
        // Collections.sort is stable, so equal times keep input order.
        List<HomePageResponse.DataBean.ListBean.ItemsBean> resultItems = new ArrayList<>();

        // Null or empty input leaves the section untouched; items is only replaced once the loop
        // has run.
        if (null == currentItem || null == currentItem.items || currentItem.items.size() <= 0) {
            return;
        }

        //已开始
        List<HomePageResponse.DataBean.ListBean.ItemsBean> startItems = new ArrayList<>();
        //未开始
        List<HomePageResponse.DataBean.ListBean.ItemsBean> advItems = new ArrayList<>();
        //非活动
        List<HomePageResponse.DataBean.ListBean.ItemsBean> otherItems = new ArrayList<>();

        for (int i = 0; i < currentItem.items.size(); i++) {
            HomePageResponse.DataBean.ListBean.ItemsBean subItem = currentItem.items.get(i);
            if (null != subItem.smPromotionInfoDTO) {
                startItems.add(subItem);
                continue;
            }

            if (null != subItem.smPromotionAdvanceInfoDTO) {
                advItems.add(subItem);
                continue;
            }

            otherItems.add(subItem);
        }

        //按结束时间升序排序
        EndTimeComparator endTimeComparator = new EndTimeComparator();
        // Every item in a bucket carries the DTO its comparator reads, because the buckets were
        // filled by those same null checks.
        if (startItems.size() > 0) {
            Collections.sort(startItems, endTimeComparator);
            resultItems.addAll(startItems);
        }

        //按开始时间升序排序
        BeginTimeComparator beginTimeComparator = new BeginTimeComparator();
        if (advItems.size() > 0) {
            Collections.sort(advItems, beginTimeComparator);
            resultItems.addAll(advItems);
        }

        if (otherItems.size() > 0) {
            resultItems.addAll(otherItems);
        }

        // The section gets a new list object rather than having its original list sorted in place.
        currentItem.items = resultItems;
    }


    /**
     * The key is cleared on every call, so null or empty input leaves no cached home list at all.
     */
    public static void saveHomeList(List<HomePageResponse.DataBean.ListBean> items) {
        //每次清除
        SPUtils.getInstance().put(AppConstants.KEY_HOME_ITEM_LIST, "");

        if (null == items || items.size() <= 0) {
            return;
        }

        String content = new Gson().toJson(items);
        SPUtils.getInstance().put(AppConstants.KEY_HOME_ITEM_LIST, content);
    }


    /**
     * 保存优惠券信息
     */
    public static void saveCouponItems(List<HomePageResponse.DataBean.ListBean.ItemsBean> items) {

        // Unlike saveHomeList, null or empty input returns without touching the key, so any
        // earlier value stays.
        if (null == items || items.size() <= 0) {
            return;
        }

        String content = new Gson().toJson(items);
        SPUtils.getInstance().put(AppConstants.KEY_HOME_COUPON_LIST, content);
    }


    /**
     * 获取优惠券缓存信息
     */
    public static List<HomePageResponse.DataBean.ListBean.ItemsBean> getCouponItems() {
        // Returns null when nothing is cached, including after buildHomeItems cleared the key, or
        // when the JSON does not parse.
        try {

            String couponItemsStr = SPUtils.getInstance().getString(AppConstants.KEY_HOME_COUPON_LIST,
                    "");
            if (StringUtils.isNotEmpty(couponItemsStr)) {
                Gson gson = new Gson();

                Type type = new TypeToken<List<HomePageResponse.DataBean.ListBean.ItemsBean>>() {
                }.getType();

                return gson.fromJson(couponItemsStr, type);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 是否保存首页缓存数据，主要有变化的数据才会主动通知
     */
    public static boolean saveHomeListIfChanged(List<HomePageResponse.DataBean.ListBean> items) {

        // Compares the new list's JSON text with the stored text. It stores the list and returns
        // true when nothing was stored or the text differs, and returns false when the text is
        // identical. Example: the same list passed twice returns true, then false. Empty input
        // returns false and, unlike saveHomeList, keeps the stored list; an exception also returns
        // false.
        try {
            String oldItemStr = SPUtils.getInstance().getString(
                    AppConstants.KEY_HOME_ITEM_LIST, "");

            if (null == items || items.size() <= 0) {
                return false;
            }


            // The comparison is textual, so any field that serialises differently, including a
            // change in item order, counts as a change.
            String newItemStr = new Gson().toJson(items);

            boolean hasChanged = true;

            if (StringUtils.isEmpty(oldItemStr)) {
                saveHomeList(items);
            } else if (!newItemStr.equals(oldItemStr)) {
                //检测新数据是否和旧数据一致
                saveHomeList(items);
            } else {
                hasChanged = false;
            }

            return hasChanged;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取首页items
     */
    public static List<HomePageResponse.DataBean.ListBean> getHomeList() {

        // Returns null when the key is absent or the JSON does not parse. buildBannerList relies
        // on this to decide whether to rebuild the list.
        try {
            String homeItemStr = SPUtils.getInstance().getString(
                    AppConstants.KEY_HOME_ITEM_LIST, "");

            if (StringUtils.isNotEmpty(homeItemStr)) {
                Gson gson = new Gson();

                Type type = new TypeToken<List<HomePageResponse.DataBean.ListBean>>() {
                }.getType();

                return gson.fromJson(homeItemStr, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 是否存在首页缓存
     */
    public static boolean hasHomeList() {

        // True only when a non-empty string is stored and it parses as a list. The parsed value is
        // discarded, and a parse exception yields false.
        try {
            String homeItemStr = SPUtils.getInstance().getString(
                    AppConstants.KEY_HOME_ITEM_LIST, "");

            if (StringUtils.isNotEmpty(homeItemStr)) {
                Gson gson = new Gson();

                Type type = new TypeToken<List<HomePageResponse.DataBean.ListBean>>() {
                }.getType();

                List<HomePageResponse.DataBean.ListBean> objFromJson = gson.fromJson(homeItemStr, type);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 判断该设备是否有刘海屏(目前支持小米，华为,OPPO, VIVO)
     */
    public static boolean hasNotch(Activity activity) {

        //1. xiaomi(1: 存在)
        return getSystemPropertyInt("ro.miui.notch", activity) == 1
                //2. huawei
                || hasNotchHuawei(activity)
                //3. oppo
                || hasNotchOppo(activity)
                //4. vivo
                || hasNotchVivo(activity)
                //5. 安卓9.0 刘海属性
                || null != getDisplayCutout(activity);
    }

    /**
     * Reads the cutout from the decor view's root insets on API 28 and later. Older versions, and
     * a view not yet attached (which has no root insets), return null.
     */
    public static DisplayCutout getDisplayCutout(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                return windowInsets.getDisplayCutout();
            }
        }
        return null;
    }

    /**
     * 反射方法获取
     */
    public static int getSystemPropertyInt(String key, Activity activity) {

        // isXiaomi is an exact, case-sensitive manufacturer match; on other devices this returns 0
        // without any reflection.
        if (!isXiaomi()) {
            return 0;
        }
        int ret = 0;
        try {
            // Loads the hidden android.os.SystemProperties class and calls its static getInt(key,
            // 0). Because the method is static, the receiver passed to invoke is ignored.
            Class<?> systemPropertiesCls = activity.getClassLoader()
                    .loadClass("android.os.SystemProperties");
            Method get = systemPropertiesCls.
                    getMethod("getInt", String.class, int.class);
            // Any reflective failure is printed and leaves ret at 0, the same result as a missing
            // property.
            ret = (Integer) get.invoke(systemPropertiesCls, new String(key),
                    new Integer(0));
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
        return ret;
    }

    /***
     * android 华为刘海屏判断
     */
    public static boolean hasNotchHuawei(Context context) {
        // The return inside finally makes every throwable from the try, unchecked ones included,
        // end as a false result after the log line.
        boolean ret = false;

        try {
            //用反射获取api
            ClassLoader cl = context.getClassLoader();

            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");

            // Calls a no-argument static method found by reflection; the Object result is unboxed
            // to boolean.
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");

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

    /***
     * android VIVO刘海屏判断
     */
    public static boolean hasNotchVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();

            Class FtFeature = cl.loadClass("android.util.FtFeature");

            Method get = FtFeature.getMethod("isFeatureSupport", int.class);

            // Asks the vendor feature class whether feature VIVO_NOTCH is supported. A missing
            // class or method is logged and the method returns false.
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);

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
     * android OPPO 是否有刘海屏
     */
    public static boolean hasNotchOppo(Context context) {
        // A package-manager feature check with no reflection. It can be called on any device and
        // returns false where the feature string is not declared.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }


    /**
     * 厂商
     */
    public static boolean isXiaomi() {
        // Exact-case match, so a manufacturer string in another case fails here while
        // isXiaomiBrand accepts it.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    /**
     * 通过厂家系统信息判断是否是小米手机
     */
    public static boolean isXiaomiBrand() {
        // Case-insensitive match; isHuawei, isOppo and isVivo below follow the same pattern with
        // their own strings.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * 通过厂家系统信息判断是否是华为手机
     */
    public static boolean isHuawei() {
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * 通过厂家系统信息判断是否是OPPO手机
     */
    public static boolean isOppo() {
        if ("OPPO".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }


    /**
     * 通过厂家系统信息判断是否是VIVO手机
     */
    public static boolean isVivo() {
        if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，
     * 由scale参数指 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static float divide(double v1, double v2, int scale) {
        // A negative scale is rejected before any division. A zero divisor makes BigDecimal.divide
        // throw ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }

        // Going through Double.toString builds the BigDecimal from the shortest decimal form, so
        // 0.1 stays 0.1 instead of its long binary expansion. Example: with half-up rounding,
        // divide(10, 3, 2) gives 3.33 and divide(2, 3, 2) gives 0.67. The result is then narrowed
        // to float.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 整数除法
     */
    public static float divideInts(int v1, int v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }

        // Double.toString turns 5 into "5.0"; that extra scale does not matter because divide uses
        // the explicit scale. divideInts(100, 100, 2) returns 1.0, the animation step.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Same as divideInts but truncates toward zero: (2, 3, 1) gives 0.6 where half-up would give
     * 0.7, and (-2, 3, 1) gives -0.6. The number of digits kept comes from scale and is not fixed
     * at one.
     */
    public static float divideIntsToOneDecimal(int v1, int v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }

        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_DOWN).floatValue();
    }

    /**
     * The no-argument Handler binds to the looper of whichever thread first loads this class, so
     * that thread needs a looper; the main thread has one.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is one animation frame from startExpandAnimation's worker. A negative
            // progress is reset to 0, and on a collapse the list is hidden. The layout then gets
            // height (progress + 122) scaled by sizeFactor / 375. Example: progress 85 and
            // sizeFactor 750 give 207 × 750 / 375 = 414 px.
            if (msg.what == 0) {
                if (progress < 0) {
                    if (!expanding) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    progress = 0;
                }
                applyHeight(layout, progress + 122, layout.getLayoutParams(), sizeFactor);
            }
        }
    };

    /**
     * 跳转地址
     */
    public static void openJkxUrl(Context context, String url, BaseDialog unLoginDialog) {
        // Routes a link by its path query parameter, testing substrings in a fixed order where the
        // first match wins: usecoupon, webview, home/mine/findview, coupon, login, execute, then a
        // direct route. Example: path "usecoupon" also contains "coupon" but takes the first
        // branch, and "couponhome" opens the home tab because home is tested before coupon.
        Uri uri = null;
        try {

            String path = "";
            //jkx://app/app/path
            try {
                // A parse failure is printed and leaves path empty, which opens the main screen
                // below.
                uri = Uri.parse(url);
                path = uri.getQueryParameter("path");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (StringUtils.isEmpty(path)) {
                ARouter.getInstance().build(
                        "/app/main").navigation();
                return;
            }

            // This rebuilt route is used by the coupon and fallback branches, and is handed to the
            // login screen as the place to return to.
            String uriStr = "jkx://app/app/" + path;

            if (path.contains("usecoupon")) {

                // Without a non-empty orderId, nothing is opened.
                String strOrder = uri.getQueryParameter("orderId");
                if (StringUtils.isNotEmpty(strOrder)) {
                    ARouter.getInstance().build("/app/usecoupon")
                            .withString("mOrderId", strOrder)
                            .navigation(context);
                }

            } else if (path.contains("webview")) {
                String strUrl = uri.getQueryParameter("url");
                ARouter.getInstance().build("/app/web_js")
                        .withString("url", strUrl)
                        .navigation();

            } else if (path.contains("home") || path.contains("mine") || path.contains("findview")) {
                //首页
                int mTabId = 0;
                // Tab ids are home 0, mine 2 and findview 1. A path containing both home and mine
                // gets 0, since home is checked first. The id is stored under KEY_NOW_TAB before
                // /app/main is opened.
                if (path.contains("home")) {
                    //首页
                    mTabId = 0;
                } else if (path.contains("mine")) {
                    //个人中心
                    mTabId = 2;
                } else {
                    mTabId = 1;
                }

                //进入首页
                AppPreferences.getInstance().getPrefs().put(
                        AppConstants.KEY_NOW_TAB, mTabId);
                ARouter.getInstance().build(
                        "/app/main").navigation();

            } else if (path.contains("coupon")) {
                //判断是否登录

                boolean isLogin = AppPreferences.getInstance().getPrefs().getBoolean(
                        AppConstants.KEY_IS_LOGIN, false);
                // Login state here comes from the KEY_IS_LOGIN preference, not from TokenRefresher
                // as in isLoggedIn.
                if (isLogin) {
                    ARouter.getInstance().build(Uri.parse(uriStr)).
                            navigation(context);
                } else {
                    ARouter.getInstance().build("/app/login")
                            .withString("arouteUrl", uriStr).navigation();
                }

            } else if (path.contains("login")) {
                //判断是否登录,登录后跳转
                boolean isLogin = AppPreferences.getInstance().getPrefs().getBoolean(
                        AppConstants.KEY_IS_LOGIN, false);

                if (isLogin) {
                    ARouter.getInstance().build("/app/main").
                            navigation();

                } else {
                    ARouter.getInstance().build("/app/login").
                            navigation();
                }
            } else if (path.contains("execute")) {
                // function picks the action: takeCoupon is handled locally, and any other name
                // goes to the server through requestApi.
                String function = uri.getQueryParameter("function");

                String paramsStr = uri.getQueryParameter("params");

                if ("takeCoupon".equals(function)) {


                    // parseParams returns null for JSON it cannot parse, which leaves tplKey
                    // empty.
                    Map<String, Object> params = new HashMap<>();
                    if (StringUtils.isNotEmpty(paramsStr)) {
                        params = parseParams(paramsStr);
                    }
                    String tplKey = "";

                    if (null != params) {
                        tplKey = params.get("tplKey").toString();
                    }

                    boolean isLogin = AppPreferences.getInstance().getPrefs().getBoolean(
                            AppConstants.KEY_IS_LOGIN, false);


                    // A logged-out user is sent to login with the function name and the extracted
                    // tplKey, not the raw params string.
                    if (isLogin) {
                        //判断是否登录
                        takeCouponWithDialog(context, tplKey,unLoginDialog);
                    } else {
                        ARouter.getInstance().build("/app/login")
                                .withString("funtionName", function)
                                .withString("funtionParams", tplKey).navigation();
                    }

                } else {

                    // getBooleanQueryParameter reads "false" or "0" as false and any other present
                    // value as true. A true login flag sends the raw params to the login screen
                    // instead of calling the server.
                    boolean isLoginUrl = uri.getBooleanQueryParameter("login", false);
                    if (isLoginUrl) {
                        //判断是否登录,登录后跳转
                        ARouter.getInstance().build("/app/login")
                                .withString("funtionName", function)
                                .withString("funtionParams", paramsStr).navigation();
                    } else {
                        requestApi(context, function, paramsStr);
                    }

                }

            } else {
                // Any other path is opened directly as an ARouter URI.
                ARouter.getInstance().build(Uri.parse(uriStr)).
                        navigation(context);
            }

        } catch (Exception e) {
            // Any exception during routing is printed and the link is logged; nothing is opened in
            // that case.
            e.printStackTrace();
            Logger.log("jkx:" + url);
        }
    }

    /**
     * Removes every backslash before parsing, so an escaped string like {\"tplKey\":\"k1\"}
     * becomes valid JSON. It then copies each top-level key with its org.json value into a
     * HashMap. Invalid JSON is printed and returns null; callers only pass non-empty strings.
     */
    public static Map<String, Object> parseParams(String paramsStr) {

        try {
            Map<String, Object> outMap = new HashMap<>();

            String paramsStr2 = paramsStr.replace("\\", "");
            JSONObject object = new JSONObject(paramsStr2);

            Iterator<String> keys = object.keys();

            String key = "";
            while (keys.hasNext()) {
                key = keys.next();
                outMap.put(key, object.get(key));
            }

            return outMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    public static void requestApi(Context context, String function, String params) {
        try {

            // The endpoint is API_HOST with the function name appended as is.
            String requestApiUrl = AppConstants.API_HOST + function;
            Map<String, Object> mapParams = new HashMap<>();
            if (StringUtils.isNotEmpty(params)) {
                mapParams = parseParams(params);
            }

            ApiClient apiClient = ApiClient.getInstance(context);


            // Both outcomes only show a toast: the failure message, or the msg field of the
            // success data. A success without msg prints a JSONException and shows nothing.
            apiClient.request(context, requestApiUrl, mapParams, new ApiCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void onSuccess(int code, JSONObject data) {
                    try {
                        ToastUtil.show(data.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes no dialog; takeCouponWithDialog checks for null before cancelling it.
     */
    public static void openJkxUrl(Context context, String url) {
        openJkxUrl(context, url, null);
    }

    /**
     * Reads login state from TokenRefresher, which may differ from the KEY_IS_LOGIN preference
     * used in openJkxUrl.
     */
    public static boolean isLoggedIn() {
        return TokenRefresher.isLogin();
    }

    /**
     * 推送保存的跳转(jkxreiver)只在登录后执行
     */
    public static boolean canJump() {
        return isLoggedIn();
    }

    public static boolean isAppInForeground() {
        return AppUtils.isAppForeground();
    }

    /**
     * False for null, finishing or destroyed activities; keepCountdown uses it to decide whether a
     * detach ends the timer.
     */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Converts a design-unit height to pixels as value × factor / 375, rounded half-up to 2
     * decimals and then truncated by the int cast. Example: 200 with factor 1080 gives 576. Width
     * is set to MATCH_PARENT.
     */
    public static void applyHeight(View view, double expandedHeight, ViewGroup.LayoutParams params, int mSizeFactor) {
        params.height = (int) divide(expandedHeight * mSizeFactor, 375, 2);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }

    /**
     * Takes a height already in pixels, truncated by the cast, and sets width to MATCH_PARENT.
     */
    public static void applyFixedHeight(View view, double height, ViewGroup.LayoutParams params, int mSizeFactor) {
        params.height = (int) height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }

    /**
     * Width-only version of applyHeight; height becomes MATCH_PARENT. Example: 100 with factor 750
     * gives 200 px.
     */
    public static void applyWidth(View view, double expandedWidth, ViewGroup.LayoutParams params, int mSizeFactor) {
        float width = divide(expandedWidth * mSizeFactor, 375, 2);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = (int) width;
        view.setLayoutParams(params);
    }

    /**
     * Scales both sides by the same factor, keeping the design aspect ratio: 375 × 200 with factor
     * 750 becomes 750 × 400 px.
     */
    public static void applyWidthAndHeight(View view, double expandedWidth, double expandedHeight, ViewGroup.LayoutParams params, int mSizeFactor) {
        float width = divide(expandedWidth * mSizeFactor, 375, 2);
        float height = divide(expandedHeight * mSizeFactor, 375, 2);
        params.width = (int) width;
        params.height = (int) height;
        view.setLayoutParams(params);
    }


    /**
     * "#.##" keeps at most two decimals and drops trailing zeros: 12.50f shows "12.5", 12.0f shows
     * "12" and 3.456f shows "3.46".
     */
    public static void setPriceText(float price, TextView tvPrice) {
        DecimalFormat df = new DecimalFormat("#.##");
        tvPrice.setText(StringUtils.valueOf(df.format(price)));
    }

    public static void setDecimalText(float price, TextView tvPrice) {
        DecimalFormat df = new DecimalFormat("#.##");
        tvPrice.setText(df.format(price));
    }

    public static void setDecimalTextCopy(float price, TextView tvPrice) {
        DecimalFormat df = new DecimalFormat("#.##");
        tvPrice.setText(df.format(price));
    }

    /**
     * Keeps a countdown's Disposable on the view it updates: a new countdown on the same view (its
     * row bound again) ends the one before, and the countdown ends when the view's activity closes.
     */
    public static void keepCountdown(View view, Disposable d) {
        // A Disposable in the tag means an earlier call already registered the detach listener, so
        // later calls only dispose the old timer and replace the tag. The listener is added once
        // per view, and only when the view's context is an Activity.
        Object old = view.getTag(R.id.countdown_disposable);
        if (old instanceof Disposable) {
            ((Disposable) old).dispose();
        } else if (view.getContext() instanceof Activity) {
            final Activity activity = (Activity) view.getContext();
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // A detach while the activity is still alive, such as a row scrolling off
                    // screen, keeps the timer running; the timer is only disposed when the
                    // activity is finishing or destroyed. The tag is read at detach time, so the
                    // current timer is the one that ends.
                    if (!isActivityValid(activity)) {
                        ((Disposable) v.getTag(R.id.countdown_disposable)).dispose();
                    }
                }
            });
        }
        view.setTag(R.id.countdown_disposable, d);
    }

    /**
     * 显示优惠券开始倒计时
     *
     * @param countdownS 开始时间
     */
    public static void startCouponCountdown(Context context, final TextView tvLeft, final ImageView imgBottom, final long countdownS) {

        // Emits countdownS, countdownS − 1, ..., 0 one second apart, the first at once, then
        // completes: countdownS 3 gives 3, 2, 1, 0 over about three seconds. A countdownS of -1
        // gives take(0), which completes at once; below -1, take rejects the negative count. The
        // interval ticks on RxJava's computation scheduler, so emissions are moved to the main
        // thread before they touch views.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdownS + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return countdownS - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Before the first tick, the row is put in waiting style: disabled, 10sp
                        // text, the waiting icon and the primary colour.
                        tvLeft.setEnabled(false);
                        tvLeft.setTextSize(10);
                        imgBottom.setImageResource(R.drawable.icon_home_coupon_nostart_time);
                        tvLeft.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the Disposable here ends any earlier countdown bound to the
                        // same TextView.
                        keepCountdown(tvLeft, d);
                    }

                    @Override
                    public void onNext(Long countdown) {
                        updateCountdown(countdown);
                    }

                    void updateCountdown(Long countdown) {
                        String showCountdown = "距开始" + "\n" +
                                StringUtils.formatCountdown(countdown);

                        // The label is the start prefix, a line break, then
                        // StringUtils.formatCountdown of the remaining seconds.
                        tvLeft.setText(showCountdown);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // When the count reaches zero, the row switches to takeable style and
                        // shows the two-line take label.
                        tvLeft.setEnabled(true);
                        tvLeft.setTextSize(12);
                        imgBottom.setImageResource(R.drawable.icon_home_coupon_now_time);
                        tvLeft.setTextColor(context.getResources().getColor(R.color.white));
                        tvLeft.setText("立即" + "\n" + "领取");
                    }
                });
    }

    /**
     * 开始倒计时，每秒通知刷新
     */
    public static void startBeginCountdownNotify(Context context, final long countdownS, final TextView tvText,
                                                 final RBAdapter adapter) {

        // Same one-second countdown as startCouponCountdown, but only the label changes.
        // Completion calls notifyDataSetChanged so the adapter rebinds from its data.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdownS + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {

                        return countdownS - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        keepCountdown(tvText, d);
                    }

                    @Override
                    public void onNext(Long countdown) {
                        updateCountdown(countdown);
                    }

                    void updateCountdown(Long countdown) {
                        String showCountdown = "距开始还有" + StringUtils.formatCountdown(countdown);
                        tvText.setText(showCountdown);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                        //刷新
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    //结束
    public static void startEndCountdownNotify(Context context, final long countdownS, final TextView tvText,
                                               final RBAdapter adapter) {

        // Mirror of startBeginCountdownNotify with the ends-in label; completion also refreshes
        // the whole adapter.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdownS + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {

                        return countdownS - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        keepCountdown(tvText, d);
                    }

                    @Override
                    public void onNext(Long countdown) {
                        updateCountdown(countdown);
                    }

                    void updateCountdown(Long countdown) {
                        String showCountdown = "距结束还有" + StringUtils.formatCountdown(countdown);
                        tvText.setText(showCountdown);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                        //刷新
                        adapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * 位置权限
     */
    public static String[] locationPermissions() {
        // Returns a new array on each call, holding the coarse and fine location permissions.
        return new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
    }


    /**
     * 位置权限
     */
    public static void requestLocationPermission(BaseFragment context) {
        //获取位置
        context.requestPermissions(
                locationPermissions()
                , new PermissionCallback() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {

                    }
                });
    }


    //开始
    public static void startTakeCountdown(final TextView tvText, final RelativeLayout iv,
                                          final long countdownS, final HomePageResponse.DataBean.ListBean.ItemsBean item,
                                          final RBAdapter<HomePageResponse.DataBean.ListBean.ItemsBean> adapter) {
        // Shows the iv overlay while counting down. On completion it hides the overlay, sets the
        // item's statusForTake to "50108" (the code takeCouponAndUpdate draws with the
        // now-takeable icon and label) and refreshes the adapter so the row is bound with that
        // status.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdownS + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return countdownS - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        iv.setVisibility(View.VISIBLE);
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        keepCountdown(tvText, d);
                    }

                    @Override
                    public void onNext(Long countdown) {
                        updateCountdown(countdown);
                    }

                    void updateCountdown(Long countdown) {
                        String showCountdown = "距开始" + " " + StringUtils.formatCountdown(countdown);
                        tvText.setText(showCountdown);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        iv.setVisibility(View.GONE);
                        item.statusForTake = "50108";
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 领取优惠券（带对话框提示）
     */
    public static void takeCouponWithDialog(
            Context context, String tplKey, BaseDialog unLoginDialog) {
        // Creates one TipDialog per call, and every response shows it: the error icon with the
        // server message by default, the success icon for "200". The optional login dialog is
        // cancelled for "200", "50102", "50103" and "50107" and stays open for other codes. A
        // network error shows a fixed connection-failure text.
        final TipDialog tipDialog = new TipDialog(context);
        ApiServiceFactory.getDefaultService().takeCoupon(tplKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiCouponTakeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiCouponTakeResponse body) {
                        handleTakeResponse(body);
                    }

                    void handleTakeResponse(ApiCouponTakeResponse body) {

                        String code = StringUtils.valueOf(body.code);
                        tipDialog.setContent(R.drawable.icon_home_coupon_error, body.getMessage());
                        if (code.equals("200")) {
                            if(null != unLoginDialog){
                                unLoginDialog.cancel();
                            }
                            tipDialog.setContent(R.drawable.icon_home_coupon_r, body.getMessage());
                        } else if (code.equals("50102") || code.equals("50103") || code.equals("50107")) {
                            if(null != unLoginDialog){
                                unLoginDialog.cancel();
                            }
                        }
                        tipDialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {

                        tipDialog.setContent(R.drawable.icon_home_coupon_error, "服务器连接失败");
                        tipDialog.show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 限定优惠券点击
     */
    public static void takeCouponAndUpdate(final Context context, final HomeMultiNewAdapter adapter,
                                           final TextView tvText, final ImageView iv,
                                           final String tplKey, final String originText) {

        // Takes the coupon, then redraws the tapped row's icon and label from the returned code
        // and refetches all cached coupon statuses.
        final TipDialog tipDialog = new TipDialog(context);
        ApiServiceFactory.getDefaultService().takeCoupon(tplKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiCouponTakeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiCouponTakeResponse body) {
                        handleTakeResponse(body);
                    }

                    void handleTakeResponse(ApiCouponTakeResponse body) {
                        // iv is enabled again on both the response path and the error path.
                        iv.setEnabled(true);
                        String code = StringUtils.valueOf(body.code);
                        tvText.setTextColor(context.getResources().getColor(R.color.white));
                        tipDialog.setContent(R.drawable.icon_home_coupon_error, body.getMessage());
                        // Everything below, including the dialog and the status refresh, only runs
                        // for a non-empty code; an empty code shows no dialog.
                        if (StringUtils.isNotEmpty(code)) {
                            if (code.equals("200")) {//领取成功
                                tipDialog.setContent(R.drawable.icon_home_coupon_r, body.getMessage());
                                iv.setImageResource(R.drawable.icon_home_coupon_finish_time);
                                tvText.setText("已领取");
                            } else {
                                StringUtils.isNotEmpty(body.getMessage());
                                // Codes not listed leave the icon and label as they were, but the
                                // dialog still shows and statuses are still refreshed. "50004"
                                // only posts LoginEvent(false), with no view change.
                                switch (code) {
                                    case "50100"://未开始
                                        iv.setImageResource(R.drawable.icon_home_coupon_now_time);
                                        tvText.setText("未开始");
                                        break;

                                    case "50004":
                                        EventBus.getDefault().post(new LoginEvent(false));
                                        break;

                                    case "50108":
                                        iv.setImageResource(R.drawable.icon_home_coupon_now_time);
                                        tvText.setText("立即" + "\n" + "领取");
                                        break;

                                    case "50107"://抢光了
                                        iv.setImageResource(R.drawable.icon_home_coupon_finish_time);
                                        tvText.setText("已抢光");
                                        break;

                                    case "50103":
                                        iv.setImageResource(R.drawable.icon_home_coupon_finish_time);
                                        tvText.setText("已结束");
                                        break;

                                    case "50102"://已领取
                                        iv.setImageResource(R.drawable.icon_home_coupon_finish_time);
                                        tvText.setText("已领取");
                                        break;
                                    case "50109":
                                        iv.setImageResource(R.drawable.icon_home_coupon_now_time);
                                        tvText.setText("继续" + "\n" + "领取");
                                        break;
                                }

                            }
                            adapter.notifyDataSetChanged();
                            tipDialog.show();

                            //重新更新领取状态
                            List<HomePageResponse.DataBean.ListBean.ItemsBean> items = getCouponItems();
                            // The status refresh works on objects freshly read from the coupon
                            // cache; loadCouponInfoAndNotify updates them, saves them back and
                            // notifies the adapter.
                            loadCouponInfoAndNotify(items, adapter);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        tvText.setTextColor(context.getResources().getColor(R.color.white));
                        iv.setEnabled(true);
                        // The restored label follows originText. Non-empty text containing the 立即
                        // word gives the two-line 立即 label, non-empty text without it gives the
                        // two-line 继续 label, and empty text gives the one-line label.
                        final String localText = StringUtils.isNotEmpty(originText) ?
                                originText.contains("立即") ?
                                        "立即" + "\n" + "领取" :
                                        "继续" + "\n" + "领取" :
                                "立即领取";
                        iv.setImageResource(R.drawable.icon_home_coupon_now_time);
                        tvText.setText(localText);

                        tipDialog.setContent(R.drawable.icon_home_coupon_error, "服务器连接失败");
                        tipDialog.show();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 更多优惠券点击
     */
    public static void takeCouponMore(final Context context, final TextView tvText, final RelativeLayout rl,
                                      final LinearLayout llCoupon, final ImageView ivBg, final String tplKey, final HomeMultiNewAdapter adapter) {

        final TipDialog tipDialog = new TipDialog(context);
        ApiServiceFactory.getDefaultService().takeCoupon(tplKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiCouponTakeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiCouponTakeResponse body) {
                        handleTakeResponse(body);
                    }

                    void handleTakeResponse(ApiCouponTakeResponse body) {
                        // The overlay rl is hidden first, and only "50100" shows it again with its
                        // label. ivBg shows a state image for "50107", "50103" and "50102" and is
                        // hidden for "50108" and "50109". Unlike in takeCouponAndUpdate, the
                        // dialog and the status refresh run for every response, including one with
                        // an empty code.
                        llCoupon.setEnabled(true);
                        rl.setVisibility(View.GONE);
                        String code = StringUtils.valueOf(body.code);
                        tipDialog.setContent(R.drawable.icon_home_coupon_error, body.getMessage());
                        if (code.equals("200")) {//领取成功
                            tipDialog.setContent(R.drawable.icon_home_coupon_r, body.getMessage());
                        }

                        if (StringUtils.isNotEmpty(code)) {

                            switch (code) {
                                case "50100"://未开始
                                    rl.setVisibility(View.VISIBLE);
                                    tvText.setText("未开始");
                                    break;

                                case "50004":
                                    EventBus.getDefault().post(new LoginEvent(false));
                                    break;

                                case "50108":
                                    ivBg.setVisibility(View.GONE);
                                    break;

                                case "50107"://抢光了
                                    ivBg.setVisibility(View.VISIBLE);
                                    ivBg.setImageResource(R.drawable.icon_home_coupon_more_gone);
                                    break;

                                case "50103":
                                    ivBg.setVisibility(View.VISIBLE);
                                    ivBg.setImageResource(R.drawable.icon_home_coupon_more_finish);
                                    break;

                                case "50102"://已领取
                                    ivBg.setVisibility(View.VISIBLE);
                                    ivBg.setImageResource(R.drawable.icon_home_coupon_more_get);
                                    break;
                                case "50109":
                                    ivBg.setVisibility(View.GONE);
                                    break;
                            }
                        }
                        tipDialog.show();

                        //重新更新领取状态
                        List<HomePageResponse.DataBean.ListBean.ItemsBean> items = getCouponItems();
                        // Reloads the cached coupon items and refetches their status, so the
                        // adapter is rebound with the server's latest take state.
                        loadCouponInfoAndNotify(items, adapter);
                    }

                    @Override
                    public void onError(Throwable e) {

                        llCoupon.setEnabled(true);
                        rl.setVisibility(View.GONE);
                        tipDialog.setContent(R.drawable.icon_home_coupon_error, "服务器连接失败");
                        tipDialog.show();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 统一领券优惠券点击
     */
    public static void takeCouponStyle(final Context context, final RelativeLayout mView, final String tplKey, final RelativeLayout relative_all,
                                       final RotateTextView tv_header, final RBAdapter adapter) {
        final TipDialog tipDialog = new TipDialog(context);
        ApiServiceFactory.getDefaultService().takeCoupon(tplKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiCouponTakeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiCouponTakeResponse body) {
                        handleTakeResponse(body);
                    }

                    void handleTakeResponse(ApiCouponTakeResponse body) {
                        // Handles the same codes as takeCouponAndUpdate, but draws the state with
                        // background pairs: the white pair for "50100", "50107", "50102" and
                        // "50103", and the selected pair for "50108" and "50109". Instead of
                        // refetching statuses, it posts a RefushEvent after every response.
                        mView.setEnabled(true);
                        String code = StringUtils.valueOf(body.code);
                        tipDialog.setContent(R.drawable.icon_home_coupon_error, body.getMessage());
                        if (code.equals("200")) {//领取成功
                            tipDialog.setContent(R.drawable.icon_home_coupon_r, body.getMessage());
                        }

                        if (StringUtils.isNotEmpty(code)) {

                            switch (code) {
                                case "50100"://未开始
                                    relative_all.setBackground(context.getResources().getDrawable(R.drawable.icon_couponnew_bg_white));
                                    tv_header.setBackground(context.getResources().getDrawable(R.drawable.icon_couponnew_bg_white_right));
                                    tv_header.setText("未开始");
                                    break;

                                case "50004":
                                    EventBus.getDefault().post(new LoginEvent(false));
                                    break;

                                case "50108":
                                    //选中状态
                                    relative_all.setBackground(context.getResources().getDrawable(R.drawable.select_img_alpha1));
                                    tv_header.setBackground(context.getResources().getDrawable(R.drawable.select_img_alpha2));
                                    tv_header.setText("立即领取");
                                    break;

                                case "50107"://抢光了
                                    relative_all.setBackground(context.getResources().getDrawable(R.drawable.icon_couponnew_bg_white));
                                    tv_header.setBackground(context.getResources().getDrawable(R.drawable.icon_couponnew_bg_white_right));
                                    tv_header.setText("已抢光");
                                    break;

                                case "50102"://已领取
                                    relative_all.setBackground(context.getResources().getDrawable(R.drawable.icon_couponnew_bg_white));
                                    tv_header.setBackground(context.getResources().getDrawable(R.drawable.icon_couponnew_bg_white_right));
                                    tv_header.setText("已领取");
                                    break;

                                case "50109":
                                    //选中状态
                                    relative_all.setBackground(context.getResources().getDrawable(R.drawable.select_img_alpha1));
                                    tv_header.setBackground(context.getResources().getDrawable(R.drawable.select_img_alpha2));
                                    tv_header.setText("继续领取");
                                    break;

                                case "50103":
                                    relative_all.setBackground(context.getResources().getDrawable(R.drawable.icon_couponnew_bg_white));
                                    tv_header.setBackground(context.getResources().getDrawable(R.drawable.icon_couponnew_bg_white_right));
                                    tv_header.setText("已结束");
                                    break;
                            }
                        }
                        tipDialog.show();

                        EventBus.getDefault().post(new RefushEvent());
                    }

                    @Override
                    public void onError(Throwable e) {

                        mView.setEnabled(true);
                        tipDialog.setContent(R.drawable.icon_home_coupon_error, "服务器连接失败");
                        tipDialog.show();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 统一领券优惠券点击
     */
    public static void takeCouponStyleWide(final Context context, final RelativeLayout mView, final String tplKey, final RelativeLayout relative_all,
                                           final RotateTextView tv_header, final LinearLayout ll_right, final RBAdapter adapter) {
        final TipDialog tipDialog = new TipDialog(context);
        ApiServiceFactory.getDefaultService().takeCoupon(tplKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiCouponTakeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiCouponTakeResponse body) {
                        handleTakeResponse(body);
                    }

                    void handleTakeResponse(ApiCouponTakeResponse body) {
                        // Same as takeCouponStyle, except that the right-hand background goes on
                        // ll_right instead of tv_header.
                        mView.setEnabled(true);
                        String code = StringUtils.valueOf(body.code);
                        tipDialog.setContent(R.drawable.icon_home_coupon_error, body.getMessage());
                        if (code.equals("200")) {//领取成功
                            tipDialog.setContent(R.drawable.icon_home_coupon_r, body.getMessage());
                        }

                        if (StringUtils.isNotEmpty(code)) {

                            switch (code) {
                                case "50100"://未开始
                                    relative_all.setBackground(context.getResources().getDrawable(R.drawable.icon_couponnew_bg_white));
                                    ll_right.setBackground(context.getResources().getDrawable(R.drawable.icon_couponnew_bg_white_right));
                                    tv_header.setText("未开始");
                                    break;

                                case "50004":
                                    EventBus.getDefault().post(new LoginEvent(false));
                                    break;

                                case "50108":
                                    //选中状态
                                    relative_all.setBackground(context.getResources().getDrawable(R.drawable.select_img_alpha1));
                                    ll_right.setBackground(context.getResources().getDrawable(R.drawable.select_img_alpha2));
                                    tv_header.setText("立即领取");
                                    break;

                                case "50107"://抢光了
                                    relative_all.setBackground(context.getResources().getDrawable(R.drawable.icon_couponnew_bg_white));
                                    ll_right.setBackground(context.getResources().getDrawable(R.drawable.icon_couponnew_bg_white_right));
                                    tv_header.setText("已抢光");
                                    break;

                                case "50102"://已领取
                                    relative_all.setBackground(context.getResources().getDrawable(R.drawable.icon_couponnew_bg_white));
                                    ll_right.setBackground(context.getResources().getDrawable(R.drawable.icon_couponnew_bg_white_right));
                                    tv_header.setText("已领取");
                                    break;

                                case "50109":
                                    //选中状态
                                    relative_all.setBackground(context.getResources().getDrawable(R.drawable.select_img_alpha1));
                                    ll_right.setBackground(context.getResources().getDrawable(R.drawable.select_img_alpha2));
                                    tv_header.setText("继续领取");
                                    break;

                                case "50103":
                                    relative_all.setBackground(context.getResources().getDrawable(R.drawable.icon_couponnew_bg_white));
                                    ll_right.setBackground(context.getResources().getDrawable(R.drawable.icon_couponnew_bg_white_right));
                                    tv_header.setText("已结束");
                                    break;
                            }
                        }
                        tipDialog.show();

                        EventBus.getDefault().post(new RefushEvent());
                    }

                    @Override
                    public void onError(Throwable e) {

                        mView.setEnabled(true);
                        tipDialog.setContent(R.drawable.icon_home_coupon_error, "服务器连接失败");
                        tipDialog.show();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 统一领券优惠券点击
     */
    public static void takeCouponText(final Context context, final RelativeLayout mView, final String tplKey,
                                      final RotateTextView tv_header, final String failName) {
        final TipDialog tipDialog = new TipDialog(context);
        ApiServiceFactory.getDefaultService().takeCoupon(tplKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiCouponTakeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiCouponTakeResponse body) {
                        handleTakeResponse(body);
                    }

                    void handleTakeResponse(ApiCouponTakeResponse body) {
                        // Text-only variant: each code only changes tv_header's label, and on a
                        // network error the label goes back to failName.
                        mView.setEnabled(true);
                        String code = StringUtils.valueOf(body.code);
                        tipDialog.setContent(R.drawable.icon_home_coupon_error, body.getMessage());
                        if (code.equals("200")) {//领取成功
                            tipDialog.setContent(R.drawable.icon_home_coupon_r, body.getMessage());
                        }

                        if (StringUtils.isNotEmpty(code)) {

                            switch (code) {
                                case "50100"://未开始
                                    tv_header.setText("未开始");
                                    break;

                                case "50004":
                                    EventBus.getDefault().post(new LoginEvent(false));
                                    break;

                                case "50108":
                                    tv_header.setText("立即领取");
                                    break;

                                case "50107"://抢光了
                                    tv_header.setText("已抢光");
                                    break;

                                case "50102"://已领取
                                    tv_header.setText("已领取");
                                    break;

                                case "50109":
                                    tv_header.setText("继续领取");
                                    break;

                                case "50103":
                                    tv_header.setText("已结束");
                                    break;
                            }
                        }
                        tipDialog.show();

                        EventBus.getDefault().post(new RefushEvent());
                    }

                    @Override
                    public void onError(Throwable e) {

                        mView.setEnabled(true);
                        tipDialog.setContent(R.drawable.icon_home_coupon_error, "服务器连接失败");
                        tipDialog.show();

                        tv_header.setText(failName);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 加载活动信息，显示优惠活动列表
     */
    public static void loadCouponInfo(final HomeCouponAdapter adapter, final List<HomePageResponse.DataBean.ListBean.ItemsBean> items) {
        // Fetches live status for the given coupon items and writes it onto them. The request key
        // is their tplKeys joined by commas with no trailing comma: a, b, c gives "a,b,c".
        if (null == items || items.size() <= 0) {
            return;
        }


        StringBuffer keysStrBuffer = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            HomePageResponse.DataBean.ListBean.ItemsBean couponItem = items.get(i);
            if (i == items.size() - 1) {
                keysStrBuffer.append(couponItem.tplKey);
            } else {
                keysStrBuffer.append(couponItem.tplKey + ",");
            }
        }

        ApiServiceFactory.getDefaultService().getCouponInfo(keysStrBuffer.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiCouponInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiCouponInfoResponse body) {

                        applyCouponInfo(body);
                    }

                    // For each returned entry, every local item with an equal tplKey gets its
                    // fields copied; items the server did not return keep their old values. The
                    // save and notify run inside the outer loop, once per returned entry, so 3
                    // entries mean 3 saves and 3 refreshes, with the last save holding all
                    // updates.
                    void applyCouponInfo(ApiCouponInfoResponse body) {
                        if (null != body && null != body.data && null != body.data.list &&
                                body.data.list.size() > 0) {

                            for (int i = 0; i < body.data.list.size(); i++) {
                                ApiCouponInfoResponse.DataBean.ListBean item = body.data.list.get(i);
                                for (int j = 0; j < items.size(); j++) {
                                    HomePageResponse.DataBean.ListBean.ItemsBean homeItem = items.get(j);
                                    if (item.tplKey.equals(homeItem.tplKey)) {
                                        //找到
                                        homeItem.discountType = item.discountType;

                                        //满参数
                                        homeItem.startFee = item.startFee;

                                        //折扣率
                                        homeItem.discount = item.discount;

                                        homeItem.statusForTake = item.statusForTake;

                                        homeItem.takeStartTime = item.takeStartTime;
                                        homeItem.takeEndTime = item.takeEndTime;

                                    }
                                }

                                //保存优惠券信息
                                SPUtils.getInstance().put(AppConstants.KEY_HOME_COUPON_LIST, "");
                                saveCouponItems(items);

                                //通知
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged with a fixed tag; the items and the adapter stay
                        // as they were.
                        Logger.e("a");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 加载活动信息，显示优惠活动列表
     */
    public static void loadCouponInfoAndNotify(final List<HomePageResponse.DataBean.ListBean.ItemsBean> items, final HomeMultiNewAdapter adapter) {
        // Same fetch and merge as loadCouponInfo, for the multi-type home adapter; errors here are
        // dropped without logging.
        if (null == items || items.size() <= 0) {
            return;
        }

        StringBuffer keysStrBuffer = new StringBuffer();

        for (int i = 0; i < items.size(); i++) {
            HomePageResponse.DataBean.ListBean.ItemsBean couponItem = items.get(i);
            if (i == items.size() - 1) {
                keysStrBuffer.append(couponItem.tplKey);
            } else {
                keysStrBuffer.append(couponItem.tplKey + ",");
            }
        }

        ApiServiceFactory.getDefaultService().getCouponInfo(keysStrBuffer.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiCouponInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiCouponInfoResponse body) {

                        applyCouponInfo(body);
                    }

                    void applyCouponInfo(ApiCouponInfoResponse body) {
                        if (null != body && null != body.data && null != body.data.list &&
                                body.data.list.size() > 0) {

                            for (int i = 0; i < body.data.list.size(); i++) {
                                ApiCouponInfoResponse.DataBean.ListBean item = body.data.list.get(i);
                                for (int j = 0; j < items.size(); j++) {
                                    HomePageResponse.DataBean.ListBean.ItemsBean homeItem = items.get(j);
                                    if (item.tplKey.equals(homeItem.tplKey)) {
                                        //找到
                                        homeItem.discountType = item.discountType;

                                        //满参数
                                        homeItem.startFee = item.startFee;

                                        //折扣率
                                        homeItem.discount = item.discount;

                                        homeItem.statusForTake = item.statusForTake;

                                        homeItem.takeStartTime = item.takeStartTime;
                                        homeItem.takeEndTime = item.takeEndTime;

                                    }
                                }

                                //保存优惠券信息
                                saveCouponItems(items);

                                //通知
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

    /**
     * Runs a 100-frame height animation: a worker thread changes progress by 1.0 per frame and
     * posts message 0, and the static handler applies (progress + 122) design units. Expanding,
     * progress goes 1, 2, ..., 85, then the clamp holds it at 86 for the remaining frames, ending
     * at 208 units. Collapsing, it goes from 84 down to 0, then to -1, which makes the handler
     * hide the list and draw 122 units.
     */
    public static void startExpandAnimation(final LinearLayout containerLayout,
                                            final RecyclerView recycler,
                                            final int factor, final boolean expand) {

        try {


            // The static fields are set before the thread starts, because the handler reads them
            // on every frame.
            expanding = expand;

            layout = containerLayout;
            recyclerView = recycler;
            sizeFactor = factor;
            //每次赋初值  0 开始 100结束
            frameCount = 0;

            //每次增加的步长
            final double step = divideInts(100, 100, 2);

            //重新赋初值
            if (expand) {
                progress = 0;
            } else {
                progress = 85;
            }

            // A call made while an earlier thread is still looping resets the frameCount and
            // progress that the earlier thread also reads and writes.
            refreshThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (frameCount < 100) {
                        frameCount++;
                        if (expand) {
                            //展开
                            if (progress > 85) {
                                progress = 85;
                            }
                            progress += step;

                        } else {

                            //收起
                            if (progress < 0) {
                                progress = 0;
                            }

                            progress -= step;
                        }

                        //发送刷新
                        handler.sendEmptyMessage(0);
                        try {
                            // The 1 ms pause spaces out the 100 messages; the handler applies them
                            // as its looper drains the queue.
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            refreshThread.start();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更多切换
     */
    public static void rotateArrow(ImageView ivArrow, final HomeMultiNewAdapter adapter) {
        // Spins the arrow from -180° to 0° around its centre over 300 ms. With fillAfter false,
        // nothing stays applied after the end, and resetCategoryClick is called on the adapter
        // when the animation finishes.
        AnimationSet mRotateAnimationSet = new AnimationSet(true);
        RotateAnimation mRotateAnimation = new RotateAnimation(-180,
                0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(300);
        mRotateAnimation.setFillAfter(false);

        mRotateAnimationSet.addAnimation(mRotateAnimation);
        mRotateAnimationSet.setFillAfter(false);

        mRotateAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

                adapter.resetCategoryClick();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });

        ivArrow.startAnimation(mRotateAnimationSet);

    }

    /**
     * 开始倒计时
     */
    public static void startBeginCountdown(final long countdownS, final TextView tvText, final RBAdapter adapter) {

        // A negative count returns without starting a timer; 0 emits once and completes at once.
        if (countdownS < 0) {
            return;
        }

        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdownS + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {

                        return countdownS - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        keepCountdown(tvText, d);
                    }

                    @Override
                    public void onNext(Long countdown) {
                        updateCountdown(countdown);
                    }

                    void updateCountdown(Long countdown) {
                        String showCountdown = "距开始" + " " +
                                StringUtils.formatCountdown(countdown);
                        tvText.setText(showCountdown);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // On completion the label is hidden, the adapter rebinds and a RefushEvent
                        // is posted.
                        tvText.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();

                        //通知
                        EventBus.getDefault().post(new RefushEvent());
                    }
                });
    }

    /**
     * 开启结束倒计时
     */
    public static void startEndCountdownNoAdapter(final long countdownS, final TextView tvText, final RBAdapter adapter) {
        // Delegates with adapter1 null; the countdown itself only uses tvText and adapter.
        startEndCountdown(countdownS, tvText, adapter, null);
    }

    public static void startEndCountdown(final long countdownS, final TextView tvText,
                                         final RBAdapter adapter, final HomeMultiNewAdapter adapter1) {

        // Same guard and timer as startBeginCountdown, with the ends-in label. adapter must be
        // non-null, because completion calls it.
        if (countdownS < 0) {
            return;
        }

        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdownS + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return countdownS - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        keepCountdown(tvText, d);
                    }

                    @Override
                    public void onNext(Long countdown) {
                        updateCountdown(countdown);
                    }

                    void updateCountdown(Long countdown) {
                        String showCountdown = "距结束 " + StringUtils.formatCountdown(countdown);
                        tvText.setText(showCountdown);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        tvText.setVisibility(View.GONE);

                        adapter.notifyDataSetChanged();

                        //通知
                        EventBus.getDefault().post(new RefushEvent());


                    }
                });
    }


    /**
     * 开始时间比较
     */
    private static class BeginTimeComparator implements Comparator {
        /**
         * Raw Comparator: both arguments are cast to ItemsBean and must have a non-null
         * smPromotionAdvanceInfoDTO, which sortItemsByPromotion's upcoming bucket ensures. It
         * returns -1, 0 or 1, so the smaller beginTime sorts first.
         */
        @Override
        public int compare(Object o1, Object o2) {
            return compareBeginTime((HomePageResponse.DataBean.ListBean.ItemsBean) o1,
                    (HomePageResponse.DataBean.ListBean.ItemsBean) o2);
        }

        public int compareBeginTime(HomePageResponse.DataBean.ListBean.ItemsBean beginTime,
                                    HomePageResponse.DataBean.ListBean.ItemsBean endTime) {
            if (beginTime.smPromotionAdvanceInfoDTO.beginTime == endTime.smPromotionAdvanceInfoDTO.beginTime) {
                return 0;
            } else if (beginTime.smPromotionAdvanceInfoDTO.beginTime > endTime.smPromotionAdvanceInfoDTO.beginTime) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * 结束时间比较
     */
    private static class EndTimeComparator implements Comparator {
        /**
         * Same ordering on smPromotionInfoDTO.endTime, for the running bucket: the first argument
         * sorts first when its end time is smaller.
         */
        @Override
        public int compare(Object o1, Object o2) {
            return compareEndTime((HomePageResponse.DataBean.ListBean.ItemsBean) o1,
                    (HomePageResponse.DataBean.ListBean.ItemsBean) o2);
        }

        public int compareEndTime(HomePageResponse.DataBean.ListBean.ItemsBean endTime,
                                  HomePageResponse.DataBean.ListBean.ItemsBean beginTime) {

            if (endTime.smPromotionInfoDTO.endTime == beginTime.smPromotionInfoDTO.endTime) {
                return 0;
            } else if (endTime.smPromotionInfoDTO.endTime > beginTime.smPromotionInfoDTO.endTime) {
                return 1;
            } else {
                return -1;
            }
        }
    }


}
