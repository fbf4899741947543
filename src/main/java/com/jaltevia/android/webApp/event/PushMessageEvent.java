/*
 * Event holding a raw JSON string that receivers parse themselves.
 */
package com.jaltevia.android.webApp.event;

public class PushMessageEvent {
    public String json;
    public PushMessageEvent(String json) {
        this.json = json;
    }
}
