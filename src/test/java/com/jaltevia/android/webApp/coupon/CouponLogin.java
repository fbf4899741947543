/*
 * Signs a phone in against the test server with plain HttpURLConnection calls and stores the
 * result through AppPreferences, so app screens then see a logged-in user. logIn must run before
 * take, because every post sends the access token stored at that moment as a Bearer header.
 */
package com.jaltevia.android.webApp.coupon;

import com.google.gson.Gson;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.mvp.model.response.LoginResponse;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.stub.StubServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Logs a user in through the server's SMS flow and keeps the tokens where the app keeps them. */
final class CouponLogin {

    static void logIn(StubServer server, String phone) throws Exception {
        post(server, "v1/common/smscode/tencent/captcha", "mobile=" + phone + "&tencentJson=" + URLEncoder.encode("{\"ticket\":\"t\",\"ret\":0}", "UTF-8"));
        // The code sent by the captcha request is read back from the server, so the two posts must
        // stay in this order.
        String login = post(server, "authentication/mobile", "mobile=" + phone + "&authcode=" + server.lastSmsCode(phone));
        AppPreferences.getInstance().saveLogin(new Gson().fromJson(login, LoginResponse.class), phone);
    }

    /** Claims a coupon of a template for the logged-in user outside the app's screens. */
    static void take(StubServer server, String tplKey) throws Exception {
        post(server, "v1/promotion/coupon/take", "tplKey=" + tplKey);
    }

    private static String post(StubServer server, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", "Bearer " + AppPreferences.getInstance().getPrefs().getString(AppConstants.KEY_ACCESS_TOKEN));
        c.setDoOutput(true);
        // Form values are not encoded here, so callers encode anything beyond plain letters and
        // digits, as logIn does for the JSON.
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // A status of 400 or above makes getInputStream throw, so a refused request fails the
        // calling test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
