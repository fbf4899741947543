/*
 * Wraps the platform FingerprintManager: it reports whether fingerprint hardware exists and
 * whether fingers are enrolled, and it runs an authentication whose outcome is passed to a
 * listener. The manager is looked up once in the constructor, and a null manager makes the checks
 * return false. setResultListener must be called before startAuthenticate, because the callbacks
 * call the listener without a null check. cancelAuthenticate stops the run that was started last.
 */
package com.jaltevia.android.webApp.utils.phonedetection.finger;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * 指纹识别：硬件、已录入指纹的查询
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintCore {
    private FingerprintManager fingerprintManager;
    private IFingerprintResultListener resultListener;
    private CancellationSignal cancellationSignal;

    public FingerprintCore(Context context) {
        fingerprintManager = getFingerprintManager(context);
    }

    public static FingerprintManager getFingerprintManager(Context context) {
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public void setResultListener(IFingerprintResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * 是否有指纹硬件
     */
    public boolean isHardwareDetected() {
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }

    /**
     * 是否录入了指纹
     */
    public boolean hasEnrolledFingerprints() {
        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * 指纹识别可用：有硬件且录入了指纹
     */
    public boolean isFingerprintEnabled() {
        return isHardwareDetected() && hasEnrolledFingerprints();
    }

    /**
     * 开始指纹验证：匹配成功交给 resultListener.onSuccess，匹配失败交给 onFailed
     */
    public void startAuthenticate() {
        // A fresh CancellationSignal for each run lets cancelAuthenticate stop this run; the null
        // crypto object means no key is bound to the result.
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                resultListener.onSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                // Every finger that does not match reports code 0, and the attempt keeps running,
                // so more failures or a success can follow.
                resultListener.onFailed(0);
            }
        }, null);
    }

    /**
     * 取消指纹验证
     */
    public void cancelAuthenticate() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Clearing the field makes a second cancel call do nothing.
            cancellationSignal = null;
        }
    }

    public interface IFingerprintResultListener {
        void onError();

        void onSuccess();

        void onFailed(int errorCode);

        void onStart();

        void onStateChanged(boolean cancel);

        void onHelp(int helpCode);
    }
}
