/*
 * Receives broadcasts through BaseReceiver and, for connectivity-change intents, looks up the
 * active network from the application-wide ConnectivityManager.
 */
package com.jaltevia.android.webApp.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.blankj.utilcode.util.Utils;
import com.company.common.base.BaseReceiver;

public class NetworkChangeReceiver extends BaseReceiver {

    public NetworkChangeReceiver() {
        super();
    }

    @Override
    public void handleReceive(Context context, Intent intent, int interval) {
        try {
            // Any other action is ignored, and any exception from the lookup is caught and printed
            // rather than crashing the receiver.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // The service comes from Utils.getApp() rather than the broadcast context, so it
                // is tied to the application context.
                ConnectivityManager connectMgr = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
                connectMgr.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
