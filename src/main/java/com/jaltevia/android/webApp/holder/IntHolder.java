/*
 * Mutable box for one int, shared and changed through the reference.
 */
package com.jaltevia.android.webApp.holder;

public class IntHolder {
    public int value;
    public IntHolder(int value) {
        this.value = value;
    }
}
