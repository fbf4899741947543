/*
 * Mutable box for one content string, set by the constructor.
 */
package com.jaltevia.android.webApp.holder;

public class TextHolder {
    public String content;
    public TextHolder(String content) {
        this.content = content;
    }
}
