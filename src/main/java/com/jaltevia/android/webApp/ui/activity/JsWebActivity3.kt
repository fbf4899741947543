/*
 * Loads the routed url straight into the layout's webview after configuring its WebSettings. The
 * app cache and the database both use the app cache directory. Geolocation data is stored in a
 * private database directory, and the user agent gets an app suffix. On API 16 and up, file URLs
 * are kept from reaching other origins.
 */
package com.jaltevia.android.webApp.ui.activity

import android.os.Build
import android.os.Bundle
import android.webkit.WebSettings

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.company.common.util.Logger
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.app.JkxClientApplication
import com.jaltevia.android.webApp.base.BaseJkxClientActivity
import com.jaltevia.android.webApp.config.DynamicValues

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_web3.*

@Route(path = "/app/web_js3")
class JsWebActivity3 : BaseJkxClientActivity() {

    @JvmField
    @Autowired
    var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web3)
        ARouter.getInstance().inject(this)
        val args = Bundle()
        args.putString("url", url)
        Logger.debug("----------->", url)

        // webview comes from activity_web3 through Kotlin synthetics, so it works only after
        // setContentView.
        val settings = webview.settings

        //解析内容
        settings.useWideViewPort = true

        settings.javaScriptCanOpenWindowsAutomatically = true

        settings.defaultTextEncodingName = "UTF-8"
        //运行本地缓存
        settings.domStorageEnabled = true

        // Long.MAX_VALUE sets no practical limit on the app cache size.
        settings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)

        settings.allowFileAccess = true
        //启动
        settings.setAppCacheEnabled(true)


        //获取当前app缓存的路径
        val appCacheDir = this.cacheDir.absolutePath
        settings.setDatabasePath(appCacheDir)
        settings.setAppCachePath(appCacheDir)
        //启动
        settings.setDatabaseEnabled(true)
        settings.cacheMode = WebSettings.LOAD_DEFAULT

        settings.setSupportZoom(false)

        // Mode 0 is MODE_PRIVATE, and getDir creates the database directory if it is missing.
        val geoDir = JkxClientApplication.getApp().getDir("database", 0)
        val geoDirPath = geoDir.path
        settings.setGeolocationEnabled(true)
        settings.setGeolocationDatabasePath(geoDirPath)

        settings.userAgentString = settings.userAgentString + DynamicValues.WEB_HEAD_UA_APP//agent


        // Both setters exist from API 16 on, so older devices keep their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.allowUniversalAccessFromFileURLs = false
            settings.allowFileAccessFromFileURLs = false
        }

        // Every setting, JavaScript included, is applied before loadUrl, so it takes effect for
        // the first page.
        settings.javaScriptEnabled = true

        webview.loadUrl(url)
    }


}
