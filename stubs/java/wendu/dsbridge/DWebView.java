// Stand-in for DSBridge 3 (com.github.wendux:DSBridge-Android) DWebView, which the registry does not serve.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView speaking the dsbridge.js protocol.
 * <p>
 * Page to native: the page calls {@code _dsbridge.call("namespace.method", '{"data":arg,"_dscbstub":"dscbN"}')}.
 * The method is looked up by name on the object added under that namespace and must carry
 * {@code @JavascriptInterface}: {@code method(Object)} is synchronous and its return value is
 * returned as {@code {"code":0,"data":...}}; {@code method(Object, CompletionHandler)} is
 * asynchronous and its handler calls the page's {@code window.dscbN} with the result.
 * <p>
 * Native to page: {@link #callHandler} runs {@code window._handleMessageFromNative(...)}; the page
 * answers through the built-in {@code _dsb.returnValue}, which is routed to the OnReturnValue. Calls
 * made before the page's dsbridge.js reports in ({@code _dsb.dsinit}) wait until it does.
 */
public class DWebView extends WebView {

    private static final String TAG = "dsBridge";

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> pendingCalls = new ArrayList<>();
    private int callID = 0;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Unlike DSBridge 3, whose DWebView also installs its own WebChromeClient here to handle the
     * page's alert, confirm and prompt dialogs, this stub leaves the WebView's chrome client as it
     * is.
     */
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, "_dsbridge");
        // The _dsb object here answers only dsinit and returnValue; in DSBridge 3 it also answers
        // built-in page calls such as hasNativeMethod and closePage, which this stub's call()
        // rejects with code -1.
        addJavascriptObject(new Object() {
            @JavascriptInterface
            public void dsinit(Object args) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dispatchPendingCalls();
                    }
                });
            }

            @JavascriptInterface
            public void returnValue(final Object args) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onReturnValue((JSONObject) args);
                    }
                });
            }
        }, "_dsb");
    }

    /**
     * Makes the object's {@code @JavascriptInterface} methods callable from the page as
     * "namespace.method" (or just "method" for a null or empty namespace).
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    /**
     * Calls the page's handler registered under method with args; its return value (or each
     * value an asynchronous handler reports) goes to handler on the main thread.
     */
    @SuppressWarnings("rawtypes")
    public synchronized <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        int id = ++callID;
        if (handler != null) {
            handlerMap.put(id, handler);
        }
        JSONObject info = new JSONObject();
        try {
            info.put("method", method);
            info.put("callbackId", id);
            info.put("data", new JSONArray(args == null ? new ArrayList<Object>() : Arrays.asList(args)).toString());
        } catch (JSONException e) {
            Log.e(TAG, "callHandler " + method, e);
            return;
        }
        String script = "window._handleMessageFromNative(" + info + ")";
        if (pendingCalls != null) {
            pendingCalls.add(script);
        } else {
            evaluate(script);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            pendingCalls = new ArrayList<>();
        }
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url != null && !url.startsWith("javascript:")) {
            pendingCalls = new ArrayList<>();
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void reload() {
        pendingCalls = new ArrayList<>();
        super.reload();
    }

    private synchronized void dispatchPendingCalls() {
        if (pendingCalls != null) {
            for (String script : pendingCalls) {
                evaluate(script);
            }
            pendingCalls = null;
        }
    }

    @SuppressWarnings("unchecked")
    private void onReturnValue(JSONObject result) {
        try {
            int id = result.getInt("id");
            boolean complete = result.getBoolean("complete");
            OnReturnValue handler = handlerMap.get(id);
            Object data = result.has("data") ? result.get("data") : null;
            if (handler != null) {
                handler.onValue(data);
                if (complete) {
                    handlerMap.remove(id);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "returnValue", e);
        }
    }

    private String call(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            String name = methodName.trim();
            int dot = name.lastIndexOf('.');
            String namespace = dot == -1 ? "" : name.substring(0, dot);
            name = name.substring(dot + 1);
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null) {
                Log.e(TAG, "no object added under namespace \"" + namespace + "\" for " + methodName);
                return ret.toString();
            }
            JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
            final String callback = args.has("_dscbstub") ? args.getString("_dscbstub") : null;
            Object arg = args.has("data") ? args.get("data") : null;

            Method method;
            boolean async = true;
            try {
                method = target.getClass().getMethod(name, Object.class, CompletionHandler.class);
            } catch (NoSuchMethodException e) {
                async = false;
                try {
                    method = target.getClass().getMethod(name, Object.class);
                } catch (NoSuchMethodException e2) {
                    Log.e(TAG, "no method \"" + name + "\" (Object[, CompletionHandler]) on " + target.getClass().getName());
                    return ret.toString();
                }
            }
            if (method.getAnnotation(JavascriptInterface.class) == null) {
                Log.e(TAG, "method \"" + name + "\" is not a @JavascriptInterface");
                return ret.toString();
            }
            method.setAccessible(true);
            if (async) {
                method.invoke(target, arg, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        reply(retValue, true);
                    }

                    @Override
                    public void complete() {
                        reply(null, true);
                    }

                    @Override
                    public void setProgressData(Object value) {
                        reply(value, false);
                    }

                    private void reply(Object retValue, boolean complete) {
                        if (callback == null) {
                            return;
                        }
                        try {
                            JSONObject result = new JSONObject();
                            result.put("code", 0);
                            result.put("data", retValue);
                            String script = callback + "(" + result + ".data);";
                            if (complete) {
                                script += "delete window." + callback;
                            }
                            evaluate(script);
                        } catch (JSONException e) {
                            Log.e(TAG, "reply to " + callback, e);
                        }
                    }
                });
                ret.put("code", 0);
            } else {
                Object retData = method.invoke(target, arg);
                ret.put("code", 0);
                ret.put("data", retData);
            }
        } catch (Exception e) {
            Log.e(TAG, "call " + methodName, e);
        }
        return ret.toString();
    }

    private void evaluate(final String script) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
