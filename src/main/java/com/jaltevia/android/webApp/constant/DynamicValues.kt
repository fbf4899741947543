/*
 * Holds process-wide values in a companion object: login state, a web user-agent suffix built from
 * the app version code, and a cache path.
 */
package com.jaltevia.android.webApp.constant

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import java.io.File

class DynamicValues {
    companion object {
        var  UesrName:String?=null
        var  IsNeedReLogin:Boolean?= false
        //网页头部
        @get:JvmName("getWebHeadUa") var WEB_HEAD_UA_APP = "/" + AppUtils.getAppVersionCode() +
                " jkx.app.android/jkx.app.android_" + AppUtils.getAppVersionCode() +
                " user_agent/axsj.app.android"
        val RX_CACHE_DIR :String

        init {
             // Resolved once, when the companion is first loaded, as the app cache directory plus
             // "provider".
             RX_CACHE_DIR= Utils.getApp().cacheDir.toString() + File.separator + "provider"
        }
    }
}
