/*
 * Registers the activity routes of the "app" group with ARouter. The root class in this package
 * maps the group name "app" to this class, and loadInto then writes one entry per path into the
 * map it receives, each entry built by activity. Each path starts with "/app/" and each entry
 * carries the same group name, so routes and group stay matched. Two paths, "/app/phonedetetion"
 * and "/app/phoneself", lead to the same activity class.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.jaltevia.android.webApp.ui.activity.AppInfoActivity
import com.jaltevia.android.webApp.ui.activity.CouponUserActivity
import com.jaltevia.android.webApp.ui.activity.FindActivity
import com.jaltevia.android.webApp.ui.activity.JsWebActivity
import com.jaltevia.android.webApp.ui.activity.JsWebActivity2
import com.jaltevia.android.webApp.ui.activity.JsWebActivity3
import com.jaltevia.android.webApp.ui.activity.LoginActivity
import com.jaltevia.android.webApp.ui.activity.MainActivity
import com.jaltevia.android.webApp.ui.activity.MapActivity
import com.jaltevia.android.webApp.ui.activity.MyOrderActivity
import com.jaltevia.android.webApp.ui.activity.MyUCouponActivity
import com.jaltevia.android.webApp.ui.activity.POrderActivity
import com.jaltevia.android.webApp.ui.activity.SearchActivity
import com.jaltevia.android.webApp.ui.activity.SettingActivity
import com.jaltevia.android.webApp.ui.activity.WebActivity
import com.jaltevia.android.webApp.ui.activity.phone.GyroSenerActivity
import com.jaltevia.android.webApp.ui.activity.phone.PhoneCameraActivity
import com.jaltevia.android.webApp.ui.activity.phone.PhoneCameraTwoActivity
import com.jaltevia.android.webApp.ui.activity.phone.PhoneInspectionActivity
import com.jaltevia.android.webApp.ui.activity.phone.PhoneSelfOntouChActivity
import com.jaltevia.android.webApp.ui.activity.phone.PhoneSelfScreenChActivity
import com.jaltevia.android.webApp.ui.activity.update.BrandActivity
import com.jaltevia.android.webApp.ui.launcher.LaunchActivity

class `ARouter$$Group$$app` : IRouteGroup {
  /**
   * Fills atlas by path. Each call assigns under its own path key, so a path given twice would
   * keep only the last class. Entries already in atlas under other paths are left as they are.
   */
  override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
    activity(atlas, "/app/brands", POrderActivity::class.java)
    activity(atlas, "/app/finds", FindActivity::class.java)
    activity(atlas, "/app/launch", LaunchActivity::class.java)
    activity(atlas, "/app/login", LoginActivity::class.java)
    activity(atlas, "/app/main", MainActivity::class.java)
    activity(atlas, "/app/map", MapActivity::class.java)
    activity(atlas, "/app/mycoupon", MyUCouponActivity::class.java)
    activity(atlas, "/app/myorder", MyOrderActivity::class.java)
    activity(atlas, "/app/orderbrands", BrandActivity::class.java)
    activity(atlas, "/app/phonedetetion", PhoneInspectionActivity::class.java)
    activity(atlas, "/app/phonegyrossener", GyroSenerActivity::class.java)
    activity(atlas, "/app/phoneself", PhoneInspectionActivity::class.java)
    activity(atlas, "/app/phoneselfcamera", PhoneCameraActivity::class.java)
    activity(atlas, "/app/phoneselfcameratwo", PhoneCameraTwoActivity::class.java)
    activity(atlas, "/app/phoneselflcd", PhoneSelfScreenChActivity::class.java)
    activity(atlas, "/app/phoneselftouch", PhoneSelfOntouChActivity::class.java)
    activity(atlas, "/app/search", SearchActivity::class.java)
    activity(atlas, "/app/setting", SettingActivity::class.java)
    activity(atlas, "/app/update", AppInfoActivity::class.java)
    activity(atlas, "/app/usecoupon", CouponUserActivity::class.java)
    activity(atlas, "/app/web", WebActivity::class.java)
    activity(atlas, "/app/web_js", JsWebActivity::class.java)
    activity(atlas, "/app/web_js2", JsWebActivity2::class.java)
    activity(atlas, "/app/web_js3", JsWebActivity3::class.java)
  }

  /**
   * Builds the RouteMeta for one activity route. Every route here shares the same type, group,
   * parameter and numeric settings, and only the path and class differ.
   */
  private fun activity(atlas: MutableMap<String, RouteMeta>, path: String, destination: Class<*>) {
    // The group argument "app" must match the key under which the root class registers this group.
    // null means no declared parameter types, and -1 and Int.MIN_VALUE are passed unchanged for
    // every route.
    atlas[path] = RouteMeta.build(RouteType.ACTIVITY, destination, path, "app", null, -1, Int.MIN_VALUE)
  }
}
