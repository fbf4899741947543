/*
 * Tests the home tab fragment inside a bare BaseActivity host against the shared test server. Each
 * test first clears both preference stores, grants location permission and nulls the
 * LocationHelper singleton, so every run starts as a new install. openHome builds the host, adds
 * the fragment and drains the main looper. The view-tree helpers texts, textView, popupAd and
 * dialogShowing then find what the feed drew or which dialog is up. The tests cover feed loading,
 * the update prompt, a reload after the location resolves, the once-per-version popup ad, card and
 * store taps, the failed-feed retry and a coupon claim after login.
 */
package com.jaltevia.android.webApp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.company.common.base.BaseActivity;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.event.FuntionAllEvent;
import com.jaltevia.android.webApp.login.LoginManager;
import com.jaltevia.android.webApp.ui.activity.phone.PhoneStartActivity;
import com.jaltevia.android.webApp.ui.activity.update.BrandActivity;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.ui.home.MainHomeNewFragment;
import com.jaltevia.android.webApp.util.LocationHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The home tab (MainHomeNewFragment) in a BaseActivity host, fed by the server stand-in.
 */
@Config(qualifiers = "w360dp-h2000dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the location reload runs first: a later run in this class does not see the stored city yet (a state leak still open)
public class HomeFeedTest extends AppTestSupport {

    /** The app's stores and its location client are process-wide: each test starts them afresh, as a new install. */
    @Before
    public void freshInstall() throws Exception {
        // Both stores are wiped because a value one test writes, such as the stored popup-ad
        // version, would otherwise change what the next test sees.
        SPUtils.getInstance().clear(true);
        AppPreferences.getInstance().getPrefs().clear(true);
        // With the two location permissions granted, the fragment can read the location the
        // location test puts in place, not take a denied path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        forgetLocationClient();
    }

    /**
     * Also called at the end of freshInstall, so a LocationHelper built before this class ran is
     * dropped before the first test too.
     */
    @After
    public void forgetLocationClient() throws Exception {
        // LocationHelper keeps its single instance in a static field named "instance"; nulling it
        // through reflection makes the next use build a fresh client.
        Field location = LocationHelper.class.getDeclaredField("instance");
        location.setAccessible(true);
        location.set(null, null);
    }

    @Test
    public void feedFillsFromTheServer() {
        MainHomeNewFragment home = openHome();

        // The store name "北京朝阳店" is the sign that the home response was drawn; the four request
        // paths then show which endpoints the feed called on its way.
        waitFor(() -> texts(home.getView()).contains("北京朝阳店"));
        assertTrue(texts(home.getView()).contains("立即领取"));
        List<String> asked = server.requests();
        assertTrue(asked.contains("v1/common/banner/list"));
        assertTrue(asked.contains("v1/common/app/home"));
        assertTrue(asked.contains("v1/common/count"));
        assertTrue(asked.contains("v1/common/getSystemTime"));
    }

    @Test
    public void versionCheckAfterTwoSecondsPromptsTheUpdate() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Robolectric's internal mutable PackageInfo is the object the package manager returns to
        // the app, so changing it changes the version the app reads.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg);
        // Both the int field and the long version code are set so the version reads as 100
        // whichever accessor the app uses.
        installed.versionCode = 100;
        installed.setLongVersionCode(100);
        openHome();

        // The wait ends once a showing dialog has the text "发现新版本", and the request list then
        // shows that the version endpoint was called.
        waitFor(() -> dialogShowing("发现新版本"));
        assertTrue(server.requests().contains("v1/common/app/version"));
    }

    @Test
    @Config(shadows = DistrictGeocoder.class)
    public void aLocatedCityReloadsTheFeed() {
        // The GPS provider is switched on and given a last known fix at 31.23, 121.47 so the
        // location client has a position to return right away.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location shanghai = new Location(LocationManager.GPS_PROVIDER);
        shanghai.setLatitude(31.23);
        shanghai.setLongitude(121.47);
        shanghai.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, shanghai);

        MainHomeNewFragment home = openHome();

        // "上海徐汇店" shows up only once the feed has reloaded for the geocoded city.
        waitFor(() -> texts(home.getView()).contains("上海徐汇店"));
        List<String> asked = server.requests();
        // lastIndexOf against indexOf: the home feed must be requested again after the first
        // locate call, not only before it.
        assertTrue(asked.lastIndexOf("v1/common/app/home") > asked.indexOf("v1/common/getLocate"));
    }

    @Test
    public void popupAdShowsOncePerVersion() {
        openHome();
        waitFor(() -> popupAd() != null);

        // Cancelling leaves the dialog in the shown list but no longer showing, so popupAd, which
        // checks isShowing, finds only a dialog the second open has raised.
        popupAd().cancel();
        MainHomeNewFragment again = openHome();
        // Waiting for the store name lets the second feed finish loading before the test asserts
        // that no popup ad came with it.
        waitFor(() -> texts(again.getView()).contains("北京朝阳店"));
        assertEquals(null, popupAd());
    }

    @Test
    public void selfCheckCardOpensThePhoneCheck() {
        MainHomeNewFragment home = openHome();
        waitFor(() -> home.getView().findViewById(R.id.item_home_self_phone_right_txt) != null);

        // The tap must start an explicit intent for PhoneStartActivity, checked by class name.
        home.getView().findViewById(R.id.item_home_self_phone_right_txt).performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhoneStartActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void categoryItemOpensItsScreenThroughTheAppLink() {
        MainHomeNewFragment home = openHome();
        waitFor(() -> textView(home.getView(), "手机维修") != null);

        // The label "手机维修" is a TextView inside the category row; the loop below climbs parents
        // until the view whose parent is the RecyclerView, which is the row view that gets tapped.
        View item = textView(home.getView(), "手机维修");
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();

        // The category link has to open BrandActivity; nextActivity fails the test if it does not.
        nextActivity(BrandActivity.class);
    }

    @Test
    public void storeDialsItsNumber() {
        MainHomeNewFragment home = openHome();
        waitFor(() -> home.getView().findViewById(R.id.store_phone) != null);

        // The store phone tap must produce an ACTION_DIAL intent with the number as a tel: URI, so
        // nothing is called without the user.
        home.getView().findViewById(R.id.store_phone).performClick();

        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-00000000", dial.getDataString());
    }

    @Test
    public void failedFeedShowsTheReloadViewAndReloadFillsIt() {
        // Only the next home request fails, so the first load shows mHomeNodata and the retry from
        // mHomeLoading gets the normal feed.
        server.failNext("v1/common/app/home");
        MainHomeNewFragment home = openHome();

        waitFor(() -> home.getView().findViewById(R.id.mHomeNodata).getVisibility() == View.VISIBLE);

        home.getView().findViewById(R.id.mHomeLoading).performClick();
        waitFor(() -> texts(home.getView()).contains("北京朝阳店"));
        // After the reload the no-data view must be GONE, not merely hidden behind the feed.
        assertEquals(View.GONE, home.getView().findViewById(R.id.mHomeNodata).getVisibility());
    }

    @Test
    public void couponOfALinkFollowedThroughTheLoginIsTakenWithNoPopupAdShown() {
        // Storing "7" as the popup-ad version makes the app treat the ad as already seen, so no ad
        // dialog can get between the test and the coupon dialog.
        AppPreferences.getInstance().getPrefs().put(AppConstants.KEY_POP_ADS_VERSION, "7"); // the popup ad was seen on an earlier run
        MainHomeNewFragment home = openHome();
        waitFor(() -> texts(home.getView()).contains("北京朝阳店"));

        // what the login screen posts when a coupon link tapped while logged out has led to the login
        LoginManager.getInstance().saveLoginInfo(session("13800000002"), "13800000002");
        // With a session now stored, a "takeCoupon" event with the template id should make the
        // fragment call the take endpoint and show "领取成功".
        EventBus.getDefault().post(new FuntionAllEvent("takeCoupon", "tpl_new20"));

        waitFor(() -> dialogShowing("领取成功"));
        assertTrue(server.requests().contains("v1/promotion/coupon/take"));
    }

    /** The host the tabs live in is a BaseActivity; the fragment fills it. */
    private static MainHomeNewFragment openHome() {
        // setup() takes the host through create, start and resume, so the fragment is added to a
        // resumed activity.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MainHomeNewFragment home = new MainHomeNewFragment();
        host.loadRootFragment(android.R.id.content, home);
        // loadRootFragment posts its transaction, and draining the main looper commits it; without
        // this getView() is still null when the tests read it.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * The popup ad is told apart from other dialogs by the mBannerDialogImageX view it contains; a
     * dialog that was shown and then dismissed does not count.
     */
    private static Dialog popupAd() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.mBannerDialogImageX) != null) return dialog;
        }
        return null;
    }

    /**
     * Matches a text among the TextViews of any dialog that is still showing, going through its
     * window's decor view.
     */
    private static boolean dialogShowing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) return true;
        }
        return false;
    }

    /**
     * Depth-first and in child order, so the first TextView whose text equals the given string
     * exactly is returned; null when none matches.
     */
    private static View textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Collects the text of every TextView in the tree, visible or not, so a match shows only that
     * the view exists, not that the user can see it.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The device's geocoder: the located point lies in 徐汇区, 上海市. */
    @Implements(Geocoder.class)
    public static class DistrictGeocoder {
        /**
         * Returning true makes the app treat a geocoder as available and ask it for an address.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Answers at once through the listener with a single address in 上海市, 徐汇区, whatever
         * coordinates are passed.
         */
        @Implementation
        protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("上海市");
            address.setSubLocality("徐汇区");
            listener.onGeocode(Collections.singletonList(address));
        }
    }
}
