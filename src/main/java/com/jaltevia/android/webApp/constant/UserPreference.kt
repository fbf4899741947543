/*
 * Holds the app's fixed values in one place: server roots and H5 page addresses, key strings for
 * locally saved preferences, ad configuration keys, statistics event names, timing numbers and
 * page route paths. It has no state and no methods, and other code reads these values directly.
 * Time values use mixed units: SP_TOKEN_TIME_NUM counts 2 days, while HomeCouponDownNum gives the
 * same span in seconds, 2 * 24 * 60 * 60 = 172800.
 */
package com.jaltevia.android.webApp.constant

/**
 * Every member is a const val in a Kotlin object, so each value is a compile-time constant copied
 * into the code that reads it. A changed value takes effect only after that code is rebuilt.
 */
object UserPreference {
    /*############################################### 服务器地址 ###############################################*/
    const val HOST_PATH: String = "https://api.repair-app.example/"
    /**
     * Both server roots end in a slash and WEB_URL below does not. Code that joins a path onto one
     * of them must follow the slash rule of that root.
     */
    const val HOST_SSO_PATH: String = "https://account.repair-app.example/"
    /**
     * Most page addresses further down begin with this root. For example, WEB_URL plus
     * "/h5/myorder/fixorder" gives WEB_URL_ORDER.
     */
    const val WEB_URL: String = "https://m.repair-app.example"
    // 服务器返回成功码
    const val SERVER_CODE_SUCCESS: String = "200"
    // 服务器返回信息字段
    const val SERVER_MESSAGE: String = "msg"

    //登录状态
    const val SP_IS_LOGIN: String = "sp_is_login"
    // 手机号码
    const val SP_PHONE: String = "sp_phone"
    // Token
    const val SP_ACCESS_TOKEN: String = "sp_access_token"
    // 刷新 Token
    const val SP_REFRESH_TOKEN: String = "sp_refresh_token"
    // 类型 登录后请手动保存
    const val SP_TOKEN_TYPE: String = "token_type"
    // Token 到期时间 单位为-秒
    const val SP_TOKEN_TIME: String = "token_time"
    // Scope 登录后请手动保存
    const val SP_SCOPE: String = "scope"
    // 用户ID 登录后请手动保存
    const val SP_USER_ID: String = "userId"
    // JTI 登录后请手动保存
    const val SP_JTI: String = "jti"
    // 保存的Token到期时间  sp_save_token_time + token_time_num > 系统时间(秒) = 到期了
    const val SP_SAVE_TOKEN_TIME: String = "sp_save_token_time"
    // 记录到期时间  单位为天
    const val SP_TOKEN_TIME_NUM = 2
    // 登录获取广告地址
    const val SP_ADS_BANNER: String = "ads_banner"
    /**
     * These are saved-value keys in the same group as SP_ADS_BANNER. Unlike SP_IS_LOGIN, they have
     * no sp_ prefix, so a lookup must use the exact string shown.
     */
    const val SP_ADS_ZT: String = "ads_zt"
    const val SP_ADS_TG: String = "ads_tg"
    const val SP_IS_SHOW_UPDATE: String = "is_show_update"
    /**
     * 当前App版本
     */
    const val SP_APP_CUR_VERSION: String = "sp_app_cur_version"
    /**
     * 获取的服务器最新版本号
     */
    const val SP_NET_APP_VERSION: String = "net_app_version"


    //当前Tab
    const val SP_NOW_TAB: String = "now_tab"

    // 登录验证码==倒计时时间
    const val LoginCodeCountDownNum = 60
    /*############################################### Web 相关地址 ###############################################*/
    /**
     * 首页列表地址
     */
    const val HOME_ONE_LIST_URL_ONE = "https://m.repair-app.example/h5/orderbrand/12"
    const val HOME_ONE_LIST_URL_TWO = "https://m.repair-app.example/h5/orderbrand/12"
    /**
     * The category, brand and page ids are fixed in the query string. Pointing this entry at
     * another item means editing the constant itself.
     */
    const val HOME_ONE_LIST_URL_THREE = "https://m.repair-app.example/h5/trouble?categoryId=13&brandId=8&id=515"
    const val HOME_ONE_LIST_URL_FOUR = "https://m.repair-app.example/h5/trouble?categoryId=15&brandId=8&id=369"
    const val HOME_ONE_LIST_URL_FIVE = "https://m.repair-app.example/h5/orderbrand/15"
    const val HOME_ONE_LIST_URL_SIX = "https://m.repair-app.example/h5/trouble?categoryId=20&brandId=8&id=542"
    /**
     * 协议
     */
    const val WEB_URL_LOGIN_TEXT = "https://m.repair-app.example/resources/zt/agreement/index.html"
    const val HOME_FOUR_LIST_URL_ONE = "https://m.repair-app.example/resources/zt/aihuishou/index.html"
    const val HOME_FOUR_LIST_URL_THREE = "https://m.repair-app.example/resources/zt/aihuishou/index.html"
    /**
     * 帮助电话存入SP的KEY
     */
    const val HELP_PHONE_SP = "HELP_PHONE_SP"
    /*############################################### 广告配置字段 ###############################################*/
    /**
     * 广告配置Key
     */
    const val ADS_TG_ANDROID_KEY_VALUE = "app_android_ad"
    /**
     * 开屏广告配置Key
     */
    const val ADS_KP_ANDROID_KEY_VALUE = "app_android_kaiping"
    /**
     * banner广告配置Key
     */
    const val ADS_BANNER_ANDROID_KEY_VALUE = "app_android_banner"
    /**
     * 专题活动广告配置Key
     */
    const val ADS_ZT_ANDROID_KEY_VALUE = "app_android_zt"
    /**
     * 弹窗广告配置Key
     */
    const val ADS_POPU_ANDROID_KEY_VALUE = "app_android_index_popup"
    /**
     * This address is on the www host, not the m host of WEB_URL, so it cannot be built by
     * appending a path to WEB_URL.
     */
    const val WEB_URL_JG_LOGIN_TEXT = "https://www.repair-app.example/article/detail/9713"
    const val APPRAISE_COUNT = "appraise_count"
    const val APPRAISE_GOOD = "appraise_good"
    const val APPRAISE_GOOD_MY = "appraise_good_my"
    const val POP_ADS_VERSION = "pop_ads_version"       //保存广告弹出版本号
    //维修
    const val WEB_URL_WEI_XIU = "https://m.repair-app.example/repair/brands?categoryId=12"
    const val HOME_FOUR_LIST_URL_TWO = "https://m.repair-app.example/order/appServiceCenterMap"
    //协议
    const val WEB_URL_PRIVACY_POLICY = "https://m.repair-app.example/resources/zt/agreement/secret.html"
    /**
     * This string has the app package plus ".fileprovider". Wherever it is passed as a
     * FileProvider authority, it must equal the authorities value declared for that provider in
     * the manifest, or FileProvider.getUriForFile throws IllegalArgumentException.
     */
    const val FileProviderAuthority = "com.jaltevia.android.webApp.fileprovider"
    const val WEIXIN_APPID = "YOUR_WEIXIN_APP_ID"
    /**
     * This chat page sits on a host apart from both HOST_PATH and WEB_URL, and its system number
     * is already in the query, so it is used whole.
     */
    const val URL_A_KEY_ORDER: String = "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM"

    const val WEB_URL_ORDER = "https://m.repair-app.example/h5/myorder/fixorder"
    const val WEB_URL_ORDER_DETAIL = "https://m.repair-app.example/order/appServiceCenterMap"

    const val WEB_URL_COUPON = "https://m.repair-app.example/user/mycoupons"

    const val WEB_URL_COUPON_MORE_INSTRUCT = "https://m.repair-app.example/article/articleDetails/67.html"
    /**
     * This second privacy-policy address is an H5 route under WEB_URL, not the static html page
     * held in WEB_URL_PRIVACY_POLICY.
     */
    const val WEB_URL_PRIVACY_POLICY2 = "https://m.repair-app.example/h5/agreement"
    /*############################################### 常用存储数据Key ###############################################*/
    //定位城市存储key
    const val LOCATION_CITY = "location_city"
    /**
     * This key saves the home list locally, next to the city and coupon-list keys in the same
     * storage group.
     */
    const val HOME_ITEM_LIST = "home_item_list"


    //首页优惠券列表
    const val HOME_COUPON_LIST = "home_coupon_list"
    //系统时间
    const val SYSTEM_TIME = "system_time"
    /**
     * 帮助电话
     */
    const val HELP_PHONE = "4000-000-000"
    /**
     * App下载地址
     */
    const val APP_DOWNLOAD_URL = "https://rs.repair-app.example/resources/app/download.html"
    /*############################################### 常用存储数据Key ###############################################*/
    //是否显示 一机一码显示
    const val PHONE_DETECTION_SHOW = "phone_detection_show"
    //是否显示 一机一码显示的设备码
    const val PHONE_DETECTION_DEVICEID = "phone_detection_show_deviceid"
    //是否显示 一机一码显示的设备码名称
    const val PHONE_DETECTION_DEVICENAME = "phone_detection_show_deviceName"
    /**
     * 常量
     */
    const val LAUNCHER_ADS_DISPLAY_TIME = 3
    const val LAUNCHER_ADS_PATH = "launcher_ads_path"        //启动中开屏广告图片
    const val LAUNCHER_ADS_JSON = "launcher_ads_json"        //启动中开屏广告信息


    /**
     * The logo display time of 3 and its minimum of 1 are plain Ints with no unit stated here.
     * Code reading them must use the same unit as LAUNCHER_ADS_DISPLAY_TIME.
     */
    const val LAUNCHER_LOGO_DISPLAY_TIME = 3
    const val LAUNCHER_LOGO_DISPLAY_TIME_MIN = 1



    /*############################################### YM统计 ###############################################*/
    /**
     * 广告点击量
     */
    const val YM_ADS_CLICK = "client_ads_click"
    /**
     * 广告展示量
     */
    const val YM_ADS_SHOW = "client_ads_show"
    /**
     * 两天对应的秒数
     */
    const val HomeCouponDownNum: Int = 2 * 24 * 60 * 60
    /*############################################### 交互页面路由 ###############################################*/
    const val ROUTE_LAUNCE: String = "/app/launch"                 //  启动 Launch
    /**
     * Each route is a distinct string under the "/app/" prefix. A screen is matched by this string
     * value, not by the constant name, so no two constants may share a path, and renaming a
     * constant leaves its path unchanged.
     */
    const val ROUTE_LOGIN: String = "/app/login"                   //  登录 login
    const val ROUTE_WEB_JS: String = "/app/web_js"                 //  WEB页面 webjs
    const val ROUTE_WEB: String = "/app/web"                       //  WEB覆盖页面 web
    const val ROUTE_MAIN: String = "/app/main"                     //  主页 main
    const val ROUTE_HOME: String = "/app/home"                     //  首页 home
    const val ROUTE_MINE: String = "/app/mine"                     //  我的页面mine
    const val ROUTE_MAP: String = "/app/map"                       //  服务中心地图 map
    const val ROUTE_MYORDER: String = "/app/myorder"               //  我的订单 myorder
    const val ROUTE_COUPON: String = "/app/mycoupon"               //  我的优惠券 mycoupon
    const val ROUTE_COUPON_USER: String = "/app/usecoupon"         //  使用优惠券 usecoupon
    const val ROUTE_SETTING: String = "/app/setting"               //  设置 setting
    const val ROUTE_UPDATE: String = "/app/update"                 //  更新 升级 update
    const val ROUTE_SERACH: String = "/app/search"                 //  搜索 页面 search
    /**
     * The constant's name speaks of placing an order, but its path is "/app/brands", and that path
     * is what a route lookup sees.
     */
    const val ROUTE_PLACE_ORDER: String = "/app/brands"            //  品牌 页面 brand

    /**
     * The phone detection routes drop the underscores of their constant names. For example,
     * ROUTE_PHONE_SELF_CAMERATWO maps to "/app/phoneselfcameratwo", so a route path cannot be
     * derived from a constant name.
     */
    const val ROUTE_PHONE_DETETION: String = "/app/phonedetetion"                 //  手机检测 页面
    const val ROUTE_PHONE_SELF: String = "/app/phoneself"                 //  手机检测自检 页面
    const val ROUTE_PHONE_SELF_CAMERA: String = "/app/phoneselfcamera"                 //  手机检测自检 相机 页面
    const val ROUTE_PHONE_SELF_CAMERATWO: String = "/app/phoneselfcameratwo"                 //  手机检测自检 相机2 页面
    const val ROUTE_PHONE_SELF_TOUCH: String = "/app/phoneselftouch"               //  手机检测自检 页面
    const val ROUTE_PHONE_SELF_LCD: String = "/app/phoneselflcd"               //  手机检测自检 页面

    const val ROUTE_PHONE_SELF_GYROSENER: String = "/app/phonegyrossener"               //  手机检测自检 陀螺仪 页面
    const val ROUTE_PHONE_ABNORMAL:String = "/app/abnornal"  //异常检测页面
}
