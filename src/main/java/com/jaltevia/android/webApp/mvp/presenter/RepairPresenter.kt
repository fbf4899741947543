/*
 * Loads the data a repair-category screen needs and hands each result to a RepairContract.View,
 * and turns a series list into rows for display. Every request goes through the service from
 * ApiServiceFactory and is tied to the view's lifecycle with bindLifecycle. It ends in an
 * ApiObserver whose success, business-error and failure paths all report back to the view, with
 * null or false meaning no data. Each request except the cached navigation read shows the view's
 * loading indicator first and hides it on all three outcomes. serviceToCommon runs synchronously,
 * on a list the caller already holds.
 */
package com.jaltevia.android.webApp.mvp.presenter

import com.blankj.utilcode.util.StringUtils
import com.company.common.base.BasePresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltevia.android.webApp.mvp.contract.RepairContract
import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponseX
import com.jaltevia.android.webApp.mvp.model.response.BrandCBean
import com.jaltevia.android.webApp.mvp.model.response.BrandEBean
import com.jaltevia.android.webApp.mvp.model.response.BrandGBean
import com.jaltevia.android.webApp.mvp.model.response.PhCommonEntity
import com.jaltevia.android.webApp.mvp.model.response.RepairBean
import com.jaltevia.android.webApp.mvp.model.response.RepairReposeBean
import com.jaltevia.android.webApp.mvp.model.response.ServiceBean
import com.jaltevia.android.webApp.network.ApiServiceFactory
import com.company.common.request.ApiObserver as BaseResultCallback
import com.jaltevia.android.webApp.util.JkxStringUtils

class RepairPresenter : BasePresenter<RepairContract.View>(), RepairContract.Presenter {
    /**
     * @description 获取维修分类导航缓存
     **/
    override fun getMemCache() {
        ApiServiceFactory.getApiService()
                .getMemCache("app_category_nav")
                .compose((view as RepairContract.View).bindLifecycle())
                .subscribe(object : BaseResultCallback<RepairContract.View, RepairReposeBean>(this) {
                    // Reports true with the parsed list only when data is present and detail is
                    // non-empty. A null data or an empty detail both report false with a null
                    // list.
                    override fun onSuccess(view: RepairContract.View, reposeBean: RepairReposeBean) {
                        if (reposeBean.data != null) {
                            if (!StringUtils.isEmpty(reposeBean.data!!.detail)) {
                                val gson = Gson()
                                // detail holds a JSON array as a string. The anonymous TypeToken
                                // subclass keeps the element type RepairBean, which a plain List
                                // class reference would lose to erasure.
                                val listBeans: List<RepairBean> = gson.fromJson(reposeBean.data!!.detail, object : TypeToken<List<RepairBean>>() {}.type)
                                view.onResponseMem(true, listBeans)
                            } else {
                                view.onResponseMem(false, null)
                            }

                        } else {
                            view.onResponseMem(false, null)
                        }
                    }

                    // A business error and a transport failure both end the same way as an empty
                    // cache: false and null.
                    override fun onBusinessError(view: RepairContract.View, t: RepairReposeBean) {
                        view.onResponseMem(false, null)
                    }

                    override fun onFailure(view: RepairContract.View, e: Throwable) {
                        view.onResponseMem(false, null)
                    }

                })
    }

    /**
     * @description 获取手机维修型号系列
     **/
    override fun getSeriesAndModelByBrand(categoryId: Int?, brandId: Int?) {
        view.showLoading()
        // A brandId of 0 is sent as null, the same as passing null. For example, 0 becomes null
        // and 7 stays 7.
        var brandId2: Int? = brandId
        if (brandId != null) {
            if (brandId == 0)
                brandId2 = null
        }
        ApiServiceFactory.getApiService()
                .getSeriesAndModels(categoryId, brandId2)
                .compose((view as RepairContract.View).bindLifecycle())
                .subscribe(object : BaseResultCallback<RepairContract.View, BrandEBean>(this) {
                    override fun onSuccess(view: RepairContract.View, reposeBean: BrandEBean) {
                        // The detail list is forwarded only when both data and detail are
                        // non-null. Any other success, and both error paths, deliver null.
                        if (reposeBean.data != null && reposeBean.data!!.detail != null) {
                            view.onResponseAndModelByBrand(reposeBean.data!!.detail)
                        } else {
                            view.onResponseAndModelByBrand(null)
                        }
                        // hideLoading runs after the result is delivered in each of the three
                        // callbacks, so the indicator is cleared whatever the outcome.
                        view.hideLoading()
                    }

                    override fun onBusinessError(view: RepairContract.View, t: BrandEBean) {

                        view.onResponseAndModelByBrand(null)
                        view.hideLoading()
                    }

                    override fun onFailure(view: RepairContract.View, e: Throwable) {

                        view.onResponseAndModelByBrand(null)
                        view.hideLoading()
                    }

                })
    }

    /**
     * @description 获取一级设备列表
     **/
    override fun getDeviceList1(id: Int, repairBean: RepairBean?) {
        // repairBean plays no part in the request. It is handed back unchanged with the result, so
        // the view can link the list to the item that asked for it.
        view.showLoading()
        ApiServiceFactory.getApiService()
                .getCategoryListV1(id)
                .compose((view as RepairContract.View).bindLifecycle())
                .subscribe(object : BaseResultCallback<RepairContract.View, BrandCBean>(this) {
                    override fun onSuccess(view: RepairContract.View, reposeBean: BrandCBean) {
                        if (reposeBean.data != null && reposeBean.data!!.list != null) {
                            view.setDeviceList1(reposeBean.data!!.list, repairBean)
                        } else {
                            view.setDeviceList1(null, repairBean)
                        }
                        view.hideLoading()
                    }

                    override fun onBusinessError(view: RepairContract.View, t: BrandCBean) {
                        view.setDeviceList1(null, repairBean)
                        view.hideLoading()
                    }

                    override fun onFailure(view: RepairContract.View, e: Throwable) {
                        view.setDeviceList1(null, repairBean)
                        view.hideLoading()
                    }

                })
    }

    /**
     * @description 获取二级设备列表
     **/
    override fun getDeviceList2(fid: Int, repairBean: RepairBean?) {
        // Same flow as getDeviceList1, but queried by the parent id fid and answered through
        // setDeviceList2.
        view.showLoading()
        ApiServiceFactory.getApiService()
                .getCategoryListV2(fid)
                .compose((view as RepairContract.View).bindLifecycle())
                .subscribe(object : BaseResultCallback<RepairContract.View, BrandGBean>(this) {
                    override fun onSuccess(view: RepairContract.View, reposeBean: BrandGBean) {
                        if (reposeBean.data != null && reposeBean.data!!.list != null) {
                            view.setDeviceList2(reposeBean.data!!.list, repairBean)
                        } else {
                            view.setDeviceList2(null, repairBean)
                        }
                        view.hideLoading()
                    }

                    override fun onBusinessError(view: RepairContract.View, t: BrandGBean) {
                        view.setDeviceList2(null, repairBean)
                        view.hideLoading()
                    }

                    override fun onFailure(view: RepairContract.View, e: Throwable) {
                        view.setDeviceList2(null, repairBean)

                        view.hideLoading()
                    }

                })
    }

    /**
     * @description 获取广告轮播图
     **/
    override fun getBannerList(key: String?, repairBean: RepairBean?) {
        // key is passed to the service as is, including null. repairBean is handed back to
        // setBannerList unchanged.
        view.showLoading()

        ApiServiceFactory.getApiService()
                .getBannerListX(key)
                .compose((view as RepairContract.View).bindLifecycle())
                .subscribe(object : BaseResultCallback<RepairContract.View, AdsBannerResponseX>(this) {
                    override fun onSuccess(view: RepairContract.View, reposeBean: AdsBannerResponseX) {
                        if (reposeBean.data != null && reposeBean.data!!.bannerList != null) {
                            view.setBannerList(reposeBean.data!!.bannerList, repairBean)
                        } else {
                            view.setBannerList(null, repairBean)
                        }
                        view.hideLoading()
                    }

                    override fun onBusinessError(view: RepairContract.View, t: AdsBannerResponseX) {
                        view.setBannerList(null, repairBean)
                        view.hideLoading()
                    }

                    override fun onFailure(view: RepairContract.View, e: Throwable) {
                        view.setBannerList(null, repairBean)

                        view.hideLoading()
                    }

                })
    }

    /**
     * @description 将系列列表转换为列表展示格式
     **/
    fun serviceToCommon(serviceList2: List<ServiceBean>?): ArrayList<PhCommonEntity>? {
        // Null or empty input gives an empty list. null is returned only when an exception escapes
        // the inner handling.
        try {
            var serviceList: ArrayList<ServiceBean> = ArrayList<ServiceBean>()

            // The list is replaced by the result of JkxStringUtils.ipdate only for non-empty
            // input. If that call throws, the empty list is kept, so the result is empty.
            try {
                if (serviceList2 != null && !serviceList2.isEmpty()) {
                    serviceList = JkxStringUtils.ipdate(serviceList2)
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }

            val resList = ArrayList<PhCommonEntity>()

            if (serviceList != null && serviceList.size > 0) {
                // Starts true. If reading the first entry's seriesName throws, the flag stays
                // true.
                var isFemaleQiTa = true
                try {
                    isFemaleQiTa = serviceList!!.get(0)!!.seriesName.equals("其他")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // A lone series named "其他" becomes one itemView 2 row and no itemView 1 row, and
                // this holds even when it has no devices.
                if (serviceList!!.size == 1 && isFemaleQiTa) {
                    val entity2 = PhCommonEntity()
                    entity2.itemView = 2
                    entity2.name = serviceList.get(0).seriesName
                    entity2.deviceBeans = serviceList.get(0).devices

                    resList.add(entity2)
                } else { // 不只有其他
                    // Each series with at least one device yields an itemView 1 row followed by an
                    // itemView 2 row carrying its devices. Series with null or no devices are
                    // dropped. For example, [A(2 devices), B(0), C(1)] gives [A:1, A:2, C:1, C:2].
                    // A single series not named "其他" also takes this path and gives two rows.
                    for (bean in serviceList) {
                        if (null != bean) {
                            if (bean.devices != null && bean.devices!!.size > 0) {
                                val entity1 = PhCommonEntity()
                                entity1.itemView = 1
                                entity1.name = bean.seriesName
                                resList.add(entity1)

                                val entity2 = PhCommonEntity()
                                entity2.itemView = 2
                                entity2.name = bean.seriesName
                                entity2.deviceBeans = bean.devices
                                resList.add(entity2)
                            }
                        }
                    }
                }


            }
            // Returns a new ArrayList holding the same entries as resList.
            val res = ArrayList<PhCommonEntity>()
            res.addAll(resList)
            return res
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}
