/*
 * Sends each broadcast to handleReceive with pos 0, so subclasses implement only that method.
 */
package com.company.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseReceiver extends BroadcastReceiver {
    public abstract void handleReceive(Context context, Intent intent, int pos);

    @Override
    public void onReceive(Context context, Intent intent) {
        handleReceive(context, intent, 0);
    }
}
