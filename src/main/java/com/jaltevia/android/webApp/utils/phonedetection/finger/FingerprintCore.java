package com.jaltevia.android.webApp.utils.phonedetection.finger;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * 指纹识别：硬件、已录入指纹的查询
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintCore {
    private FingerprintManager fingerprintManager;
    private IFingerprintResultListener resultListener;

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

    public interface IFingerprintResultListener {
        void onError();

        void onSuccess();

        void onFailed(int errorCode);

        void onStart();

        void onStateChanged(boolean cancel);

        void onHelp(int helpCode);
    }
}
