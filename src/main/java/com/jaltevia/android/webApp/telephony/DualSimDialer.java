/*
 * Places an outgoing call to a stored number through one process-wide instance configured with
 * chained setters. Because of this, setPhoneNumber (and setCallStateListener when monitoring is
 * on) must be called before dial(). With monitoring on, a PhoneStateListener reports the call
 * going off-hook and then back to idle, and unregisters itself after the second report. On API
 * levels above 22 with more than one active SIM, the call intent carries a list of slot extras;
 * otherwise a plain tel: ACTION_CALL intent is sent, and a failure of the first attempt falls back
 * to the other forms.
 */
package com.jaltevia.android.webApp.telephony;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.ActivityUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DualSimDialer {

    /**
     * dialWithSimExtras puts each of these keys with the same value, 2.
     */
    public static final String[] SIM_SLOT_KEYS = new String[]{"subscription", "Subscription", "com.android.phone.extra.slot", "phone", "com.android.phone.DialingMode", "simId", "simnum", "phone_type", "simSlot"};
    private static volatile DualSimDialer sInstance;
    private Context context;
    private String phoneNumber;
    private CallStateListener callStateListener;
    private TelephonyManager telephonyManager;
    private boolean monitorCallState;
    private int currentCallState = TelephonyManager.CALL_STATE_IDLE;
    private int previousCallState = TelephonyManager.CALL_STATE_IDLE;
    private PhoneStateListener phoneStateListener = null;

    private DualSimDialer(Context context) {
        this.context = context;
    }

    /**
     * The context passed on the first call is kept for the life of the process; contexts passed on
     * later calls are ignored.
     */
    public static DualSimDialer getInstance(Context context) {

        /*
         * double-checked locking for a thread-safe singleton
         */

        if (sInstance == null) {
            synchronized (DualSimDialer.class) {
                if (sInstance == null) {
                    sInstance = new DualSimDialer(context);
                }
            }
        }
        return sInstance;
    }

    public DualSimDialer setMonitorCallState(boolean monitorCallState) {
        this.monitorCallState = monitorCallState;
        return this;
    }

    public DualSimDialer setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public DualSimDialer setCallStateListener(CallStateListener callStateListener) {
        this.callStateListener = callStateListener;
        return this;
    }

    public void dial() {
        // The TelephonyManager is fetched again on every dial, and it is the one the listener
        // later unregisters from.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is created once and reused by later dials. Because previousCallState is
        // back to idle after each completed call, the same transitions are reported again.
        if (monitorCallState && phoneStateListener == null)
            phoneStateListener = new PhoneStateListener() {
                public void onCallStateChanged(int state, String number) {
                    currentCallState = state;

                    // reports 1 when the call goes off-hook from idle, 2 when it returns to idle
                    if (previousCallState == TelephonyManager.CALL_STATE_IDLE &&
                            currentCallState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        previousCallState = state;
                        callStateListener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING,
                                number);
                    } else if (previousCallState == TelephonyManager.CALL_STATE_OFFHOOK &&
                            currentCallState == TelephonyManager.CALL_STATE_IDLE) {
                        previousCallState = state;
                        // Listening stops once the call has ended; the next dial() registers the
                        // same listener again.
                        telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
                        callStateListener.onCallStateChanged(2,
                                number);
                    }
                }
            };

        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // A SecurityException inside the inner block is caught by the inner catch-all, so the
        // outer catch only sees one thrown by the fallback intent inside the inner catch.
        try {
            try {
                if (Build.VERSION.SDK_INT > 22) {
                    // getActiveSimCount is reached only above API 22, which meets its API 22
                    // requirement.
                    if (getActiveSimCount(context) > 1) dialWithSimExtras(phoneNumber);
                    else {
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + phoneNumber));
                        ActivityUtils.getTopActivity().startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + phoneNumber));
                    ActivityUtils.getTopActivity().startActivity(intent);
                }
            } catch (Exception e) {

                try {
                    // Any failure of the first attempt, including a failed single-SIM plain
                    // intent, is retried with the slot extras, and if that also fails, with a
                    // plain intent.
                    dialWithSimExtras(phoneNumber);
                } catch (Exception e2) {
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + phoneNumber));
                    ActivityUtils.getTopActivity().startActivity(intent);
                    e2.printStackTrace();
                }
                e.printStackTrace();
            }

        } catch (SecurityException e3) {
            e3.printStackTrace();
        }
    }

    private void dialWithSimExtras(String phoneNumber) {
        // Unlike the plain intents, this one is flagged to start a new task.
        Intent intent = new Intent(Intent.ACTION_CALL)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        {
            intent.setData(Uri.parse("tel:" + phoneNumber));
            for (int i = 0; i < SIM_SLOT_KEYS.length; i++) {
                intent.putExtra(SIM_SLOT_KEYS[i], 2);
            }
            ActivityUtils.getTopActivity().startActivity(intent);
        }
    }

    @RequiresApi(api = 22)
    public static int getActiveSimCount(Context context) {
        final SubscriptionManager subscriptionManager = SubscriptionManager.from(context);

        int count = 0;
        // getSimCount is called again on each pass. If it returns -1, the loop never runs and the
        // count is 0, so dial() sends a plain intent.
        for (int i = 0; i < getSimCount(context); ++i) {
            final SubscriptionInfo subscription = subscriptionManager
                    .getActiveSubscriptionInfoForSimSlotIndex(i);

            //subscription is null if sim card not inserted
            if (subscription != null) {
                ++count;
            }
        }
        return count;
    }

    public static int getSimCount(Context context) {
        TelephonyManager telephony = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        Class<?> telephonyClass;
        try {
            // Reads the slot count by reflection; each of the three caught reflection failures
            // yields -1.
            telephonyClass = telephony.getClass();
            Method getSimCount = telephonyClass
                    .getMethod("getSimCount");
            getSimCount.setAccessible(true);
            return (Integer) getSimCount.invoke(telephony);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public interface CallStateListener {

        void onCallStateChanged(int state, String number);
    }
}
