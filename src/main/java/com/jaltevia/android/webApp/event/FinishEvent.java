/*
 * Empty marker event; its type alone carries the signal.
 */
package com.jaltevia.android.webApp.event;

public class FinishEvent {
    public FinishEvent() {
    }
}
