// Stand-in for the JVerification SDK's cn.jiguang.verifysdk.api.VerifyListener: the result of
// getToken/loginAuth (code, content such as the token, carrier).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
