/*
 * Fills LoginActivity's couponTakenId, funtionName and funtionParams from the string extras of the
 * same names in its launching Intent when ARouter injects it. A missing extra leaves its field
 * null, and a target that is not a LoginActivity makes the cast throw.
 */
package com.jaltevia.android.webApp.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as LoginActivity
    substitute.couponTakenId = substitute.intent.getStringExtra("couponTakenId")
    substitute.funtionName = substitute.intent.getStringExtra("funtionName")
    substitute.funtionParams = substitute.intent.getStringExtra("funtionParams")
  }
}
