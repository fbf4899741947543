/*
 * Keeps the login tokens, user fields and a first-launch guide flag in shared preferences behind a
 * lazily created singleton. saveLoginInfo and clearLogin change the stored state and then post a
 * MessageEvent carrying true or false, while saveLoginToken rewrites the token fields without
 * posting.
 */
package com.jaltevia.android.webApp.login;

import com.blankj.utilcode.util.SPUtils;
import com.jaltevia.android.webApp.holder.MessageEvent;
import com.jaltevia.android.webApp.mvp.model.response.LoginResponse;
import com.jaltevia.android.webApp.session.AppPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton that stores the login state in the same preferences file as AppPreferences.
 */
public class LoginManager {

    private SPUtils prefs;

    private LoginManager() {
        prefs = SPUtils.getInstance(AppPreferences.class.getSimpleName());
    }

    public static LoginManager getInstance() {
        // The holder class is initialized on the first call, so the JVM creates the single
        // instance lazily and thread-safely without locking.
        return LoginManager.SingletonHolder.instance;
    }

    public SPUtils getPrefs() {
        return prefs;
    }

    public void markGuideShown() {
        prefs.put("guide_first", false);
    }

    /**
     * Returns true until markGuideShown has written false, because a missing key falls back to the
     * default.
     */
    public boolean isGuideFirst() {
        return LoginManager.getInstance().getPrefs().getBoolean("guide_first", true);
    }

    public void saveLoginInfo(LoginResponse bean, String phone){
        prefs.put("sp_is_login", true);
        prefs.put("sp_phone", phone);
        prefs.put("sp_refresh_token", bean.refresh_token);
        prefs.put("sp_access_token", bean.access_token);
        prefs.put("token_type", bean.token_type);
        prefs.put("token_time", bean.expires_in);
        prefs.put("scope", bean.scope);
        prefs.put("userId", bean.userId);
        prefs.put("jti", bean.jti);
        // Records the save moment in epoch milliseconds next to token_time.
        prefs.put("sp_save_token_time", System.currentTimeMillis());

        // Posted after all writes, so subscribers that read the preferences see the new state.
        EventBus.getDefault().post(new MessageEvent(true));
    }

    /**
     * Unlike saveLoginInfo, this leaves sp_phone untouched and posts no event.
     */
    public void saveLoginToken(LoginResponse bean){
        prefs.put("sp_is_login", true);
        prefs.put("sp_refresh_token", bean.refresh_token);
        prefs.put("sp_access_token", bean.access_token);
        prefs.put("token_type", bean.token_type);
        prefs.put("token_time", bean.expires_in);
        prefs.put("scope", bean.scope);
        prefs.put("userId", bean.userId);
        prefs.put("jti", bean.jti);
        prefs.put("sp_save_token_time", System.currentTimeMillis());
    }

    public void clearLogin(){
        // Keys are overwritten with empty or zero values rather than removed, so later reads get
        // "" or 0 instead of their defaults; sp_save_token_time gets 0L to keep the long type it
        // was saved with.
        prefs.put("sp_is_login", false);
        prefs.put("sp_phone","");
        prefs.put("sp_access_token","");
        prefs.put("sp_refresh_token","");
        prefs.put("token_type","");
        prefs.put("token_time",0);
        prefs.put("scope","");
        prefs.put("userId",0);
        prefs.put("jti","");
        prefs.put("sp_save_token_time",0L);
        EventBus.getDefault().post(new MessageEvent(false));
    }

    private static class SingletonHolder {
        private static final LoginManager instance = new com.jaltevia.android.webApp.login.LoginManager();
    }
}
