/*
 * Lets another object handle a key press and report whether it consumed it.
 */
package com.jaltevia.android.webApp.ui.bridge;

import android.view.KeyEvent;

public interface KeyEventListener
{
    boolean onKey(int keyCode, KeyEvent event);
}
