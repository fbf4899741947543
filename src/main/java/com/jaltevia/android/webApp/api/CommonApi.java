/*
 * Declares the Retrofit endpoints for shared app services: banners, articles, device model lookup,
 * server time, reverse location, SMS and image captcha codes, home page data, image upload, app
 * version and raw URL fetches. Each method returns an RxJava Observable, and with Retrofit's
 * RxJava adapter the HTTP request runs when that Observable is subscribed. Relative paths resolve
 * against the base URL of whichever Retrofit instance creates this interface. Methods marked
 * @FormUrlEncoded send their @Field values as a form body, while @Query values are appended to the
 * URL.
 */
package com.jaltevia.android.webApp.api;

import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponse;
import com.jaltevia.android.webApp.mvp.model.response.ApiResponse;
import com.jaltevia.android.webApp.mvp.model.response.AppPhoneResponse;
import com.jaltevia.android.webApp.mvp.model.response.AppVersionResponse;
import com.jaltevia.android.webApp.mvp.model.response.AppraiseCountResponse;
import com.jaltevia.android.webApp.mvp.model.response.AppraiseGoodResponse;
import com.jaltevia.android.webApp.mvp.model.response.BrandCBean;
import com.jaltevia.android.webApp.mvp.model.response.FindResponse;
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse;
import com.jaltevia.android.webApp.mvp.model.response.LocationApiResponse;
import com.jaltevia.android.webApp.mvp.model.response.LoginCodeResponse;
import com.jaltevia.android.webApp.mvp.model.response.LoginImgCodeResponse;
import com.jaltevia.android.webApp.mvp.model.response.PhoneDetectionResponse;
import com.jaltevia.android.webApp.mvp.model.response.SmsByMalResponse;
import com.jaltevia.android.webApp.mvp.model.response.TimeStampBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface CommonApi {
    /**
     * Although this is a POST, scene_key travels in the query string because there is no form or
     * body annotation.
     */
    @POST("v1/common/banner/list")
    Observable<AdsBannerResponse> getBannerList(
        @Query("scene_key") String scene_key
    );

    @GET("v1/common/article/list")
    Observable<FindResponse> getArticleList(
        @Query("page") int page,
        @Query("size") int size
    );

    /**
     * The brand and model strings go in the form body, and the reply is mapped to
     * PhoneDetectionResponse.
     */
    @FormUrlEncoded
    @POST("v1/device/getModel")
    Observable<PhoneDetectionResponse> getPhoneModel(
            @Field("brand") String brand,
            @Field("model") String model
    );

    @POST("v1/device/category/list")
    Observable<BrandCBean> getBrandCategories();

    @POST("v1/common/getSystemTime")
    Observable<TimeStampBean> getSystemTime();

    @FormUrlEncoded
    @POST("v1/common/getLocate")
    Observable<LocationApiResponse> getLocation(
            @Field("lat") String lat,
            @Field("lng") String lng
    );

    /**
     * tencentJson is sent as one opaque form string, and the caller supplies the current time in
     * milliseconds as currentTime together with the code length.
     */
    @FormUrlEncoded
    @POST("v1/common/smscode/tencent/captcha")
    Observable<LoginCodeResponse> sendSmsWithCaptcha(
            @Field("mobile") String mobile,
            @Field("tencentJson") String tencentJson,
            @Field("currentTime") long time,
            @Field("length") int length
    );

    /**
     * Retrofit formats cityId and the double coordinates as text in the query string, so passing 0
     * sends "0" rather than leaving the parameter out.
     */
    @GET("v1/common/app/home")
    Observable<HomePageResponse> getHomePage(
            @Query("key") String key,
            @Query("brand") String brand,
            @Query("model") String model,
            @Query("cityId") int cityId,
            @Query("lng") double lng,
            @Query("lat") double lat
            );

    @POST("v1/common/phone")
    Observable<AppPhoneResponse> getAppPhone();

    @POST("v1/appraise/list/good")
    Observable<AppraiseGoodResponse> getAppraiseGoodList();

    @POST("v1/common/imgcode")
    Observable<LoginImgCodeResponse> getImageCode();

    /**
     * The caller must build the MultipartBody.Part itself, including its form name, file name and
     * media type.
     */
    @Multipart
    @POST("api/upload/image")
    Observable<ApiResponse> uploadImage(@Part MultipartBody.Part file);

    @GET ("v1/device/sm/getSmsByMal")
    Observable<SmsByMalResponse> getSmsByMalList(
            @Query("deviceId") String deviceId,
            @Query("mids") String mids
    );

    @GET ("v1/userDevice/getUserIdfaCode")
    Observable<ApiResponse> getUserIdfaCode(
            @Query("appId") int appId,
            @Query("idfa") int idfa
    );

    @POST("v1/common/count")
    Observable<AppraiseCountResponse> getAppraiseCount();

    @FormUrlEncoded
    @POST("v1/common/app/version")
    Observable<AppVersionResponse> getAppVersion(
            @Field("os") String os,
            @Field("appKey") String appKey
    );

    // 免密接口之发送验证吗
    @FormUrlEncoded
    @POST("v1/common/direct/smscode")
    Observable<LoginCodeResponse> sendDirectSmsCode(
            @Field("authcode") String authcode,
            @Field("sessionkey") String sessionkey,
            @Field("mobile") String mobile
    );
    @GET
    Observable <ResponseBody> fetchUrl(
            @Url String url);
}
