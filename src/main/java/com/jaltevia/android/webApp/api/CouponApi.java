/*
 * Declares the Retrofit endpoints for coupons, registration status and user orders, each returned
 * as an RxJava Observable that issues its request on subscription. Most methods post form fields,
 * and paging values such as page and rows are passed as strings rather than numbers. The server
 * decides who the user is, because these methods carry no token or user id parameter.
 */
package com.jaltevia.android.webApp.api;

import com.jaltevia.android.webApp.mvp.model.response.ApiCouponInfoResponse;
import com.jaltevia.android.webApp.mvp.model.response.ApiCouponTakeResponse;
import com.jaltevia.android.webApp.mvp.model.response.ApiIsRes;
import com.jaltevia.android.webApp.mvp.model.response.ApiResponse;
import com.jaltevia.android.webApp.mvp.model.response.ApiUserCouponResponse;
import com.jaltevia.android.webApp.mvp.model.response.ApiraiseCouponBindRespons;
import com.jaltevia.android.webApp.mvp.model.response.AppraiseMyCouponRespons;
import com.jaltevia.android.webApp.mvp.model.response.AppraiseUserCouponRespons;
import com.jaltevia.android.webApp.mvp.model.response.AppraiseUserWxRespons;
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getHomePage here uses the same path and query parameters as CommonApi.getHomePage, so both
 * decode the same HomePageResponse. getMyCoupons filters by a caller-chosen status string, and the
 * count endpoints take no parameters.
 */
public interface CouponApi {

    // 获取优惠券详情
    @FormUrlEncoded
    @POST("v1/promotion/coupon/getCouponInfo")
    Observable<ApiCouponInfoResponse> getCouponInfo(
            @Field("tplKeys") String tplKeys
    );

    //领取优惠券
    @FormUrlEncoded
    @POST("v1/promotion/coupon/take")
    Observable<ApiCouponTakeResponse> takeCoupon(
            @Field("tplKey") String tplKey
    );

    // 判断这个用户是否已经注册
    @POST("v1/user/isReg")
    Observable<ApiIsRes> checkUserRegistered();

    //添加第3方渠道优惠券
    @FormUrlEncoded
    @POST("v1/promotion/coupon/bind")
    Observable<ApiraiseCouponBindRespons> bindCoupon(
            @Field("code") String code
    );

    // 推荐优惠券列表
    @FormUrlEncoded
    @POST("v1/promotion/coupon/recommend")
    Observable<ApiUserCouponResponse> getRecommendedCoupons(
            @Field("orderId") String orderId
    );

    //获取首页数据
    @GET("v1/common/app/home")
    Observable<HomePageResponse> getHomePage(
            @Query("key") String key,
            @Query("brand") String brand,
            @Query("model") String model,
            @Query("cityId") int cityId,
            @Query("lng") double lng,
            @Query("lat") double lat
    );

    //订单列表查询
    @FormUrlEncoded
    @POST("v1/user/order/list")
    Observable<ApiResponse> getUserOrderList(
            @Field("page") String page,
            @Field("rows") String rows
    );

    //我的优惠券
    @FormUrlEncoded
    @POST("v1/promotion/coupon/my")
    Observable<AppraiseMyCouponRespons> getMyCoupons(
            @Field("page") String page,
            @Field("rows") String rows,
            @Field("status") String status
    );

    //我的优惠券数量
    @POST("v1/promotion/coupon/myCount")
    Observable<AppraiseUserCouponRespons> getMyCouponCount();

    //订单数量
    @POST("v1/user/order/count")
    Observable<AppraiseUserWxRespons> getUserOrderCount();
}
