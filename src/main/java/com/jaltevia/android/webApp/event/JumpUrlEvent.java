/*
 * Event carrying one URL string; no check is made on it.
 */
package com.jaltevia.android.webApp.event;

public class JumpUrlEvent {
    public String url;
    public JumpUrlEvent(String url) {
        this.url = url;
    }
}
