package com.jaltevia.android.webApp.ui.receiver;

import com.google.gson.annotations.SerializedName;

public class NotificationPayload {

    @SerializedName("title")
    public String a;//title
    @SerializedName("content")
    public String b;//content

    @SerializedName("category")
    public String c;

    @SerializedName("url")
    public String d;//arouter_url
    @SerializedName("notificationId")
    public int e;//id
}
