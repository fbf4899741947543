// Stand-in for the JPush SDK's cn.jpush.android.api.CustomMessage: a custom (pass-through) message.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String title;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{title='" + title + "', message='" + message + "', extra='" + extra + "'}";
    }
}
