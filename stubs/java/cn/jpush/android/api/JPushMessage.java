// Stand-in for the JPush SDK's cn.jpush.android.api.JPushMessage: the result of a tag/alias/mobile
// number operation. The app reads none of its fields.
package cn.jpush.android.api;

public class JPushMessage {
}
