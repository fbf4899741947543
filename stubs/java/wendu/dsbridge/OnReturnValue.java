// Stand-in for DSBridge 3 (com.github.wendux:DSBridge-Android) OnReturnValue, which the registry does not serve.
package wendu.dsbridge;

/**
 * Receives, on the main thread, what a page handler called by DWebView.callHandler returned.
 */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
