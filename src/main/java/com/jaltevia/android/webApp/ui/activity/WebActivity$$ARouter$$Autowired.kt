/*
 * Copies the launching intent's "url" string extra into the target activity's url field when
 * inject is called.
 */
package com.jaltevia.android.webApp.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 为 [WebActivity] 注入 url 参数; ARouter 按类名查找此类
 */
class `WebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        // Looked up again on every inject call, replacing any earlier value.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws if target is null or not a WebActivity.
        val substitute = target as WebActivity
        // url becomes null when the intent has no "url" string extra.
        substitute.url = substitute.intent.getStringExtra("url")
    }
}
