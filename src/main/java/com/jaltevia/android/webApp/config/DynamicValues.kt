/*
 * Keeps app-wide values that are not constants in a companion object, so every caller reads and
 * writes the same shared state without an instance. UesrName and IsNeedReLogin can be changed at
 * runtime.
 */
package com.jaltevia.android.webApp.config

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import java.io.File

/**
 * describe :可变值,不是常量的，都写在这里
 */
class DynamicValues {

    /**
     * The user-agent string and the cache path are each built once, when the companion is first
     * used; the version code appears twice in the user-agent.
     */
    companion object {
        /**
         * 用户名称
         */
        var UesrName: String? = null

        /**
         * 是否需要重新登录
         */
        var IsNeedReLogin: Boolean? = false

        /**
         * APP的User-Agent信息
         */
        @get:JvmName("getWebHeadUaApp") var WEB_HEAD_UA_APP =
            "/${AppUtils.getAppVersionCode()} " + "jkx.app.android" + "/" + "jkx.app.android" + "_" + AppUtils.getAppVersionCode() + " " + "user_agent" + "/" + "axsj.app.android"

        /**
         * 网络缓存的文件夹
         */
        val RX_CACHE_DIR = "" + Utils.getApp().cacheDir + File.separator + "provider"

    }
}
