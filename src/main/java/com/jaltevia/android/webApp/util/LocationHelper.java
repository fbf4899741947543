/*
 * Wraps one lazily created location client set up with a cached high-accuracy default option, and
 * offers two ways to use it: callers register their own listener through startListening and
 * stopListening, or use start and stop with a callback. On the callback path one shared static
 * listener ignores server errors and results with an empty district, and otherwise saves the
 * location to app preferences, passes it to the callback, then unregisters and stops the client,
 * so the first usable fix ends the session. The callback is static, so only the latest start
 * call's callback is kept.
 */
package com.jaltevia.android.webApp.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.company.common.base.BaseApplication;
import com.jaltevia.android.webApp.session.AppPreferences;

public class LocationHelper {

    private LocationClient client = null;
    private LocationClientOption option, defaultOption;
    /**
     * Guards starting and stopping so each isStarted check and the start or stop call that follows
     * run as one step.
     */
    private Object lock = new Object();

    private static LocationHelper instance = null;

    private LocationHelper(Context locationContext) {
        /***
         * 初始化定位sdk
         */
        synchronized (lock) {
            if (client == null) {
                client = new LocationClient(locationContext);
                client.setLocOption(defaultOption());
            }
        }
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            // Builds the single helper on first use from BaseApplication's instance, so later
            // calls share one client.
            instance = new LocationHelper(BaseApplication.getInstance());
        }
        return instance;
    }

    public static void startListening(BDLocationListener listener) {
        LocationHelper helper = LocationHelper.getInstance();
        helper.registerListener(listener);
        helper.startClient();
    }

    public static void start(final LocationCallback callback) {
        startListening(locationListener);
        // A later start replaces this callback for every pending result.
        LocationHelper.callback = callback;
    }

    public static void stopListening(BDLocationListener listener) {
        LocationHelper helper = LocationHelper.getInstance();
        helper.unregisterListener(listener);
        // Stops the whole client, even if other listeners are still registered.
        helper.stopClient();
    }

    public static void stop() {
        stopListening(locationListener);
    }

    public boolean registerListener(BDLocationListener listener) {
        // A null listener registers nothing and returns false.
        boolean isSuccess = false;
        if (listener != null) {
            client.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * @Description:设置定位参数，当前总是返回false
     */
    public boolean setOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            // A running client is stopped before the new option applies and is not restarted here,
            // so startClient must be called again afterwards.
            if (client.isStarted()) client.stop();
            this.option = option;
            client.setLocOption(option);
        }
        return isSuccess;
    }

    /**
     * @return LocationClientOption
     * @Description:获取当前定位参数
     */
    public LocationClientOption getOption() {
        return option;
    }

    /**
     * @return DefaultLocationClientOption
     * @Description : 获取默认定位参数配置
     */
    public LocationClientOption defaultOption() {
        // Built once and cached; setOption stores its option separately and leaves this one
        // untouched. The 3000 ms scan span keeps results arriving every three seconds until the
        // client is stopped.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
            defaultOption.setCoorType("bd09ll");//设置返回的定位结果坐标系
            defaultOption.setScanSpan(3000);//设置发起定位请求的间隔，单位毫秒
            defaultOption.setIsNeedAddress(true);//设置需要地址信息
            defaultOption.setIsNeedLocationDescribe(true);  //需要地址描述
            defaultOption.setNeedDeviceDirect(false);   //设置不需要设备方向结果
            defaultOption.setLocationNotify(false); //设置GPS有效时不按照1S/1次频率输出GPS结果
            defaultOption.setIgnoreKillProcess(true);   //设置stop的时候不杀死定位SDK的进程
            defaultOption.setIsNeedLocationDescribe(true); //设置需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
            defaultOption.setIsNeedLocationPoiList(true);  //设置需要POI结果，可以在BDLocation.getPoiList里得到
            defaultOption.SetIgnoreCacheException(false);   //设置不忽略缓存异常
            defaultOption.setIsNeedAltitude(false);    //设置定位时不需要海拔信息
        }
        return defaultOption;
    }


    public void startClient() {
        synchronized (lock) {
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stopClient() {
        synchronized (lock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }

    public boolean isHotSpotEnabled() {
        return client.requestHotSpotState();
    }

    public interface LocationCallback {
        void onLocationReceived(BDLocation location);
    }

    private static LocationCallback callback;

    private static BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Null, server-error and empty-district results return early without stopping the
            // client, so scanning continues until a result with a district arrives.
            if (bdLocation != null) {
                if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                    return;
                } else if (TextUtils.isEmpty(bdLocation.getDistrict())) {

                    return;
                }
                AppPreferences.getInstance().saveLocation(bdLocation);
                callback.onLocationReceived(bdLocation);
                // Removing the listener from inside its own callback ends the session after the
                // first accepted fix, and stopListening also stops the client.
                stopListening(locationListener);
            }
        }
    };
}
