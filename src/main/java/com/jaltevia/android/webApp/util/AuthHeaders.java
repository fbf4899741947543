/*
 * Builds a one-entry header table whose Authorization value is the access token read, unchanged,
 * from the login manager's stored preferences, on every call.
 */
package com.jaltevia.android.webApp.util;

import com.jaltevia.android.webApp.login.LoginManager;

import java.util.Hashtable;

public class AuthHeaders {
    public static Hashtable<String, String> getAuthHeaders() {

        Hashtable<String, String> headers = new Hashtable<>();
        String at = LoginManager.getInstance().getPrefs().getString("sp_access_token");
        // Hashtable rejects null values, so a null stored token makes this put throw
        // NullPointerException.
        headers.put("Authorization", at);
        return headers;
    }
}
