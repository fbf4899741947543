/*
 * Public fields for one push; PushIntentBuilder reads only url.
 */
package com.jaltevia.android.webApp.ui.receiver;

public class PushMessage {
    public String url;

    public String title;
    public String content;
    public String category;

    public int notificationId;
}
