package com.jaltevia.android.webApp.ui.receiver;

public class NotificationPayload {

    public String a;//title
    public String b;//content

    public String c;

    public String d;//arouter_url
    public int e;//id
}
