/*
 * Single hook that navigateWithChooser calls once navigation has been launched.
 */
package com.jaltevia.android.webApp.f.home;

public interface NavigationCallback {
    void onNavigate();
}
