/*
 * Empty marker event; posting it is the whole message.
 */
package com.jaltevia.android.webApp.event;

public class LoginRefushEvent {
    public LoginRefushEvent() {
    }
}
