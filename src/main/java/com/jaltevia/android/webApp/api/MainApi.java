/*
 * Declares the app's Retrofit endpoints, each returning an RxJava Observable that maps the JSON
 * reply onto a response bean; Retrofit builds the implementation from these annotations and the
 * request runs only when a caller subscribes. Relative paths resolve against the base URL of the
 * Retrofit instance that creates the proxy, except downloadFile, whose URL is passed whole.
 * Form-encoded methods send their fields in the POST body, while @Query parameters go into the URL
 * even on POST. Several paths are reached by two methods with different parameter sets, so choose
 * the one whose fields the call needs.
 */
package com.jaltevia.android.webApp.api;

import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponse;
import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponseX;
import com.jaltevia.android.webApp.mvp.model.response.ApiCouponInfoResponse;
import com.jaltevia.android.webApp.mvp.model.response.ApiResponse;
import com.jaltevia.android.webApp.mvp.model.response.AppPhoneResponse;
import com.jaltevia.android.webApp.mvp.model.response.AppVersionResponse;
import com.jaltevia.android.webApp.mvp.model.response.AppraiseCountResponse;
import com.jaltevia.android.webApp.mvp.model.response.AppraiseGoodResponse;
import com.jaltevia.android.webApp.mvp.model.response.BrandCBean;
import com.jaltevia.android.webApp.mvp.model.response.BrandDBean;
import com.jaltevia.android.webApp.mvp.model.response.BrandEBean;
import com.jaltevia.android.webApp.mvp.model.response.BrandFBean;
import com.jaltevia.android.webApp.mvp.model.response.BrandGBean;
import com.jaltevia.android.webApp.mvp.model.response.FindResponse;
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse;
import com.jaltevia.android.webApp.mvp.model.response.LocationApiResponse;
import com.jaltevia.android.webApp.mvp.model.response.LoginCodeResponse;
import com.jaltevia.android.webApp.mvp.model.response.LoginImgCodeResponse;
import com.jaltevia.android.webApp.mvp.model.response.PhoneDetectionResponse;
import com.jaltevia.android.webApp.mvp.model.response.RepairReposeBean;
import com.jaltevia.android.webApp.mvp.model.response.SearchDataBean;
import com.jaltevia.android.webApp.mvp.model.response.SmsByMalResponse;
import com.jaltevia.android.webApp.mvp.model.response.TimeStampBean;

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

import io.reactivex.Observable;

public interface MainApi {

    @GET(value = "v1/device/hot/list")
    Observable<SearchDataBean> getHotDevices();


    /**
     * id is a primitive int, so it is always sent: 0 goes out as "0" rather than being omitted.
     */
    @FormUrlEncoded
    @POST(value = "v1/device/category/list/v1")
    Observable<BrandCBean> getCategoryListV1(@Field(value = "id")int id);


    /**
     * page and size go into the query string in parameter order, so page=1 and size=10 give
     * v1/common/article/list?page=1&size=10.
     */
    @GET(value = "v1/common/article/list")
    Observable<FindResponse> getArticleList(@Query(value = "page")int page,
                                            @Query(value = "size")int size);


    @Multipart
    @POST(value = "api/upload/image")
    Observable<ApiResponse> uploadImage(@Part MultipartBody.Part filePath);

    /**
     * categoryId is a boxed Integer, so a null value is left out of the form body instead of being
     * sent.
     */
    @FormUrlEncoded
    @POST(value = "v1/device/brand/list")
    Observable<BrandDBean> getBrandList(@Field("categoryId")Integer id);

    /**
     * Same path as getSeriesAndModelsByTrouble, but as a GET with query parameters; null IDs are
     * dropped from the URL.
     */
    @GET(value = "v1/device/getSeriesAndModelByBrand")
    Observable<BrandEBean> getSeriesAndModels(@Query(value = "categoryId")Integer categoryId, @Query(value = "brandId")Integer id);

    @FormUrlEncoded
    @POST(value = "v1/device/getSeriesAndModelByBrand")
    Observable<BrandEBean> getSeriesAndModelsByTrouble(@Field(value = "categoryId")Integer categoryId,
                                                       @Field(value = "brandId")Integer id,
                                                       @Field(value = "troubleId")Integer troubleId);

    /**
     * POST with no body: scene_key travels in the query string, unlike getBannerListX, which posts
     * it as a form field and parses a different response bean.
     */
    @POST(value = "v1/common/banner/list")
    Observable<AdsBannerResponse> getBannerList(@Query(value = "scene_key")String scene_key);

    /**
     * Retrofit URL-encodes keyWord; page and rows are primitives and so always appear in the URL.
     */
    @GET(value = "v1/device/search")
    Observable<BrandFBean> searchDevices(@Query(value = "keyWord")String keyWord,
                                         @Query(value = "page")int page,
                                         @Query(value = "rows")int rows);

    /**
     * Same path as getAppVersionByOs, with the extra appKey form field.
     */
    @FormUrlEncoded
    @POST(value = "v1/common/app/version")
    Observable<AppVersionResponse> getAppVersion(@Field(value = "os") String os,@Field(value = "appKey") String appKey);

    /**
     * tencentJson is posted as one form field holding JSON text; currentTime and length are sent
     * as their decimal text.
     */
    @FormUrlEncoded
    @POST(value = "v1/common/smscode/tencent/captcha")
    Observable<LoginCodeResponse> requestSmsCodeWithCaptcha(
            @Field(value = "mobile") String mobile,
            @Field(value = "tencentJson") String tencentJson,
            @Field(value = "currentTime") long currentTime,
            @Field(value = "length") int length);


    @FormUrlEncoded
    @POST(value = "v1/common/direct/smscode")
    Observable<LoginCodeResponse> requestDirectSmsCode(
            @Field(value = "authcode") String authcode,
            @Field(value = "sessionkey") String sessionkey,
            @Field(value = "mobile") String mobile
            );

    /**
     * cityId, lng and lat are primitives and always appear in the URL, so a caller without a
     * position still sends numbers such as lng=0.0&lat=0.0; a null key, brand or model is dropped.
     */
    @GET(value = "v1/common/app/home")
    Observable<HomePageResponse> getHomePage(
            @Query(value = "key") String key,
            @Query(value = "brand") String brand,
            @Query(value = "model") String model,
            @Query(value = "cityId") int cityId,
            @Query(value = "lng") double lng,
            @Query(value = "lat") double lat
            );

    @POST(value = "v1/common/imgcode")
    Observable<LoginImgCodeResponse> getImageCode();

    @FormUrlEncoded
    @POST(value = "v1/device/category/list/v2")
    Observable<BrandGBean> getCategoryListV2(@Field(value = "fid")int id);


    @GET(value = "v1/userDevice/getUserIdfaCode")
    Observable<ApiResponse> getUserIdfaCode(@Query(value = "appId")int appId
            ,@Query(value = "idfa")int idfa);


    @FormUrlEncoded
    @POST(value = "v1/device/list")
    Observable<BrandEBean> getDeviceList(@Field(value = "categoryId")Integer categoryId, @Field(value = "brandId")Integer id);


    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);


    @FormUrlEncoded
    @POST(value = "v1/device/getModel")
    Observable<PhoneDetectionResponse> getDeviceModel(@Field(value = "brand")String brand, @Field(value = "model")String model);


    @POST(value = "v1/appraise/list/good")
    Observable<AppraiseGoodResponse> getGoodAppraiseList();


    @FormUrlEncoded
    @POST(value = "v1/common/phone")
    Observable<AppPhoneResponse> getAppPhone(@Field(value = "orderSource") String orderSource);

    @GET(value = "v1/device/sm/getSmsByMal")
    Observable<SmsByMalResponse> getDeviceSms(@Query(value = "deviceId")String deviceId,@Query(value = "mids")String mids);

    @POST(value = "v1/common/count")
    Observable<AppraiseCountResponse> getAppraiseCount();


    @POST(value = "v1/common/setting/getMemCache")
    Observable<RepairReposeBean> getMemCache(@Query(value = "key")String key);


    @FormUrlEncoded
    @POST(value = "v1/common/getLocate")
    Observable<LocationApiResponse> getLocation(@Field(value = "lat") String lat, @Field(value = "lng")String lng);


    @POST(value = "v1/common/getSystemTime")
    Observable<TimeStampBean> getSystemTime();

    @FormUrlEncoded
    @POST(value = "v1/common/banner/list")
    Observable<AdsBannerResponseX> getBannerListX(@Field(value = "scene_key") String scene_key);

    @POST(value = "v1/device/category/list")
    Observable<BrandCBean> getCategoryList();

    @FormUrlEncoded
    @POST(value = "v1/common/app/version")
    Observable<AppVersionResponse> getAppVersionByOs(@Field(value = "os") String os);

    @FormUrlEncoded
    @POST(value = "v1/promotion/coupon/getCouponInfo")
    Observable<ApiCouponInfoResponse> getCouponInfo(@Field(value = "tplKeys") String tplKeys);
}
