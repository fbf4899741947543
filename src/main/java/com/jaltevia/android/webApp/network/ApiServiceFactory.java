/*
 * Builds and caches three Retrofit service proxies, each created on first request through
 * SslHelper.createRetrofit and reused afterwards, and turns a local file into a multipart upload
 * part. The main and coupon services share one base URL but differ in their interceptor chains,
 * while the login service uses its own base URL and adds BasicAuthInterceptor. Every client is
 * built with verifyHost false, so the certificates loaded by SslHelper are not applied to any of
 * them.
 */
package com.jaltevia.android.webApp.network;

import android.text.TextUtils;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.jaltevia.android.webApp.api.CouponApi;
import com.jaltevia.android.webApp.api.LoginApi;
import com.jaltevia.android.webApp.api.MainApi;
import com.jaltevia.android.webApp.interceptor.BaseInterceptor;
import com.jaltevia.android.webApp.interceptor.BasicAuthInterceptor;
import com.jaltevia.android.webApp.interceptor.TokenRefreshInterceptor;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * api服务工厂
 */
public class ApiServiceFactory {

    /**
     * Both base URLs can be overridden with the system properties jkx.apiBaseUrl and
     * jkx.accountBaseUrl; they are read once when the class loads, so later property changes have
     * no effect on these fields.
     */
    private static String apiBaseUrl = System.getProperty("jkx.apiBaseUrl", "https://api.service.example/");
    private static String accountBaseUrl = System.getProperty("jkx.accountBaseUrl", "https://account.service.example/");

    private static MainApi apiService;

    private static LoginApi accountService;

    private static CouponApi defaultService;

    public static MainApi getApiService() {
        if (apiService == null) {
            List<Interceptor> interceptors = new ArrayList<>();
            interceptors.add(new BaseInterceptor());
            Retrofit retrofit = SslHelper.createRetrofit(apiBaseUrl, GsonConverterFactory.create(), interceptors, false, SslHelper.CONNECT_TIMEOUT_MS, SslHelper.READ_TIMEOUT_MS);
            apiService = retrofit.create(MainApi.class);
        }
        return apiService;
    }

    public static LoginApi getAccountService() {
        if (accountService == null) {
            List<Interceptor> interceptors = new ArrayList<>();
            interceptors.add(new BaseInterceptor());
            // OkHttp runs application interceptors in the order they were added, so
            // BaseInterceptor sees each request before BasicAuthInterceptor does.
            interceptors.add(new BasicAuthInterceptor());
            Retrofit retrofit = SslHelper.createRetrofit(accountBaseUrl, GsonConverterFactory.create(), interceptors, false, SslHelper.CONNECT_TIMEOUT_MS, SslHelper.READ_TIMEOUT_MS);
            accountService = retrofit.create(LoginApi.class);
        }
        return accountService;
    }

    public static CouponApi getDefaultService() {
        if (defaultService == null) {
            List<Interceptor> interceptors = new ArrayList<>();
            interceptors.add(new BaseInterceptor());
            interceptors.add(new TokenRefreshInterceptor());
            Retrofit retrofit = SslHelper.createRetrofit(apiBaseUrl, GsonConverterFactory.create(), interceptors, false, SslHelper.CONNECT_TIMEOUT_MS, SslHelper.READ_TIMEOUT_MS);
            defaultService = retrofit.create(CouponApi.class);
        }
        return defaultService;
    }



    /**
     * 文件part
     *
     * @param fileKey  接口字段名
     * @param fileType 上传的文件类型
     * @param file     上传的文件
     * @return 带有文件的part
     */
    public static MultipartBody.Part createFilePart(String fileKey, String fileType, File file) {
        // An empty key or a missing file returns null rather than throwing, so callers must check
        // the result before adding it to a request.
        if (TextUtils.isEmpty(fileKey) || file == null || !file.exists()) {
            return null;
        }
        if (fileType == null) {
            fileType = "";
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The whole file is read into memory before the body is created, so memory use grows
            // with file size.
            RequestBody requestBody = RequestBody.create(MediaType.parse(fileType), ConvertUtils.inputStream2Bytes(fis));
            return MultipartBody.Part.createFormData(fileKey, file.getName(), requestBody);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on both the success and the failure path; the part to return has
            // already been built when this runs.
            CloseUtils.closeIO(fis);
        }
        return null;
    }
}
