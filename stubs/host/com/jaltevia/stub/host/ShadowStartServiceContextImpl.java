/*
 * Host-side stand-in for what a device's system does on startService: Robolectric only records the intent.
 * For a service the manifest declares, this shadow also creates the service and hands it the start
 * command on the main thread, as the system does (FileDownloader starts its download service so and is
 * handed its handler from onStartCommand). Other intents keep Robolectric's answer. Registered in
 * src/test/resources/robolectric.properties.
 */
package com.jaltevia.stub.host;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowStartServiceContextImpl extends ShadowContextImpl {

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        ResolveInfo declared = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        if (declared != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    Robolectric.buildService(Class.forName(declared.serviceInfo.name).asSubclass(Service.class), intent).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        return super.startService(intent);
    }
}
