/*
 * Copies the url string extra from the launching intent into the target's url field, writing null
 * when the extra is missing. The target must be a JsWebActivity, or the cast throws.
 */
package com.jaltevia.android.webApp.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 为 [JsWebActivity] 注入 url 参数; ARouter 按类名查找此类
 */
class `JsWebActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as JsWebActivity
    substitute.url = substitute.getIntent().getStringExtra("url")
  }
}
