/*
 * A single callback that takes an Android key code with its KeyEvent and returns a boolean.
 */
package com.jaltevia.android.webApp.ui.web;

import android.view.KeyEvent;

/**
 * 按键事件处理
 */
public interface KeyEventHandler {
    boolean onKey(int keyCode, KeyEvent event);
}
