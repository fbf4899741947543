/*
 * Pairs presenter requests for a repair screen (cached data, banners, two device lists, models by
 * brand) with View callbacks that take their results.
 */
package com.jaltevia.android.webApp.mvp.contract

import com.company.common.base.BaseView
import com.jaltevia.android.webApp.mvp.model.response.BannerEntity
import com.jaltevia.android.webApp.mvp.model.response.BrandBean
import com.jaltevia.android.webApp.mvp.model.response.BrandEntity
import com.jaltevia.android.webApp.mvp.model.response.RepairBean
import com.jaltevia.android.webApp.mvp.model.response.ServiceBean

interface RepairContract{
    interface Presenter{
        ////获取缓存的数据
        fun  getMemCache()
        /**
         * repairBean also appears on the matching View callback, so a result can be tied to the
         * item that asked for it.
         */
        fun  getDeviceList1(id:Int,repairBean: RepairBean?)
        fun  getDeviceList2(fid:Int,repairBean: RepairBean?)
        /*
         * 获取banner图url */
        fun getBannerList(key:String?,repairBean: RepairBean?)

        /*
         *根据品牌获取型号 */
        fun getSeriesAndModelByBrand(categoryId:Int?,brandId:Int?)
    }
    interface View : BaseView {
        fun setBannerList(bean: List<BannerEntity>?,repairBean: RepairBean?)
        fun setDeviceList1(bean: List<BrandBean>?,repairBean: RepairBean?)
        fun setDeviceList2(bean: List<BrandEntity>?,repairBean: RepairBean?)
        /**
         * Reports success as a flag alongside the cached list.
         */
        fun onResponseMem(isSuccess: Boolean, data: List<RepairBean>?)
        fun onResponseAndModelByBrand(data: List<ServiceBean>?)
    }

}
