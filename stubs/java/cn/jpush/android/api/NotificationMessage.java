// Stand-in for the JPush SDK's cn.jpush.android.api.NotificationMessage: a notification's data.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationExtras='" + notificationExtras + "'}";
    }
}
