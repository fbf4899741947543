/*
 * Gson fills this mutable data holder from push JSON by the listed keys; the receivers pass it to
 * RouteIntentFactory and use it to build notifications.
 */
package com.jaltevia.android.webApp.ui.receiver;

import com.google.gson.annotations.SerializedName;

public class NotificationPayload {

    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;

    @SerializedName("category")
    public String category;

    @SerializedName("url")
    public String url;
    /**
     * Stays 0 when the JSON omits it; the receivers overwrite it with a generated id.
     */
    @SerializedName("notificationId")
    public int notificationId;
}
