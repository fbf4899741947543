// Stand-in for the JVerification SDK's cn.jiguang.verifysdk.api.JVerificationInterface (carrier
// one-click sign-in; not rebuilt). There is no carrier gateway: getToken and loginAuth hand back a
// fresh login token ("jv-" + a random UUID) for the app's server to turn into a session, and only
// on a device that has telephony. Results come on the main thread, as the SDK's do.
// Result codes follow the SDK: 2000/2001 getToken, 6000/6001 loginAuth, 7000/7001 preLogin.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class JVerificationInterface {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    /** One-click sign-in needs a SIM, so a device without telephony cannot use it. */
    public static boolean checkVerifyEnable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        final boolean enabled = checkVerifyEnable(context);
        MAIN.post(() -> listener.onResult(enabled ? 7000 : 7001, enabled ? "preLogin success" : "telephony unavailable"));
    }

    public static void getToken(Context context, VerifyListener listener) {
        deliverToken(context, 2000, 2001, listener);
    }

    public static void loginAuth(Context context, VerifyListener listener) {
        deliverToken(context, 6000, 6001, listener);
    }

    private static void deliverToken(Context context, final int success, final int failure, final VerifyListener listener) {
        if (!checkVerifyEnable(context)) {
            MAIN.post(() -> listener.onResult(failure, "telephony unavailable", null));
            return;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String operator = telephony.getSimOperatorName();
        final String token = "jv-" + UUID.randomUUID();
        MAIN.post(() -> listener.onResult(success, token, operator));
    }
}
