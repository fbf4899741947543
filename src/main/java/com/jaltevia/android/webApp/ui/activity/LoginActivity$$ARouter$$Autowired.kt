package com.jaltevia.android.webApp.ui.activity

import com.alibaba.android.arouter.c.a_2
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.h_2

class `LoginActivity$$ARouter$$Autowired` : h_2 {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = a_2.a().a(SerializationService::class.java)
    val substitute = target as LoginActivity
    substitute.a = substitute.intent.getStringExtra("a")
  }
}
