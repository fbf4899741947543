/*
 * Opens the system Settings screen through its intent action. NEW_TASK lets a non-Activity context
 * start it, and any launch exception is caught so callers carry on.
 */
package com.jaltevia.android.webApp.dialog;

import android.content.Context;
import android.content.Intent;

public class SettingsLauncher {
    private static final String SETTINGS_ACTION = "android.settings.SETTINGS";

    public static void openSettings(final Context context) {
        Intent intent = new Intent(SETTINGS_ACTION);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
