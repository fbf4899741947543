/*
 * Holds one process-wide TLS setup: initCertificates loads every file under the assets certs
 * directory into a fresh key store and derives an X509 trust manager and socket factory from it,
 * and createRetrofit applies that pair to an OkHttp client only when both exist and the caller
 * passes verifyHost true. initCertificates must run before createRetrofit for the custom trust to
 * take effect, and clients built earlier keep the platform default. A checked failure partway
 * through is only printed and can leave the pair incomplete, in which case createRetrofit falls
 * back to default trust.
 */
package com.jaltevia.android.webApp.network;

import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL证书帮助类
 */
public class SslHelper {

    /**
     * Timeouts in milliseconds, 15 seconds each, passed by ApiServiceFactory for every client it
     * builds.
     */
    public static final long CONNECT_TIMEOUT_MS = 15000;
    public static final long READ_TIMEOUT_MS = 15000;

    private static final String CERTS_DIR = "certs";

    private static SSLSocketFactory sslSocketFactory;
    private static X509TrustManager trustManager;

    private SslHelper() {
    }

    /**
     * 初始化证书
     *
     * @param context 上下文
     */
    public static void initCertificates(Context context) {
        try {
            String[] certFiles = context.getAssets().list(CERTS_DIR);
            if (certFiles != null) {
                CertificateFactory certificateFactory = CertificateFactory
                        .getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty key store; without this step
                // setCertificateEntry would throw KeyStoreException because the store is not yet
                // initialized.
                keyStore.load(null);
                for (String certFile : certFiles) {
                    InputStream is = context.getAssets().open(CERTS_DIR + "/" + certFile);
                    // The asset file name becomes the alias, so each file yields one entry; an
                    // empty directory leaves the store with no certificates.
                    keyStore.setCertificateEntry(certFile, certificateFactory.generateCertificate(is));
                    is.close();
                }
                // Use it to build an X509 trust manager.
                TrustManagerFactory trustManagerFactory = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // IllegalStateException is unchecked and none of the catch blocks below cover it,
                // so it propagates to the caller of initCertificates.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:"
                            + Arrays.toString(trustManagers));
                }
                trustManager = (X509TrustManager) trustManagers[0];

                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                sslSocketFactory = sslContext.getSocketFactory();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        }
    }

    public static Retrofit createRetrofit(String baseUrl, Converter.Factory converterFactory, List<Interceptor> interceptors, boolean verifyHost, long connectTimeoutMillis, long readTimeoutMillis) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS);
        // 仅在已加载证书且调用方要求时使用自定义证书
        if (sslSocketFactory != null && trustManager != null && verifyHost) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        }
        if (interceptors != null) {
            for (Interceptor interceptor :
                    interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        OkHttpClient httpClient = builder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient);
        // A null converter factory leaves Retrofit with only its built-in converters, while the
        // RxJava2 call adapter is added in every case.
        if (converterFactory != null) {
            retrofitBuilder.addConverterFactory(converterFactory);
        }
        return retrofitBuilder.build();
    }


}
