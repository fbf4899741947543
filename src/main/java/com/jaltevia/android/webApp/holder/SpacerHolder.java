/*
 * Fieldless class with an empty constructor; instances carry no data.
 */
package com.jaltevia.android.webApp.holder;

public class SpacerHolder {
    public SpacerHolder() {
    }
}
