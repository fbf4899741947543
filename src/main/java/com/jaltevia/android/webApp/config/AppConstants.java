/*
 * Process-wide store of route paths, preference keys, server addresses, page URLs and tuning
 * numbers. The route paths are compile-time constants. Most other fields are public static and not
 * final, so any code may reassign them. Loading the class reads the stored hosts from
 * AppPreferences and builds the host-based page URLs once from them.
 */
package com.jaltevia.android.webApp.config;

import com.jaltevia.android.webApp.session.AppPreferences;

public class AppConstants {

    /**
     * Route strings are final literals, so other classes inline them at compile time, and reading
     * one does not load this class.
     */
    public static final String ROUTE_LAUNCH = "/app/launch";
    public static final String ROUTE_LOGIN = "/app/login";
    public static final String ROUTE_WEB_JS = "/app/web_js";
    public static final String ROUTE_WEB = "/app/web";
    public static final String ROUTE_MAIN = "/app/main";
    public static final String ROUTE_HOME = "/app/home";

    public static final String ROUTE_MY_ORDER = "/app/myorder";
    public static final String ROUTE_MINE = "/app/mine";

    public static final String ROUTE_MAP = "/app/map";

    public static final String ROUTE_SETTING = "/app/setting";
    public static final String ROUTE_UPDATE = "/app/update";

    public static final String ROUTE_MY_COUPON = "/app/mycoupon";
    public static final String ROUTE_USE_COUPON = "/app/usecoupon";
    public static final String ROUTE_PHONE_SELF = "/app/phoneself";
    public static final String ROUTE_PHONE_SELF_TOUCH = "/app/phoneselftouch";
    public static final String ROUTE_PHONE_SELF_LCD = "/app/phoneselflcd";
    public static final String ROUTE_PHONE_SELF_CAMERA = "/app/phoneselfcamera";
    public static final String ROUTE_PHONE_SELF_CAMERA_TWO = "/app/phoneselfcameratwo";
    public static final String ROUTE_PHONE_GYROSCOPE = "/app/phonegyrossener";
    public static final String ROUTE_ABNORMAL = "/app/abnornal";
    public static final String ROUTE_PHONE_DETECTION = "/app/phonedetetion";
    public static final String ROUTE_ORDER_BRANDS = "/app/orderbrands";

    /**
     * Non-final. Unlike the routes above, reading this or any other non-constant field initializes
     * the class, which runs the AppPreferences lookups further down.
     */
    public static String KEY_APP_CUR_VERSION = "sp_app_cur_version";

    //登录用户关键信息sp缓存用
    public static String KEY_IS_LOGIN = "sp_is_login";
    /**
     * These strings are storage key names, not values; renaming one leaves data saved under the
     * old name unreachable.
     */
    public static String KEY_PHONE = "sp_phone";
    public static String KEY_ACCESS_TOKEN = "sp_access_token";
    public static String KEY_REFRESH_TOKEN = "sp_refresh_token";
    public static String KEY_TOKEN_TYPE = "token_type";
    public static String KEY_TOKEN_TIME = "token_time";
    public static String KEY_SCOPE = "scope";
    public static String KEY_USER_ID = "userId";
    public static String KEY_JTI = "jti";
    public static String KEY_SAVE_TOKEN_TIME = "sp_save_token_time";

    public static int DEFAULT_TAB_INDEX = 2;//默认底部索引


    //sp
    public static String KEY_ADS_BANNER = "ads_banner";
    public static String KEY_ADS_ZT = "ads_zt";
    public static String API_TEST_BASE_URL = "http://api_t.repairhub.example/";//后台接口用
    public static String SERVICE_PHONE = "4000-000-000";//客服电话
    public static String KEY_HELP_PHONE = "HELP_PHONE_SP";//客服电话key
    public static String DOWNLOAD_URL = "https://rs.repairhub.example/resources/app/download.html";//下载页的地址
    //手机检测
    public static String KEY_PHONE_DETECTION_SHOW = "phone_detection_show";//手机检测是否显示
    public static String KEY_PHONE_DETECTION_DEVICE_ID = "phone_detection_show_deviceid";//手机检测
    public static String KEY_PHONE_DETECTION_DEVICE_NAME = "phone_detection_show_deviceName";//手机检测
    public static String REPAIR_SEARCH_URL = "https://m.repairhub.example/repair/search?isinsurance=0&solutionId=";//维修搜索
    public static String SOBOT_CHAT_SYS_URL = "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM";
    public static String APPRAISE_LIST_URL = "https://m.repairhub.example/appraise/list/all";

    /**
     * These are mutable, so a change made anywhere is seen process-wide.
     */
    public static int MAX_RETRY_COUNT = 3;
    public static int START_PAGE = 1;

    /**
     * As a static field it starts at 0 each time the process loads this class; nothing here
     * persists it.
     */
    public static int LAUNCH_COUNT = 0;

    /**
     * 启动图sp保存路径
     */
    public static String KEY_LAUNCHER_ADS_PATH = "launcher_ads_path";

    /**
     * 启动图广告保存
     */
    public static String KEY_LAUNCHER_ADS_JSON = "launcher_ads_json";

    //sp key
    public static String KEY_KAIPING_ADS = "app_android_kaiping";//开屏
    /**
     * Two popup keys differ only by a suffix, so they address separate stored entries.
     */
    public static String KEY_ANDROID_BANNER_ADS = "app_android_banner";//首页banner
    public static String KEY_ANDROID_ZT_ADS = "app_android_zt";//专题
    public static String KEY_ANDROID_AD = "app_android_ad";//弹窗广告
    public static String KEY_INDEX_POPUP = "app_android_index_popup";//首页广告弹窗
    public static String KEY_INDEX_POPUP_V2 = "app_android_index_popup_v2";//首页广告弹窗

    //是否显示评价弹框
    public static String KEY_APPRAISE_COUNT = "appraise_count";
    public static String KEY_APPRAISE_GOOD = "appraise_good";
    public static String KEY_APPRAISE_GOOD_MY = "appraise_good_my";
    //弹窗广告状态保存
    public static String KEY_POP_ADS_VERSION = "pop_ads_version";//首页弹窗
    public static String KEY_CLIENT_ADS_CLICK = "client_ads_click";
    public static String KEY_CLIENT_ADS_SHOW = "client_ads_show";
    //活动专题点击或加载时间
    public static String KEY_ADS_TG = "ads_tg";
    //是否显示更新提示
    public static String KEY_IS_SHOW_UPDATE = "is_show_update";
    //保存网络检测到的版本号
    public static String KEY_NET_APP_VERSION = "net_app_version";
    //保存当前tab
    public static String KEY_NOW_TAB = "now_tab";
    //刷新间隔默认60s
    public static int REFRESH_INTERVAL_SECONDS = 60;
    // 各域名需在下方拼接的url之前初始化
    public static String API_HOST = System.getProperty("jkx.apiBaseUrl", AppPreferences.getInstance().getApiHost());
    public static String ACCOUNT_HOST = System.getProperty("jkx.accountBaseUrl", AppPreferences.getInstance().getAccountHost());
    /**
     * Has no system-property override. SSR_HOST reads the same preference, so the two start out
     * equal.
     */
    public static String WEB_HOST = AppPreferences.getInstance().getWebHost();
    public static String SSR_HOST = AppPreferences.getInstance().getWebHost();
    //url
    public static String ORDER_BRAND_12_URL = AppConstants.WEB_HOST + "/h5/orderbrand/12";
    public static String ORDER_BRAND_12_ALT_URL = AppConstants.WEB_HOST + "/h5/orderbrand/12";

    public static String TROUBLE_13_URL = AppConstants.WEB_HOST + "/h5/trouble?categoryId=13&brandId=8&id=515";
    public static String TROUBLE_15_URL = AppConstants.WEB_HOST + "/h5/trouble?categoryId=15&brandId=8&id=369";
    public static String ORDER_BRAND_15_URL = AppConstants.WEB_HOST + "/h5/orderbrand/15";
    public static String TROUBLE_20_URL = AppConstants.WEB_HOST + "/h5/trouble?categoryId=20&brandId=8&id=542";
    public static String AIHUISHOU_ZT_URL = AppConstants.WEB_HOST + "/resources/zt/aihuishou/index.html";
    public static String SERVICE_CENTER_MAP_URL = AppConstants.WEB_HOST + "/order/appServiceCenterMap";
    public static String AIHUISHOU_ZT_ALT_URL = AppConstants.WEB_HOST + "/resources/zt/aihuishou/index.html";
    /**
     * Not host-based, so it does not follow WEB_HOST.
     */
    public static String SOBOT_CHAT_URL = "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM";
    /**
     * The only URL here built from SSR_HOST rather than WEB_HOST.
     */
    public static String ORDER_FIX_URL = AppConstants.SSR_HOST + "/user/orders/fix";
    public static String SERVICE_CENTER_MAP_ALT_URL = AppConstants.WEB_HOST + "/order/appServiceCenterMap";
    public static String MY_COUPONS_URL = AppConstants.WEB_HOST + "/user/mycoupons";

    /**
     * Fixed absolute addresses that do not depend on the stored hosts.
     */
    public static String ARTICLE_URL = "https://m.repairhub.example/article/articleDetails/67.html";//手机服务保障
    public static String AGREEMENT_URL = "https://m.repairhub.example/h5/agreement";//手机服务协议
    public static String AGREEMENT_ZT_URL = "https://m.repairhub.example/resources/zt/agreement/index.html";//用户手机服务协议
    public static String PRIVACY_URL = "https://m.repairhub.example/about/secret";//用户手机安全及隐私保护
    public static String PRIVACY_ZT_URL = "https://m.repairhub.example/resources/zt/agreement/secret.html";//用户隐私保护
    public static String ARTICLE_DETAIL_URL = "https://m.repairhub.example/article/detail/484";//服务介绍
    public static String ABOUT_US_TEST_URL = "http://ssr_t.repairhub.example/user/aboutUs";//关于我们测试版
    public static String ABOUT_US_URL = "https://m.repairhub.example/user/aboutUs";//关于我们正式版

    public static final String ACCOUNT_TEST_BASE_URL = "http://account_t.repairhub.example/";

    public static String KEY_NEW_USER_STATISTICS = "new_user_statistics";
    public static String KEY_OLD_USER_STATISTICS = "old_user_statistics";
    /**
     * Uses the package name com.jaltevia.android.webApp, not the application id. It must equal the
     * authority the FileProvider is declared with.
     */
    public static String FILE_PROVIDER_AUTHORITY = "com.jaltevia.android.webApp.fileprovider";

    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";//微信开发者appId

    public static String KEY_LOCATION_CITY = "location_city";
    public static String KEY_HOME_ITEM_LIST = "home_item_list";
    public static String KEY_HOME_COUPON_LIST = "home_coupon_list";
    public static String KEY_HOME_BANNER_LIST = "home_banner_list";
    public static String KEY_HOME_APPRAISE_LIST = "home_appriasess_list";


    //获取系统时间
    public static String KEY_SYSTEM_TIME = "system_time";
    /**
     * 60 * 60 * 24 = 86400 is computed as an int, and multiplying by 2L widens it to long, giving
     * 172800 seconds.
     */
    public static long TWO_DAYS_SECONDS = 60 * 60 * 24 * 2L;

    // 测试下单 URL
    public static final String SSR_TEST_ORDER_FIX_URL = "http://ssr_t.repairhub.example/user/orders/fix";
    public static final String SSR_TEST_BASE_URL = "http://ssr_t.repairhub.example";

    /**
     * Final literal bases, unlike API_HOST and ACCOUNT_HOST, which can be overridden by property
     * and reassigned.
     */
    public static final String API_BASE_URL = "https://api.repairhub.example/";//接口
    public static final String ACCOUNT_BASE_URL = "https://account.repairhub.example/";//账户
    public static final String M_BASE_URL = "https://m.repairhub.example";//正式h5
    public static String SHARE_URL = "https://rs.repairhub.example/resources/app/share.html";
    public static String BRANDS_URL = "https://m.repairhub.example/repair/brands?categoryId=12";//更多品牌地址

    /**
     * A String, not the number 200, so it matches only through string equality.
     */
    public static String SUCCESS_CODE = "200";
    public static String KEY_MSG = "msg";

    /**
     * Non-final, so it can be changed at runtime, and it is separate from BuildConfig.DEBUG.
     */
    public static boolean DEBUG_FLAG = false;
}
