// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (location service; not
// rebuilt). A fix is the device's latest known location from android.location.LocationManager,
// turned into the option's coordinate type (bd09ll or gcj02; others stay WGS-84) and, when an
// address is wanted, given the address android.location.Geocoder finds for it. Listeners hear each
// fix on the main thread: TypeGpsLocation or TypeNetWorkLocation, TypeCriteriaException when the
// device knows no location, TypeServerError when location access is not permitted.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable locate = this::locate;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(locate);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(locate);
    }

    /** Whether the device is on a Wi-Fi network that is metered, as a phone's hotspot is. */
    public boolean requestHotSpotState() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.getType() == ConnectivityManager.TYPE_WIFI && connectivity.isActiveNetworkMetered();
    }

    private void locate() {
        if (!started) {
            return;
        }
        BDLocation location = new BDLocation();
        Location fix = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only positions the providers already hold are read, and no update is requested. So
            // with GPS on but nothing cached, the result is TypeCriteriaException, where Baidu's
            // client would run its own positioning.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
            location.locType = fix == null ? BDLocation.TypeCriteriaException
                    : LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        } catch (SecurityException e) {
            location.locType = BDLocation.TypeServerError;
        }
        if (option.scanSpan >= 1000) {
            main.postDelayed(locate, option.scanSpan);
        }
        if (fix == null) {
            deliver(location);
            return;
        }
        setCoordinates(location, fix.getLatitude(), fix.getLongitude());
        if (option.isNeedAddress && Geocoder.isPresent()) {
            findAddress(location, fix);
        } else {
            deliver(location);
        }
    }

    /** Geocoding may go to the network, so it is done off the main thread. */
    private void findAddress(final BDLocation location, final Location fix) {
        final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    setAddress(location, addresses);
                    main.post(() -> deliver(location));
                }

                @Override
                public void onError(String errorMessage) {
                    main.post(() -> deliver(location));
                }
            });
        } else {
            new Thread(() -> {
                try {
                    setAddress(location, geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1));
                } catch (IOException e) {
                    // no address: the fix goes out without one
                }
                main.post(() -> deliver(location));
            }).start();
        }
    }

    private static void setAddress(BDLocation location, List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        Address address = addresses.get(0);
        location.province = orEmpty(address.getAdminArea());
        location.city = orEmpty(address.getLocality());
        location.district = orEmpty(address.getSubLocality());
        location.street = orEmpty(address.getThoroughfare());
        location.addrStr = orEmpty(address.getAddressLine(0));
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private void deliver(BDLocation location) {
        if (started) {
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        }
    }

    // WGS-84 -> GCJ-02 (the offset China's maps use; none outside China) -> BD-09 (Baidu's).
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private void setCoordinates(BDLocation location, double lat, double lng) {
        if (("gcj02".equals(option.coorType) || "bd09ll".equals(option.coorType))
                && lng > 72.004 && lng < 137.8347 && lat > 0.8293 && lat < 55.8271) {
            double dLat = transformLat(lng - 105.0, lat - 35.0);
            double dLng = transformLng(lng - 105.0, lat - 35.0);
            double radLat = lat / 180.0 * Math.PI;
            double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
            double sqrtMagic = Math.sqrt(magic);
            lat += (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
            lng += (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        }
        if ("bd09ll".equals(option.coorType)) {
            double xPi = Math.PI * 3000.0 / 180.0;
            double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
            double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
            lng = z * Math.cos(theta) + 0.0065;
            lat = z * Math.sin(theta) + 0.006;
        }
        location.latitude = lat;
        location.longitude = lng;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
