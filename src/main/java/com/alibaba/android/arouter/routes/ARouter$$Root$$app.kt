/*
 * Tells ARouter which class holds the routes of the "app" group, so that group's route table can
 * be filled from it.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$app` : IRouteRoot {
  override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
    routes["app"] = `ARouter$$Group$$app`::class.java
  }
}
