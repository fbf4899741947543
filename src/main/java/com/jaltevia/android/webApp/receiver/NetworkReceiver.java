/*
 * Reacts to connectivity-change broadcasts by looking up the active network, without changing any
 * state.
 */
package com.jaltevia.android.webApp.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.blankj.utilcode.util.Utils;
import com.company.common.base.BaseReceiver;

public class NetworkReceiver extends BaseReceiver{
    @Override
    public void handleReceive(Context context, Intent intent, int mobileState) {
        // Other actions are ignored and mobileState is never read; the system service comes from
        // the application context rather than the one passed in.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager)Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
            // The active network is queried but its state is not acted upon.
            connectivityManager.getActiveNetworkInfo();
        }
    }
}
