// Stand-in for the JPush SDK's cn.jpush.android.api.CmdMessage: the result of a push service
// command. The app reads none of its fields.
package cn.jpush.android.api;

public class CmdMessage {
}
