/*
 * Routes every bind request to the subclass's createBinder, always passing zero as the filter
 * argument.
 */
package com.company.common.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public abstract class BaseService extends Service {

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return createBinder(intent, 0);
    }

    public abstract IBinder createBinder(Intent intent, int filter);
}
