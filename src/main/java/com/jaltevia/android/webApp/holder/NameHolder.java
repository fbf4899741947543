/*
 * Mutable box for one label string, set by the constructor.
 */
package com.jaltevia.android.webApp.holder;

public class NameHolder {
    public String label;
    public NameHolder(String label) {
        this.label = label;
    }
}
