/*
 * Covers the map screen and the map-app chooser. One test grants fine location, gives the shadow
 * LocationManager an enabled GPS provider with a fix, opens the /app/map route and expects the
 * reverse-geocoded address line as a toast. AddressGeocoder replaces Geocoder's methods through
 * Robolectric's shadow mechanism, so the lookup answers at once. The other test registers two map
 * packages, calls MapNavigator.navigateWithChooser, checks that the dialog lists both, then checks
 * that picking the first starts that app with a direction link, runs the callback and closes the
 * dialog. The LocationHelper singleton is reset before each test.
 */
package com.jaltevia.android.webApp.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.model.LatLng;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.f.home.MapNavigator;
import com.jaltevia.android.webApp.ui.activity.MapActivity;
import com.jaltevia.android.webApp.util.LocationHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

public class MapTest extends AppTestSupport {

    /** A new process has no location client yet; one left from an earlier test would ask that test's device. */
    @Before
    public void newLocationClient() throws Exception {
        // The private static field is reached by reflection; for a static field, set ignores its
        // first argument, so null is passed there.
        Field instance = LocationHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    @Config(shadows = AddressGeocoder.class)
    public void mapScreenShowsTheMapAndTheAddressOfTheLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only the GPS provider gets a last-known fix; no other provider is given one.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        ARouter.getInstance().build("/app/map").navigation();
        MapActivity map = nextActivity(MapActivity.class);

        assertNotNull(map.findViewById(R.id.mMapView));
        // The toast must equal the full address line from AddressGeocoder, not its locality or
        // sub-locality, so a change in which field the screen shows breaks this check.
        waitFor(() -> "上海市黄浦区人民大道200号".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void navigatingToAStoreOffersTheInstalledMapAppsAndStartsTheChosenOne() {
        install("com.baidu.BaiduMap");
        install("com.tencent.map");
        // A bare Activity hosts the chooser; the started intent is then read from this activity's
        // shadow rather than the application's.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] navigated = new boolean[1];

        // The lambda sets navigated[0] when the chooser reports a navigation, which the assertions
        // after the click rely on.
        MapNavigator.navigateWithChooser(home, null, new LatLng(31.23, 121.47), "人民大道200号", () -> navigated[0] = true);

        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.dialog_map_open_recycle);
        // A measure spec of 0 is UNSPECIFIED with size 0; measuring and then laying out a
        // 1000-pixel square lets the RecyclerView bind its rows, so getChildCount reflects the
        // adapter.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Two rows, one per installed map package, in the order that the next two assertions pin
        // down.
        assertEquals(2, list.getChildCount());
        assertEquals("百度地图", ((TextView) list.getChildAt(0).findViewById(R.id.adapter_map_dh)).getText().toString());
        assertEquals("腾讯地图", ((TextView) list.getChildAt(1).findViewById(R.id.adapter_map_dh)).getText().toString());

        list.getChildAt(0).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", started.getPackage());
        assertTrue(started.getDataString().startsWith("baidumap://map/direction"));
        assertTrue(navigated[0]);
        // Choosing an app also dismisses the chooser dialog.
        assertTrue(!dialog.isShowing());
    }

    /** The geocoder of a device that knows the address of any place. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        /**
         * Returning true makes Geocoder.isPresent report a geocoder while this shadow is active.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("上海市");
            address.setSubLocality("黄浦区");
            address.setAddressLine(0, "上海市黄浦区人民大道200号");
            listener.onGeocode(Collections.singletonList(address));
        }
    }

    /**
     * A PackageInfo that has only its package name set is enough for the shadow package manager to
     * list the app as installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
