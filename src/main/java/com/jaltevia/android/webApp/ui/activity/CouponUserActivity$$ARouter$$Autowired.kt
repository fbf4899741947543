package com.jaltevia.android.webApp.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 为 [CouponUserActivity] 注入 mOrderId 参数; ARouter 按类名查找此类
 */
class `CouponUserActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CouponUserActivity
        // Keeps the field's default when the launching intent carries no "mOrderId" extra.
        substitute.mOrderId = substitute.intent.getStringExtra("mOrderId") ?: substitute.mOrderId
    }
}
