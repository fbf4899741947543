/*
 * Hands ARouter the interceptors of this module: one class, stored under key 1, which ARouter's
 * interceptor map treats as the interceptor's priority.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.facade.template.IInterceptorGroup
import com.jaltevia.android.webApp.aroute.ARouteInterceptor

class `ARouter$$Interceptors$$app` : IInterceptorGroup {
  override fun loadInto(interceptors: MutableMap<Int, Class<out IInterceptor>>) {
    interceptors[1] = ARouteInterceptor::class.java
  }
}
