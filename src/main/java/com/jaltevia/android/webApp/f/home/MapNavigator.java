/*
 * Launches directions in an installed map app, or falls back to a Baidu web directions page.
 * navigateWithChooser asks buildAvailableMaps which of Baidu, Amap and Tencent Maps are installed.
 * It opens the only one directly, or lets the user pick one from a dialog, then calls the
 * callback. navigate dispatches on the entry's label to a per-app opener, and each opener builds
 * that app's URI. Incoming points are treated as BD-09; the Amap and Tencent openers convert them
 * to GCJ-02 with the helpers at the end.
 */
package com.jaltevia.android.webApp.f.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.AppUtils;
import com.jaltevia.android.webApp.util.CommonUtil;
import com.jaltevia.android.webApp.mvp.model.response.MapDhEntity;
import com.jaltevia.android.webApp.ui.widget.mapdialog.OpenMapDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MapNavigator {
    /**
     * Static, non-final field read by gcj02_To_Bd09, gcj02_To_Bd09Untils and
     * bd09_To_Gcj02_for_Tencentmap. bd09_To_Gcj02 shadows it with a local that already includes
     * the 3000/180 factor.
     */
    private static double PI = 3.14159265358979324;

    public static void navigate(Context context, LatLng currentLatLng, LatLng orderLatLng, MapDhEntity mapDhEntity) {
        String mapName = mapDhEntity.getMapName();
        // A null name throws NullPointerException in the switch. A name matching no case opens
        // nothing. The labels must equal those buildAvailableMaps assigns; that method never adds
        // the Google label.
        switch (mapName) {
            case "百度地图":
                openBaiduMap(context, currentLatLng, orderLatLng, mapDhEntity.getMapAddress());
                break;
            case "高德地图":
                openAmap(context, currentLatLng, orderLatLng, mapDhEntity.getMapAddress());
                break;
            case "腾讯地图":
                openTencentMap(context, currentLatLng, orderLatLng, mapDhEntity.getMapAddress());
                break;
            case "Google地图":
                openGoogleMap(context, currentLatLng, orderLatLng);
                break;
        }
    }

    /**
     * callback must be non-null. On the direct and web paths it runs right after launching. On the
     * dialog path it runs only after the user picks a map.
     */
    public static void navigateWithChooser(final Context context, final LatLng currentLatLng, final LatLng orderLatLng, final String orderAddress, final NavigationCallback callback) {
        try {
            List<MapDhEntity> gdDataList = buildAvailableMaps(currentLatLng, orderLatLng, orderAddress);
            if (gdDataList != null && gdDataList.size() > 0) {
                // With exactly one installed app, no chooser is shown.
                if (gdDataList.size() == 1) {
                    navigate(context, currentLatLng, orderLatLng, gdDataList.get(0));
                    callback.onNavigate();
                } else {
                    // The listener runs later, outside this try. An exception thrown there, for
                    // example from openBaiduMap, which has no catch of its own, is not logged
                    // here.
                    new OpenMapDialog(context, gdDataList, new OpenMapDialog.OnMapSelectListener() {
                        @Override
                        public void onMapSelected(int mapType, MapDhEntity mapDhEntity) {
                            navigate(context, currentLatLng, orderLatLng, mapDhEntity);
                            callback.onNavigate();
                        }
                    }).show();
                }
            } else {
                //百度地图
                double bdiStartLat = 0;
                double bdiStartLon = 0;
                // Without a current location the start point stays 0,0.
                if (currentLatLng != null) {
                    bdiStartLat = currentLatLng.latitude;
                    bdiStartLon = currentLatLng.longitude;
                }

                // orderLatLng is required on this path. If it is null, a NullPointerException is
                // caught and printed below, and no page opens.
                double bdiDestLat = orderLatLng.latitude;
                double bdiDestLon = orderLatLng.longitude;
                String bdiRegion = "";
                // Opens the Baidu web URL through ACTION_VIEW, so any app that handles http links
                // may receive it.
                openBaiduWeb(context, bdiStartLat, bdiStartLon, "", bdiDestLat, bdiDestLon, orderAddress, bdiRegion);

                callback.onNavigate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建地图信息列表
     */
    public static List<MapDhEntity> buildAvailableMaps(LatLng currentLatLng, LatLng orderLatLng, String orderAddress) {
        // Returns an empty list, never null, when none is installed, and entries are added in the
        // order Baidu, Amap, Tencent. Each entry carries the same address and both points; only
        // the label differs.
        List<MapDhEntity> gdDataList = new ArrayList<>();
        // 判断是否安装百度地图
        if (isBaiduMapInstalled()) {
            gdDataList.add(new MapDhEntity("百度地图", orderAddress, currentLatLng, orderLatLng));
        }
        // 判断是否有高德地图
        if (isAmapInstalled()) {
            gdDataList.add(new MapDhEntity("高德地图", orderAddress, currentLatLng, orderLatLng));
        }
        // 判断腾讯地图
        if (isTencentMapInstalled()) {
            gdDataList.add(new MapDhEntity("腾讯地图", orderAddress, currentLatLng, orderLatLng));
        }
        return gdDataList;
    }

    public static boolean isAmapInstalled() {
        return isAppInstalled("com.autonavi.minimap");
    }

    public static boolean isBaiduMapInstalled() {
        return isAppInstalled("com.baidu.BaiduMap");
    }

    public static boolean isGoogleMapInstalled() {
        return isAppInstalled("com.google.android.apps.maps");
    }

    public static boolean isTencentMapInstalled() {
        return isAppInstalled("com.tencent.map");
    }

    /**
     * Asks the package manager, since another app's /data/data directory cannot be seen.
     */
    private static boolean isAppInstalled(String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }

    public static void openBaiduMap(Context context, LatLng currentLatLng, LatLng orderLatLng, String orderAddress) {
        // Passes the coordinates through unconverted. For example, start 39.9,116.3, destination
        // 39.91,116.4 and address A give
        // ...mode=driving&origin=latlng:39.9,116.3|name:&destination=latlng:39.91,116.4|name:A.
        String baiduShipXYToDetail = "baidumap://map/direction?mode=driving&";
        if (currentLatLng != null) {
            baiduShipXYToDetail += "origin=latlng:" + currentLatLng.latitude + "," + currentLatLng.longitude + "|" + "name:" + "";
        }

        // Without orderLatLng the destination is only the address text; with it, the address
        // becomes the point's name. The address is inserted without encoding.
        baiduShipXYToDetail += "&" + "destination=" + (orderLatLng != null ? "latlng:" + orderLatLng.latitude + "," + orderLatLng.longitude + "|" + "name:" : "") + orderAddress;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Restricts the intent to the Baidu package. If no activity matches, startActivity throws
        // ActivityNotFoundException, which this method does not catch.
        intent.setPackage("com.baidu.BaiduMap");
        intent.setData(Uri.parse(baiduShipXYToDetail));
        context.startActivity(intent);
    }

    private static void openAmap(Context context, LatLng currentLatLng, LatLng orderLatLng, String orderAddress) {
        String sourceApplication = "2131558448";
        // A missing point leaves its pair at 0, so Amap receives 0 for it in the URI.
        double dLat = 0;
        double dLon = 0;
        double sLat = 0;
        double sLon = 0;

        try {
            if (currentLatLng != null) {
                //坐标转换，结果为 {经度, 纬度}
                double[] latAndLng = bd09_To_Gcj02(currentLatLng.latitude, currentLatLng.longitude);

                // bd09_To_Gcj02 returns {lng, lat}, so index 1 is the latitude.
                sLat = latAndLng[1];
                sLon = latAndLng[0];
            }

            String dName = "";
            if (orderLatLng != null) {
                //坐标转换
                double[] latAndLng = refineCoordinate(orderLatLng.latitude, orderLatLng.longitude);

                // refineCoordinate returns {lat, lng}, the reverse of bd09_To_Gcj02, so index 0 is
                // the latitude here.
                dLat = latAndLng[0];
                dLon = latAndLng[1];
            } else {
                // dname carries the address only when there is no destination point; with a point
                // it stays empty.
                if (CommonUtil.isNotEmpty(orderAddress)) {
                    dName = orderAddress;
                }
            }

            // coordinate=GCJ-02 matches the conversions above. The name values are concatenated
            // without encoding before Uri.parse.
            String uri = "androidamap://route?" +
                    "sourceApplication=" + sourceApplication + "&" +
                    "slat=" + sLat + "&" +
                    "slon=" + sLon + "&" +
                    "sname=" + "我的位置" + "&" +
                    "dlat=" + dLat + "&" +
                    "dlon=" + dLon + "&" +
                    "dname=" + dName +
                    "&dev=" + 0 + "&m=" + 0 + "&t=" + 1 +
                    "&coordinate=" + "GCJ-02";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory("android.intent.category.DEFAULT");
            Uri pUri = Uri.parse(uri);
            intent.setData(pUri);
            // If Amap is missing, ActivityNotFoundException is caught and printed below.
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 坐标修正算法（迭代反算），结果为 {纬度, 经度}
     */

    public static double[] refineCoordinate(double gpsLat, double gpsLng) {
        double[] result = null;
        double rLat = gpsLat;
        double rLng = gpsLng;

        try {
            // A 0 in either coordinate is taken as no location, and the input is returned
            // unchanged as {lat, lng}.
            if (gpsLat != 0d && gpsLng != 0d) {

                // This initial offset is subtracted from the input to form the first candidate;
                // each pass then replaces it with input minus result.
                double tempLat = 0.0060424805;
                double tempLng = 0.006401062;
                // Two passes of fixed-point iteration. Each pass takes a candidate r, converts it
                // forward to BD-09 as bd(r), and returns r + (input - bd(r)). The correction
                // shrinks as bd(r) approaches the input, so the result is r nudged by the
                // remaining error.
                for (int i = 0; i < 2; i++) {
                    result = new double[2];
                    rLng = gpsLng - tempLng;
                    rLat = gpsLat - tempLat;
                    double[] bdLatLng = new double[2];
                    double x = rLng, y = rLat;
                    // Uses the same forward formula as gcj02_To_Bd09. latOffset adds the radius
                    // sine term and lonOffset adds the angle cosine term.
                    double z = Math.sqrt(x * x + y * y) + latOffset(y);
                    double theta = Math.atan2(y, x) + lonOffset(x);
                    bdLatLng[1] = z * Math.cos(theta) + 0.0065;
                    bdLatLng[0] = z * Math.sin(theta) + 0.006;
                    // Every intermediate is rounded to 8 decimal places, so the returned values
                    // carry at most 8 decimals.
                    bdLatLng[1] = roundCoordinate(bdLatLng[1]);
                    bdLatLng[0] = roundCoordinate(bdLatLng[0]);
                    result[1] = gpsLng + rLng - bdLatLng[1];
                    result[0] = gpsLat + rLat - bdLatLng[0];
                    result[1] = roundCoordinate(result[1]);
                    result[0] = roundCoordinate(result[0]);
                    tempLng = gpsLng - result[1];
                    tempLat = gpsLat - result[0];
                }
            } else {
                result = new double[]{gpsLat, gpsLng};
            }
            return result;
        } catch (Throwable e) {
            // Any Throwable, errors included, falls back to the unconverted input, in the same
            // {lat, lng} order.
            return new double[]{gpsLat, gpsLng};
        }
    }

    private static double latOffset(double x) {
        // The argument is scaled by 3000 before degrees are converted to radians, matching the
        // x_pi factor of the other converters.
        return (2.0E-5 * Math.sin(x * 3000.0 * (3.141592653589793d / 180.0)));
    }

    private static double lonOffset(double y) {
        return (3.0E-6 * Math.cos(y * 3000.0 * (3.141592653589793d / 180.0)));
    }

    private static double roundCoordinate(double c) {
        // new BigDecimal(double) keeps the double's exact binary value. A value that looks like a
        // decimal tie can therefore round down.
        return new BigDecimal(c).setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 跳转至 腾讯地图
     */
    private static void openTencentMap(Context context, LatLng currentLatLng, LatLng orderLatLng, String orderAddress) {
        double dLat = 0;
        double dLon = 0;
        double sLat = 0;
        double sLon = 0;

        try {
            if (currentLatLng != null) {
                //坐标转换
                double[] latAndLng = bd09_To_Gcj02_for_Tencentmap(currentLatLng.latitude, currentLatLng.longitude);
                sLat = latAndLng[0];
                sLon = latAndLng[1];
            }

            String dName = "";
            if (orderLatLng != null) {
                //坐标转换
                double[] latAndLng = bd09_To_Gcj02_for_Tencentmap(orderLatLng.latitude, orderLatLng.longitude);

                dLat = latAndLng[0];
                dLon = latAndLng[1];
            } else {
                // As in openAmap, the address becomes the destination name only when no point is
                // given.
                if (CommonUtil.isNotEmpty(orderAddress)) {
                    dName = orderAddress;
                }
            }

            // No package is set, so any app that handles the qqmap scheme may take the intent. If
            // none exists, the exception is caught below.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //type：路线类型(可选字段 |driving：驾车、transit：公交、walking：步行、bicycling：自行车、ebike：电动车（因只在广州开放，使用时需要进行所在城市判断）)
            //policy：公交路线规划的策略(可选字段 |0：推荐方案 |1：少换乘 |2：少步行 |3：不坐地铁 |4：时间短 |5：地铁优先)
            String urlstr = "qqmap://map/routeplan?type=bus&from=我的位置&fromcoord=" + sLat + "," + sLon +
                    "&to=" + dName + "&tocoord=" + dLat + "," + dLon + "&policy=1&referer=myapp";
            Uri uri = Uri.parse(urlstr);
            intent.setData(uri);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openGoogleMap(Context context, LatLng currentLatLng, LatLng orderLatLng) {
        try {
            // Uses only the destination point, unconverted. A null orderLatLng throws a
            // NullPointerException, which is caught below.
            String uri = "http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + orderLatLng.latitude + "," + orderLatLng.longitude;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(0);
            // Targets one named activity of the Google Maps package. If it is absent,
            // startActivity throws and the error is only printed.
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openBaiduWeb(Context context, double startLat, double startLon, String sName,
                                     double destLat, double destLon, String dName, String region) {
        try {
            // Coordinates are formatted with String.valueOf, so a missing start becomes "0.0". The
            // src argument is a fixed label.
            String url = buildBaiduWebUrl(String.valueOf(startLat), String.valueOf(startLon), sName,
                    String.valueOf(destLat), String.valueOf(destLon), dName, region, "示例应用");

            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String buildBaiduIntentUri(String sLat, String sLon, String sName,
                                              String dLat, String dLon, String dName,
                                              String region, String src) {
        // Fills the slots by position: start lat, lon, name, then destination lat, lon, name, then
        // region and src. The names are not encoded here, unlike in buildBaiduWebUrl.
        return String.format(BAIDU_INTENT_URI, sLat, sLon, sName, dLat, dLon, dName, region, src);
    }

    public static String buildAmapUri(String sourceApplication, String slat, String slon,
                                      String sname, String dlat, String dlon,
                                      String dname) {
        // AMAP_URI has four slots, filled with sourceApplication, dname, dlat and dlon in that
        // order.
        return String.format(AMAP_URI, sourceApplication, dname, dlat, dlon);
    }

    private static final String BAIDU_INTENT_URI = "intent://map/direction?" +
            "origin=latlng:%1$s,%2$s|name:%3$s" +
            "&destination=latlng:%4$s,%5$s|name:%6$s" +
            "&mode=driving" +
            "&region=%7$s&src=%8$s#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

    /**
     * Targets the navi endpoint with fixed dev=1 and style=2.
     */
    private static final String AMAP_URI = "androidamap://navi?" +
            "sourceApplication=%1$s" +
            "&poiname=%2$s" +
            "&lat=%3$s" +
            "&lon=%4$s" +
            "&dev=1" +
            "&style=2";

    public static String buildBaiduWebUrl(String sLat, String sLon, String sName,
                                          String dLat, String dLon, String dName,
                                          String region, String src) {
        // Only the two names pass through Uri.encode, so an address "A B" becomes "A%20B".
        // Coordinates, region and src are inserted raw.
        return String.format(BAIDU_WEB_URI, sLat, sLon, Uri.encode(sName), dLat, dLon, Uri.encode(dName), region, src);
    }

    /**
     * The web endpoint with output=html; openBaiduWeb opens it.
     */
    private static final String BAIDU_WEB_URI = "http://api.map.baidu.com/direction?" +
            "origin=latlng:%1$s,%2$s|name:%3$s" +
            "&destination=latlng:%4$s,%5$s|name:%6$s" +
            "&mode=driving" +
            "&region=%7$s&output=html&src=%8$s";

    /**
     * 百度坐标系 (BD-09) 与 国测局坐标系 (GCJ-02)的转换
     * 即 百度 转 谷歌、高德
     * 结果为 {经度, 纬度}
     */
    public static double[] bd09_To_Gcj02(double bd_lat, double bd_lon) {
        // This local already includes the 3000/180 factor, so y * PI equals the scaling that the
        // other converters compute inline.
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        // Removes the fixed BD-09 shift first, then undoes the radius and angle terms. This is a
        // one-step inverse of gcj02_To_Bd09: the terms are evaluated at the shifted point, so a
        // round trip lands close to the start but not exactly on it.
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);

        double[] corArr = new double[2];
        // The result is {lng, lat}; openAmap reads index 1 as the latitude.
        corArr[0] = gg_lng;
        corArr[1] = gg_lat;

        return corArr;
    }

    /**
     * 国测局坐标系 (GCJ-02) 与 百度坐标系 (BD-09)的转换
     * 即谷歌、高德 转 百度
     * 结果为 {经度, 纬度}
     */
    public static double[] gcj02_To_Bd09(double lng, double lat) {
        // Takes (lng, lat) and returns {lng, lat}, the reverse order of gcj02_To_Bd09Untils.
        double xPi = PI * 3000.0 / 180.0;
        double x = lng, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        // Adds the fixed BD-09 shift after the radius and angle terms, the reverse of
        // bd09_To_Gcj02's step order.
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;

        double[] corArr = new double[2];
        corArr[0] = bd_lng;
        corArr[1] = bd_lat;

        return corArr;
    }

    /**
     * 国测局坐标系 (GCJ-02) 转 百度坐标系 (BD-09)，结果为 {纬度, 经度}
     */
    public static double[] gcj02_To_Bd09Untils(double lat, double lng) {

        // Same formula as gcj02_To_Bd09, but it takes (lat, lng), returns {lat, lng} and prints
        // both results to standard output.
        double x = lng, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI * 3000.0 / 180.0);
        double bd_lat = z * Math.sin(theta) + 0.006;
        double bd_lng = z * Math.cos(theta) + 0.0065;

        double[] corArr = new double[2];
        corArr[1] = bd_lng;
        corArr[0] = bd_lat;

        System.out.println("bd_lat:" + bd_lat);
        System.out.println("bd_lon:" + bd_lng);

        return corArr;
    }

    /**
     * 百度坐标系 (BD-09) 与 国测局坐标系 (GCJ-02)的转换
     */
    public static double[] bd09_To_Gcj02_for_Tencentmap(double lat, double lng) {

        // Same computation as bd09_To_Gcj02 using the PI field, but it returns {lat, lng};
        // openTencentMap relies on that order.
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI * 3000.0 / 180.0);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);

        double[] corArr = new double[2];
        corArr[0] = gg_lat;
        corArr[1] = gg_lng;

        return corArr;
    }

    private void openNavigation(double lat, double lng, String name, String address) {
    }
}
