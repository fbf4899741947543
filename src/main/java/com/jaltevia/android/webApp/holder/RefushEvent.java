/*
 * Carries no data; receivers react to the event type alone.
 */
package com.jaltevia.android.webApp.holder;

public class RefushEvent {
    public RefushEvent() {
    }
}
