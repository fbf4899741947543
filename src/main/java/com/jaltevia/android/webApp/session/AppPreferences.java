/*
 * Keeps app-wide settings in one SPUtils preference file through a lazily created singleton. Login
 * tokens are written together by saveLogin or saveTokens and reset by clearLogin. saveLogin and
 * clearLogin then post a MessageEvent on the default EventBus so subscribers learn the login state
 * changed. The file also holds the guide-version pair behind hasNewGuide and isAgreed, the
 * production/test switch used by the host getters, an operator flag, the last share timestamp and
 * the last Baidu location as JSON.
 */
package com.jaltevia.android.webApp.session;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.holder.MessageEvent;
import com.jaltevia.android.webApp.mvp.model.response.LoginResponse;
import com.jaltevia.android.webApp.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class AppPreferences {
    /**
     * The file name is the class's simple name, so renaming the class would point at a new, empty
     * file.
     */
    private SPUtils prefs;

    private AppPreferences() {
        prefs = SPUtils.getInstance(AppPreferences.class.getSimpleName());
    }

    /**
     * The holder class is initialised only on first access, and JVM class initialisation
     * guarantees a single instance.
     */
    public static AppPreferences getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public SPUtils getPrefs() {
        return prefs;
    }

    public SPUtils getSp() {
        return prefs;
    }



    /**
     * All token fields and the save time in milliseconds are written before MessageEvent(true) is
     * posted, so the event is the last step.
     */
    public void saveLogin(LoginResponse response,String phone) {
        prefs.put(AppConstants.KEY_IS_LOGIN, true);
        prefs.put(AppConstants.KEY_PHONE,phone);
        prefs.put(AppConstants.KEY_REFRESH_TOKEN, response.refresh_token);
        prefs.put(AppConstants.KEY_ACCESS_TOKEN, response.access_token);
        prefs.put(AppConstants.KEY_TOKEN_TYPE, response.token_type);
        prefs.put(AppConstants.KEY_TOKEN_TIME, response.expires_in);
        prefs.put(AppConstants.KEY_SCOPE, response.scope);
        prefs.put(AppConstants.KEY_USER_ID, response.userId);
        prefs.put(AppConstants.KEY_JTI, response.jti);
        prefs.put(AppConstants.KEY_SAVE_TOKEN_TIME, System.currentTimeMillis());

        MessageEvent event = new MessageEvent(true);
        EventBus.getDefault().post(event);
    }

    /**
     * Returns the stored phone number, or "" when none was saved or after clearLogin.
     */
    public String getSessionKey(){

        return prefs.getString(AppConstants.KEY_PHONE,"");
    }

    /**
     * Writes the same token keys as saveLogin but leaves the stored phone alone and posts no
     * event.
     */
    public void saveTokens(LoginResponse response) {
        prefs.put(AppConstants.KEY_IS_LOGIN, true);
        prefs.put(AppConstants.KEY_REFRESH_TOKEN, response.refresh_token);
        prefs.put(AppConstants.KEY_ACCESS_TOKEN, response.access_token);
        prefs.put(AppConstants.KEY_TOKEN_TYPE, response.token_type);
        prefs.put(AppConstants.KEY_TOKEN_TIME, response.expires_in);
        prefs.put(AppConstants.KEY_SCOPE, response.scope);
        prefs.put(AppConstants.KEY_USER_ID, response.userId);
        prefs.put(AppConstants.KEY_JTI, response.jti);
        prefs.put(AppConstants.KEY_SAVE_TOKEN_TIME, System.currentTimeMillis());
    }

    /**
     * Overwrites each key with an empty or zero value instead of removing it, then posts
     * MessageEvent(false).
     */
    public void clearLogin() {
        prefs.put(AppConstants.KEY_IS_LOGIN, false);
        prefs.put(AppConstants.KEY_PHONE, "");
        prefs.put(AppConstants.KEY_ACCESS_TOKEN, "");
        prefs.put(AppConstants.KEY_REFRESH_TOKEN, "");
        prefs.put(AppConstants.KEY_TOKEN_TYPE, "");
        prefs.put(AppConstants.KEY_TOKEN_TIME, 0);
        prefs.put(AppConstants.KEY_SCOPE, "");
        prefs.put(AppConstants.KEY_USER_ID, 0);
        prefs.put(AppConstants.KEY_JTI, "");
        prefs.put(AppConstants.KEY_SAVE_TOKEN_TIME, 0L);

        MessageEvent event = new MessageEvent(false);
        EventBus.getDefault().post(event);
    }

    /**
     * Copies guide_first_new, which defaults to 1, into guide_first_old, then writes
     * guide_first_new back with its own value so the key exists explicitly.
     */
    public void markGuideShown() {
        getInstance().getPrefs().put("guide_first_old",
            getInstance().getPrefs().getInt("guide_first_new", 1));
        getInstance().getPrefs().put("guide_first_new",
            getInstance().getPrefs().getInt("guide_first_new", 1));
    }

    /**
     * On a fresh install old defaults to 0 and new to 1, so 0 != 1 gives true. After
     * markGuideShown both are 1, which gives false.
     */
    public boolean hasNewGuide() {
        return getInstance().getPrefs().getInt("guide_first_old", 0) != getInstance().getPrefs()
            .getInt("guide_first_new", 1);
    }

    /**
     * The consent dialog is agreed to before the guide is marked shown, so a pending guide means
     * no agreement yet.
     */
    public boolean isAgreed() {
        return !hasNewGuide();
    }

    public boolean isSystemReal() {
        return getInstance().getPrefs().getBoolean("app_system_real", true);
    }

    public void setSystemReal(boolean real) {
        getInstance().getPrefs().put("app_system_real", real);
    }

    /**
     * app_system_real defaults to true, so the production hosts are used until
     * setSystemReal(false). The mobile web and web hosts share the production URL but use different
     * test URLs.
     */
    public String getMobileWebHost() {
        return isSystemReal() ? AppConstants.M_BASE_URL : AppConstants.SSR_TEST_ORDER_FIX_URL;
    }

    public String getWebHost() {
        return isSystemReal() ? AppConstants.M_BASE_URL : AppConstants.SSR_TEST_BASE_URL;
    }

    public String getApiHost() {
        return isSystemReal() ? AppConstants.API_BASE_URL : AppConstants.API_TEST_BASE_URL;
    }

    public String getAccountHost() {
        return isSystemReal() ? AppConstants.ACCOUNT_BASE_URL : AppConstants.ACCOUNT_TEST_BASE_URL;
    }

    // true = operator, false = normal
    public boolean isOperator() {
        // Nothing here sets this back to false once markOperator has run.
        return getInstance().getPrefs().getBoolean("app_operator", false);
    }

    public void markOperator() {
        getInstance().getPrefs().put("app_operator", true);
    }

    public void recordShareTime() {
        getInstance().getPrefs().put("share_now_time", System.currentTimeMillis());
    }

    /**
     * With a share recorded at 10,000 ms and now at 12,500 ms, 2,500 < 3,000 gives false. With no
     * share recorded the stored time is 0, so it gives true. Any exception also gives false.
     */
    public boolean isShareAllowed() {
        try {
            long shareTime = getInstance().getPrefs().getLong("share_now_time", 0L);
            return (System.currentTimeMillis() - shareTime) >= 3000;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void saveLocation(BDLocation location) {
        // Gson serialises the BDLocation's fields reflectively into one JSON string.
        prefs.put("bd_location_t", new Gson().toJson(location));
    }

    /**
     * Returns null when nothing has been saved; otherwise it returns a fresh BDLocation rebuilt
     * from JSON on every call.
     */
    public BDLocation getLocation() {
        String temp = prefs.getString("bd_location_t");
        if (StringUtils.isNotEmpty(temp)) {
            return new Gson().fromJson(temp, BDLocation.class);
        }
        return null;
    }

    private static class InstanceHolder {
        private static final AppPreferences INSTANCE = new AppPreferences();
    }
}
