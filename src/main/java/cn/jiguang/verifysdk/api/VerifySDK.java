/*
 * Runs phone-number token fetching, number verification, pre-login and carrier login. Each public
 * entry point checks the environment (init flag, network, JCore uid, SIM and network type) and
 * sets a per-flow running flag. It then builds a VerifyCall bound to a handler on a shared
 * background HandlerThread, schedules a CODE_TIME_OUT message and runs a task on a five-thread
 * pool. Operator helpers for "CM", "CU" and "CT" answer through the VerifyCall.
 * VerifyResultHandler (token and verify) or LoginResultHandler (login and pre-login) turns raw
 * codes into final ones, encrypts successful tokens, cancels the pending timeout and forwards
 * GOT_RESULT or GOT_LOGIN_RESULT to the main-looper handler. init must succeed before any flow
 * passes checkVerifyEnvironment.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.SdkDebugConfig;
import cn.jiguang.verifysdk.b.AppKeyStore;
import cn.jiguang.verifysdk.b.RequestConfig;
import cn.jiguang.verifysdk.b.VerifyCall;
import cn.jiguang.verifysdk.b.VerifyGate;
import cn.jiguang.verifysdk.b.VerifyTime;
import cn.jiguang.verifysdk.b.VerifyUrls;
import cn.jiguang.verifysdk.d.MobileAuthHelper;
import cn.jiguang.verifysdk.d.TelecomAuthHelper;
import cn.jiguang.verifysdk.d.UnicomAuthHelper;
import cn.jiguang.verifysdk.e.CryptoUtils;
import cn.jiguang.verifysdk.e.HttpRequester;
import cn.jiguang.verifysdk.e.NetworkUtils2;
import cn.jiguang.verifysdk.e.StringUtils;
import cn.jiguang.verifysdk.e.VerifyLog;
import cn.jiguang.verifysdk.e.VersionInfo;

import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.cmic.sso.sdk.activity.OAuthActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 认证流程控制类
 *
 */
public class VerifySDK {

    /**
     * Result codes handed to VerifyListener.onResult and to the handlers as message what values.
     * 1000s are verify outcomes, 2000s token and general failures, 6000s login and 7000s
     * pre-login. 4031 and 4033 are sent when the app key's config lacks the "verify_info" or
     * "logintoken_info" feature.
     */
    public static final int CODE_CONFIG_EXCEPTION = 2011;

    public static final int CODE_CONFIG_INVALID = 2006;

    public static final int CODE_GET_TOKEN_EXCEPTION = 2012;
    public static final int CODE_GET_TOKEN_FAILED = 2001;             /*获取token失败*/
    public static final int CODE_GET_TOKEN_SUCCEED = 2000;            /*获取token成功*/
    public static final int CODE_INIT_FAILED = 2002;                   /*初始化失败*/
    public static final int CODE_INTERNAL_ENCRYPT_ERROR = 2014;
    public static final int CODE_IS_GET_TOKEN_RUNNING = 2008;
    public static final int CODE_IS_LOGIN_RUNNING = 6004;
    public static final int CODE_IS_PRE_LOGIN_RUNNING = 7002;
    public static final int CODE_IS_VERIFY_RUNNING = 2009;
    public static final int CODE_LOGIN_CANCLED = 6002;                          /*授权登录取消*/
    public static final int CODE_LOGIN_FAILED = 6001;                           /*授权登录失败*/
    public static final int CODE_LOGIN_SUCCEED = 6000;                          /*授权登录成功*/
    public static final int CODE_LOGIN_UI_ERROR = 6003;                         /*显示授权登录页面错误*/
    public static final int CODE_MISSING_UID = 2004;                   /*注册jcore失败，没获取到uid*/
    public static final int CODE_NETWORK_NOT_SUPPORT_ERROR = 2016;
    public static final int CODE_NET_EXCEPTION = 2013;
    public static final int CODE_NOT_LOGIN_USER = 4033;
    public static final int CODE_NOT_VERIFY_USER = 4031;
    public static final int CODE_NO_NETWORK = 2003;                   /*无可用网络*/
    public static final int CODE_NO_READ_PHONE_PERMISSION = 2010;
    public static final int CODE_PRE_LOGIN_FAILED = 7001;
    public static final int CODE_PRE_LOGIN_SUCCEED = 7000;
    public static final int CODE_TIME_OUT = 2005;                    /*请求超时*/
    public static final int CODE_VERIFY_CONSISTENT = 1000;             /*token校验结果一致*/
    public static final int CODE_VERIFY_EXCEPTION = 2007;
    public static final int CODE_VERIFY_NOT_CONSISTENT = 1001;          /*token校验结果不一致*/

    /**
     * Caller timeouts in getToken and preLogin are clamped to this range. 500 becomes 3000, 5000
     * stays 5000, and anything above 10000 falls back to the 10000 default.
     */
    public static final int CUSTOM_TIME_OUT_MAX = 10000;        /*最大超时10s*/
    public static final int CUSTOM_TIME_OUT_MIN = 3000;         /*最小超时3s*/

    /**
     * what values of the messages the result handlers send to mainHandler, with the final result
     * code carried in arg1.
     */
    private static final int GOT_LOGIN_RESULT = 12;
    private static final int GOT_RESULT = 11;

    /**
     * loginAuth schedules its timeout with this fixed value and takes no timeout from the caller.
     */
    public static final long LOGIN_TIME_OUT = 15000;         /*登录超时15s*/
    public static final long PRE_LOGIN_TIME_OUT = 15000;         /*预取号超时15s*/
    private static final String TAG = "JVerificationInterface";

    /**
     * Timeout scheduled by verifyNumber, which also takes no timeout from the caller.
     */
    private static final long TIME_OUT = 30000;         /*超时30s*/

    /**
     * These strings double as the feature keys checked with config.supports and as the report type
     * passed to JCoreInterface.fillBaseReport through currentVerifyType.
     */
    public static final String VERIFY_TYPE_LOGIN = "logintoken_info";   /*运营商授权*/
    public static final String VERIFY_TYPE_MOBILE = "verify_info";   /*校验*/
    public static final String VERIFY_TYPE_PRE_LOGIN = "prelogin_info";   /*预登录*/
    /**
     * Per-operator token failure codes. In VerifyResultHandler they make the call pick another
     * operator and try again. In LoginResultHandler they map to login or pre-login failure.
     * WHAT_CU_GET_TOKEN is posted to mainHandler instead of calling the CU helper on the worker
     * thread.
     */
    public static final int WHAT_CM_TOKEN_FAIL = 1;
    public static final int WHAT_CT_TOKEN_FAIL = 3;
    public static final int WHAT_CU_GET_TOKEN = 10;
    public static final int WHAT_CU_TOKEN_FAIL = 2;


    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile VerifySDK instance;
    /**
     * Serialises the JCore initialisation block in init across threads.
     */
    private static final Object lock = new Object();
    /**
     * Application context stored by init. It stays null until init is first called with a non-null
     * context, which is why setCMDebug checks it.
     */
    private Context context;
    /**
     * Cached by a successful init. callOperator uses it directly for "CT" tokens, so init must
     * have completed first.
     */
    private TelecomAuthHelper ctAuthHelper;
    /**
     * Set at the start of each public flow, before any check, so that failure reports from
     * reportErrorInfo are tagged with the flow that failed.
     */
    private String currentVerifyType;
    private Handler handler;
    /**
     * One thread shared by getHandler and getLoginHandler. Whichever runs first while it is dead
     * or missing starts a new one.
     */
    private HandlerThread handlerThread;
    private Handler loginHandler;
    private String logoNameCM;
    private String logoNameCT;
    private String logoNameCU;
    private JVerifyUIConfig uiConfig;
    /**
     * Set only after a flow passes its checks. LoginResultHandler reads it to decide whether
     * shared failure codes mean login or pre-login.
     */
    String verifyType;
    /**
     * Worker pool that runs the token, verify, pre-login and login tasks, at most five at a time.
     */
    private ExecutorService VERIFYCATION_EXECUTOR = Executors.newFixedThreadPool(5);
    ExecutorService TIMEOUT_EXECUTOR = Executors.newSingleThreadExecutor();
    private boolean cmSucceed = false;
    private boolean cuSucceed = false;
    private Boolean timeOutLock = new Boolean(false);
    /**
     * Becomes true only when JCore init succeeds and all three operator helpers are available.
     * checkVerifyEnvironment rejects every flow while it is false.
     */
    private final AtomicBoolean init = new AtomicBoolean();
    private boolean cmDebugMode = false;

    /**
     * Guards against a second request of the same kind while one is pending. getToken and
     * verifyNumber set their flag to true before scheduling work and reset it in their catch
     * blocks.
     */
    boolean isGetTokenRunning = false;
    /**
     * Maps a token to the operator name it came from. verifyNumber takes the direct-verify path
     * only for tokens present here, and VerifyNumberTask reads the operator back from it.
     */
    Map<String, String> tokenMap = new HashMap<>();
    boolean isVerifyRunning = false;
    boolean isPreLoginRunning = false;
    boolean isLoginRunning = false;

    /**
     * Receives final results (GOT_RESULT, GOT_LOGIN_RESULT) and the CU token request on the main
     * thread.
     */
    private Handler mainHandler = new MainHandler(this, Looper.getMainLooper());



    private VerifySDK() {
    }

    /**
     * Starts carrier login for the given operator with that operator's logo and loginConfig
     * credentials. "CT" uses secondAppId/Key, "CM" uses cmAppId/Key and "CU" uses thirdAppId/Key.
     * An unrecognised operator, or a null CM or CU helper, ends in CODE_LOGIN_FAILED.
     */
    final void callLogin(RequestConfig config, String operator, VerifyCall verifyCall) {
        VerifyLog.debug(TAG, "callLogin  11 ,operator is :" + operator);
        if ("CT".equals(operator)) {
            TelecomAuthHelper telecomHelper = TelecomAuthHelper.getInstance();
            if (null != telecomHelper) {
                telecomHelper.setLogo(logoNameCT);
                telecomHelper.loginAuth(context, config.loginConfig.secondAppId, config.loginConfig.secondAppKey, verifyCall);
                return;
            }
        }else {
            if ("CM".equals(operator)) {
                MobileAuthHelper mobileHelper = MobileAuthHelper.getInstance(context);
                if (null != mobileHelper) {
                    // The CM path needs READ_PHONE_STATE. The code is written into verifyTime
                    // before sendResult so the timing record carries the same code as the result.
                    if (NetworkUtils2.lacksPhoneStatePermission(verifyCall.context)) {
                        verifyCall.verifyTime.code = VerifySDK.CODE_NO_READ_PHONE_PERMISSION;
                        verifyCall.content = "don't have READ_PHONE_STATE permission";
                        verifyCall.sendResult(CODE_NO_READ_PHONE_PERMISSION);
                        return;
                    }
                    VerifyLog.debug(TAG, "callLogin ,operator is :" + operator);
                    mobileHelper.setLogo(logoNameCM);
                    mobileHelper.loginAuth(config.loginConfig.cmAppId, config.loginConfig.cmAppKey, verifyCall);
                    return;
                }
            }else if ("CU".equals(operator)) {
                UnicomAuthHelper unicomHelper = UnicomAuthHelper.getInstance(context);
                if (null != unicomHelper) {
                    unicomHelper.setLogo(logoNameCU);
                    unicomHelper.loginAuth(config.loginConfig.thirdAppId, config.loginConfig.thirdAppKey, verifyCall);
                    return;
                }
            }
            verifyCall.sendResult(CODE_LOGIN_FAILED);
        }

    }

    /**
     * Routes a token request by operator using tokenConfig credentials. "CT" goes straight to the
     * cached ctAuthHelper with thirdAppId/Key. "CM" uses cmAppId/Key. "CU" is posted to the main
     * thread, and any other value, including null, sends CODE_GET_TOKEN_FAILED.
     */
    private void callOperator(RequestConfig config, String netOperator, VerifyCall verifyCall) {
        if ("CT".equals(netOperator)) {
            ctAuthHelper.getToken(verifyCall.context, config.tokenConfig.thirdAppId, config.tokenConfig.thirdAppKey, verifyCall);
            return;
        }else if ("CM".equals(netOperator)) {
            MobileAuthHelper mobileHelper = MobileAuthHelper.getInstance(context);
            if (null != mobileHelper) {
                mobileHelper.getToken(config.tokenConfig.cmAppId, config.tokenConfig.cmAppKey, verifyCall);
                return;
            }
            // A missing CM helper is reported as WHAT_CM_TOKEN_FAIL rather than a final failure,
            // so VerifyResultHandler can try another operator.
            verifyCall.sendResult(WHAT_CM_TOKEN_FAIL);
            return;
        }else if ("CU".equals(netOperator)) {
            send2MainHandler(verifyCall, WHAT_CU_GET_TOKEN, 0);
            return;
        }
        verifyCall.sendResult(CODE_GET_TOKEN_FAILED);
    }

    /**
     * Same operator and credential mapping as callLogin, but for pre-login, passing null as the
     * helpers' last argument. A call without a config ends at once with CODE_CONFIG_INVALID.
     */
    private void callPreLogin(String operator, VerifyCall verifyCall) {
        VerifyLog.debug(TAG, "callPreLogin  ,operator is :" + operator);
        RequestConfig config = verifyCall.config;
        if (null == config) {
            verifyCall.sendResult(CODE_CONFIG_INVALID);
            return;
        }
        if ("CT".equals(operator)) {
            TelecomAuthHelper telecomHelper = TelecomAuthHelper.getInstance();
            if (null != telecomHelper) {
                telecomHelper.preLogin(context, config.loginConfig.secondAppId, config.loginConfig.secondAppKey, verifyCall, null);
                return;
            }
        }else {
            if ("CM".equals(operator)) {
                MobileAuthHelper mobileHelper = MobileAuthHelper.getInstance(context);
                if (null != mobileHelper) {
                    if (NetworkUtils2.lacksPhoneStatePermission(verifyCall.context)) {
                        verifyCall.verifyTime.code = VerifySDK.CODE_NO_READ_PHONE_PERMISSION;
                        verifyCall.content = "don't have READ_PHONE_STATE permission";
                        verifyCall.sendResult(CODE_NO_READ_PHONE_PERMISSION);
                        return;
                    }
                    VerifyLog.debug(TAG, "callPreLogin ,operator is :" + operator);
                    mobileHelper.preLogin(config.loginConfig.cmAppId, config.loginConfig.cmAppKey, verifyCall, null);
                    return;
                }
            }else if ("CU".equals(operator)) {
                UnicomAuthHelper unicomHelper = UnicomAuthHelper.getInstance(context);
                if (null != unicomHelper) {
                    unicomHelper.preLogin(config.loginConfig.thirdAppId, config.loginConfig.thirdAppKey, verifyCall, null);
                    return;
                }
            }
            verifyCall.sendResult(CODE_PRE_LOGIN_FAILED);
        }
    }

    /**
     * Compares the stored app key with JCore's current one. An empty value, the literal text
     * "null", or a case-insensitive mismatch clears the store and saves the new key. Stored "abc"
     * against current "ABC" counts as unchanged.
     */
    private void checkAppKeyChanged(Context context) {
        String oldKey = AppKeyStore.getInstance().getAppKey(context);
        String newAppKey = JCoreInterface.getAppKey();
        if (StringUtils.isEmpty(oldKey)
                || "null".equals(oldKey)
                || !oldKey.equalsIgnoreCase(newAppKey)) {
            VerifyLog.info(TAG, "We found the appKey is changed, will re-register");

            AppKeyStore.getInstance().clear(context);
            AppKeyStore.getInstance().saveAppKey(context, newAppKey);
        }
    }

    /**
     * Login and pre-login need three activities declared in the manifest. The first missing one
     * logs, reports CODE_INIT_FAILED to the listener if there is one, and stops the check.
     */
    private boolean checkManifest(final VerifyListener verifyListener) {
        if (!NetworkUtils2.hasActivity(this.context, CtLoginActivity.class)) {
            VerifyLog.severe(TAG, "AndroidManifest.xml missing required activity: " +
                    CtLoginActivity.class.getCanonicalName());
            if (null != verifyListener) verifyListener.onResult(CODE_INIT_FAILED, "sdk init failed", null);
            return false;
        }
        if (!NetworkUtils2.hasActivity(this.context, OAuthActivity.class)) {
            VerifyLog.severe(TAG, "AndroidManifest.xml missing required activity: " +
                    OAuthActivity.class.getCanonicalName());
            if (null != verifyListener) verifyListener.onResult(CODE_INIT_FAILED, "sdk init failed", null);
            return false;
        }
        if (!NetworkUtils2.hasActivity(this.context, LoginAuthActivity.class)) {
            VerifyLog.severe(TAG, "AndroidManifest.xml missing required activity: " +
                    LoginAuthActivity.class.getCanonicalName());
            if (null != verifyListener) verifyListener.onResult(CODE_INIT_FAILED, "sdk init failed", null);
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order and the first failure both calls the listener and sends a
     * report. The listener is called without a null check. Because the init flag is tested first,
     * the later init(context) call returns true at once whenever that line is reached.
     */
    private boolean checkVerifyEnvironment(final Context context, final VerifyListener verifyListener) {
        if (!this.init.get()) {
            verifyListener.onResult(CODE_INIT_FAILED, "sdk init failed", null);
            reportInitError(context);
            return false;
        }
        if (!this.init(context)) {
            verifyListener.onResult(CODE_INIT_FAILED, "sdk init failed", null);
            reportInitError(context);
            return false;
        }
        if (!NetworkUtils2.isNetworkReachable(context)) {
            verifyListener.onResult(CODE_NO_NETWORK, "network not reachable", null);
            reportNetworkError(context);
            return false;
        }
        // A uid of 0 means JCore has not finished registering. Registration is triggered here so a
        // later retry can get past this check, but the current request still fails with
        // CODE_MISSING_UID.
        if (0 == JCoreInterface.getUid()) {
            JCoreInterface.register(context);
            VerifyLog.info(TAG, "get uid failed");
            reportFaildUid(context);
            verifyListener.onResult(CODE_MISSING_UID, "get uid failed", null);
            return false;
        }
        if (!this.checkVerifyEnable(context)) {
            verifyListener.onResult(CODE_NETWORK_NOT_SUPPORT_ERROR, "network type not supported", null);
            reportErrorInfo(context, CODE_NETWORK_NOT_SUPPORT_ERROR, "network type not supported");
            return false;
        }
        return true;
    }

    /**
     * Fetches a CU token with tokenConfig secondAppId/Key. A null config or null helper sends
     * WHAT_CU_TOKEN_FAIL so the failure can be rerouted to another operator.
     */
    final void cuGetToken(VerifyCall verifyCall) {
        RequestConfig config = verifyCall.config;
        if (null != config) {
            UnicomAuthHelper unicomHelper = UnicomAuthHelper.getInstance(this.context);
            if (null != unicomHelper) {
                unicomHelper.getToken(config.tokenConfig.secondAppId, config.tokenConfig.secondAppKey, verifyCall);
                return;
            }
        }
        verifyCall.sendResult(WHAT_CU_TOKEN_FAIL);
    }

    /**
     * Lazily starts the shared thread when it is missing or dead and binds a new
     * VerifyResultHandler to its looper. HandlerThread.getLooper waits for a started thread's
     * looper, and the main looper is only a fallback when it still returns null.
     */
    private Handler getHandler() {
        if (null == this.handler || null == this.handlerThread || !this.handlerThread.isAlive()) {
            if (null == this.handlerThread || !this.handlerThread.isAlive()) {
                this.handlerThread = new VerifyHandlerThread("VERIFY_HANDLE");
                this.handlerThread.start();
            }
            Looper looper = this.handlerThread.getLooper();
            this.handler = new VerifySDK.VerifyResultHandler((null != looper) ? looper : Looper.getMainLooper());
        }
        return this.handler;
    }

    /**
     * Double-checked lock on the class object. The volatile field makes the unsynchronised first
     * read see a fully built instance.
     */
    public static VerifySDK getInstance() {
        if (null == instance) {
            synchronized (VerifySDK.class) {
                if (null == instance) {
                    instance = new VerifySDK();
                }
            }
        }
        return instance;
    }

    /**
     * Same lazy thread handling as getHandler, but it builds a LoginResultHandler, which pre-login
     * and login use to translate their results.
     */
    private Handler getLoginHandler() {
        if (null == this.loginHandler || null == this.handlerThread || !this.handlerThread.isAlive()) {
            if (null == this.handlerThread || !this.handlerThread.isAlive()) {
                this.handlerThread = new VerifyHandlerThread("VERIFY_HANDLE");
                this.handlerThread.start();
            }
            Looper looper = this.handlerThread.getLooper();
            this.loginHandler = new VerifySDK.LoginResultHandler((null != looper) ? looper : Looper.getMainLooper());
        }
        return this.loginHandler;
    }

    /**
     * Shared by the first token attempt and the config-reload retry. isCache is forwarded to
     * VerifyGate.checkConfig, which returns false when it rejects the request. The config must
     * also list "verify_info", and pickOperator turns the device's operator into the one that
     * callOperator dispatches on.
     */
    private void getToken(final boolean isCache, final VerifyCall verifyCall) {
        if (!VerifyGate.getInstance().checkConfig(isCache, VERIFY_TYPE_MOBILE, verifyCall))
            return;

        if (!verifyCall.config.supports("verify_info")) {
            verifyCall.content = "appkey is not support verify";
            verifyCall.sendResult(CODE_NOT_VERIFY_USER);
            return;
        }

        String operator = NetworkUtils2.getNetOperator(verifyCall.context);
        VerifyLog.debug(TAG, "android get net operator=" + operator);
        String netOperator = verifyCall.pickOperator(operator);
        this.callOperator(verifyCall.config, netOperator, verifyCall);

    }

    /**
     * Posts appKey, phone, token, operator, platform and uid as JSON to the verify URL and sends
     * exactly one result. A null response or any thrown error keeps CODE_VERIFY_EXCEPTION with a
     * message in content. Otherwise the server code is passed through, and a reply of (3003, body)
     * becomes CODE_NET_EXCEPTION with body as content.
     */
    final void realVerifyNumber(String token, String phone, String operator, VerifyCall verifyCall) {
        String verifyUrl = VerifyUrls.getVerifyUrl();
        int code = CODE_VERIFY_EXCEPTION;
        try {
            verifyCall.operator = operator;

            String appKey = JCoreInterface.getAppKey();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appKey", appKey);
            jsonObject.put("phone", phone);
            jsonObject.put("token", token);
            jsonObject.put("operator", operator);
            jsonObject.put("platform", "a");
            jsonObject.put("uid", JCoreInterface.getUid());

            HttpRequester httpRequester = new HttpRequester(verifyUrl);
            VerifyLog.debug(TAG, "start verify number, phone=" + phone + " at " + verifyUrl);

            // The first element of the pair is the result code and the second becomes the call's
            // content.
            Pair<Integer, String> pair = httpRequester.post(jsonObject.toString(), appKey, false);
            if (null != pair) {
                VerifyLog.debug(TAG, "verify number, code=" + pair.first + " content=" + pair.second);
                int netCode = (Integer) pair.first;
                // These four response codes are all folded into CODE_NET_EXCEPTION. Any other
                // code, including success codes, reaches the listener unchanged.
                if (netCode == 2998
                        || netCode == 3001
                        || netCode == 3003
                        || netCode == 3004) {
                    netCode = VerifySDK.CODE_NET_EXCEPTION;
                }
                code = netCode;
                verifyCall.content = (String) pair.second;
            } else {
                verifyCall.content = "http error, can't get response";
            }
        } catch (Throwable th) {
            VerifyLog.error(TAG, "phone validate e:" + th);
            verifyCall.content = th.toString();
        }
        verifyCall.sendResult(code);
    }

    /**
     * Sends a failure report with the code, message and time in whole seconds, tagged with
     * currentVerifyType. Reporting errors are only logged, so a failed report never breaks the
     * calling flow.
     */
    private void reportErrorInfo(Context context, int i, String str) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("code", i);
            jSONObject.put("message", str);
            jSONObject.put("time", System.currentTimeMillis() / 1000L);
            JSONObject fillBaseReport = JCoreInterface.fillBaseReport(jSONObject, this.currentVerifyType);
            VerifyLog.debug(TAG, "report=" + fillBaseReport.toString());
            JCoreInterface.report(context, fillBaseReport, true);
        } catch (Throwable th) {
            VerifyLog.debugError(TAG, "reportErrorInfo error:" + th);
        }
    }

    private void reportFaildUid(Context context) {
        reportErrorInfo(context, CODE_MISSING_UID, "get uid failed");
    }

    private void reportInitError(Context context) {
        reportErrorInfo(context, CODE_INIT_FAILED, "sdk init failed");
    }

    private void reportNetworkError(Context context) {
        reportErrorInfo(context, CODE_NO_NETWORK, "network not reachable");
    }

    private void reportTokenRunningError(Context context) {
        reportErrorInfo(context, CODE_IS_GET_TOKEN_RUNNING, "Token requesting, please try again later");
    }

    private void reportVerifyRuningError(Context context) {
        reportErrorInfo(context, CODE_IS_VERIFY_RUNNING, "verifying, please try again later");
    }

    /**
     * Wraps the call, what and arg1 in a pooled Message for the main-looper handler.
     */
    private void send2MainHandler(final VerifyCall obj, final int what, final int arg1) {
        Message message = Message.obtain();
        message.obj = obj;
        message.what = what;
        message.arg1 = arg1;
        this.mainHandler.sendMessage(message);
    }

    /**
     * Also sets SdkDebugConfig.debug, which init passes to the CM helper, so it must be called
     * before init for that helper to get it.
     */
    public static void setDebugMode(boolean debugMode) {
        JCoreInterface.setDebugMode(debugMode);
        SdkDebugConfig.debug = debugMode;
    }

    /**
     * Requires a valid SIM, airplane mode off and mobile data on. An unknown operator (null) or
     * network type 0 is then accepted without further checks. Otherwise "CM" needs type 2 or
     * above, "CU" 3 or above and "CT" 4 or above, so "CU" with type 2 is rejected.
     */
    public boolean checkVerifyEnable(Context context) {
        boolean simcard = NetworkUtils2.isSimCardValid(context);
        if (!simcard) {
            VerifyLog.info(TAG, "mobile sim card is invalid!");
            return false;
        }

        boolean airplan = NetworkUtils2.isAirplaneModeOn(context);
        if(airplan) {
            VerifyLog.info(TAG, "mobile airplane mode is open!");
            return false;
        } 

        boolean isMobileEnable = NetworkUtils2.isMobileNetworkEnabled(context);
        if(!isMobileEnable) {
            VerifyLog.info(TAG, "mobile network is invalid");
            return false;
        }

        String operator = NetworkUtils2.getNetOperator(context);
        int netType = NetworkUtils2.getNetworkType(context);
        if (null == operator)
            return true;
        if (netType == 0)
            return true;
        VerifyLog.debug(TAG, "check netOperator is :" + operator + ",  network type :" + netType);
        if (operator.equals("CM") && netType >= 2) {
            return true;
        }
        if (operator.equals("CU") && netType >= 3) {
            return true;
        }
        if (operator.equals("CT")) {
            if (netType >= 4)
                return true;
        }
        return false;
    }

    /**
     * Builds and keeps a default config on first use when the app has not set one.
     */
    public JVerifyUIConfig getCustomUIConfig() {
        if (uiConfig == null) {
            uiConfig = new JVerifyUIConfig.Builder().build();
        }
        return uiConfig;
    }

    /**
     * Public token request. The running flag is set before the task is queued, and the timeout
     * message is scheduled before execution so a result can always cancel it. Any thrown error
     * clears the flag and reports CODE_GET_TOKEN_EXCEPTION with the error text.
     */
    public void getToken(Context context, int timeout, VerifyListener verifyListener) {
        try {
            currentVerifyType = VERIFY_TYPE_MOBILE;

            if (!checkVerifyEnvironment(context, verifyListener)) {
                return;
            }

            // A second request while one is pending is turned away and reported, and the pending
            // request carries on untouched.
            if (isGetTokenRunning) {
                verifyListener.onResult(CODE_IS_GET_TOKEN_RUNNING, "Token requesting, please try again later", null);
                reportTokenRunningError(context);
                return;
            }

            verifyType = VERIFY_TYPE_MOBILE;

            Handler handler = getHandler();
            VerifyCall verifyCall = new VerifyCall(context, handler);
            isGetTokenRunning = true;
            verifyCall.setCallback(new TokenCallback(this, verifyCall, verifyListener));
            // Start time is kept in whole seconds.
            verifyCall.verifyTime = new VerifyTime(System.currentTimeMillis() / 1000L);
            int delay = 10000;
            if (timeout < CUSTOM_TIME_OUT_MIN) {
                delay = CUSTOM_TIME_OUT_MIN;
            } else if (timeout <= CUSTOM_TIME_OUT_MAX) 
                    delay = timeout;
            verifyCall.sendDelayed(CODE_TIME_OUT, delay);
            VERIFYCATION_EXECUTOR.execute(new TokenTaskRunnable(this, verifyCall, delay));

        } catch (Throwable th) {
            isGetTokenRunning = false;
            VerifyLog.error(TAG, "getToken e：" + th);
            verifyListener.onResult(CODE_GET_TOKEN_EXCEPTION, th.toString(), null);
        }
    }

    /**
     * Does the setup once. After success it returns true without doing anything, and after failure
     * the flag stays false so a later call retries. It keeps only the application context, runs
     * JCore init under the lock, and requires the CM, CU and CT helpers in that order, stopping at
     * the first missing one. Only full success registers with JCore.
     */
    public boolean init(Context context) {
        if (this.init.get()) return true;
        if (null == context) {
            VerifyLog.warn(TAG, "init failed because context is null");
            return false;
        }
        VerifyLog.info(TAG, "JVerificationInterface init..." + "version:" + VersionInfo.version + " ,buildId:" + (VersionInfo.buildIdPrefix + VersionInfo.buildIdSuffix));
        Context applicationContext = context.getApplicationContext();
        // Stored before JCore init runs, so the context is kept even when init then fails.
        this.context = applicationContext;
        synchronized (lock) {
            if (!JCoreInterface.init(this.context, true)) {
                VerifyLog.warn(TAG, "init failed, please check integration");
                return false;
            }
            checkAppKeyChanged(applicationContext);
            MobileAuthHelper mobileHelper = MobileAuthHelper.getInstance(applicationContext);
            this.cmSucceed = null != mobileHelper;
            if (this.cmSucceed) {
                mobileHelper.setDebug(SdkDebugConfig.debug);
                UnicomAuthHelper uniHelper = UnicomAuthHelper.getInstance(applicationContext);
                this.cuSucceed = null != uniHelper;
                if (cuSucceed) {
                    this.ctAuthHelper = TelecomAuthHelper.getInstance();
                    boolean ctSucceed = ctAuthHelper != null;
                    if (ctSucceed) {
                        VerifyLog.info(TAG, "init sdk result: cm=" + this.cmSucceed + " cu=" + this.cuSucceed + " ct=" + ctSucceed);
                        this.init.set(true);
                        VerifyLog.info(TAG, "init sdk done");
                        JCoreInterface.register(applicationContext);
                        return true;
                    } else {
                        VerifyLog.info(TAG, "init sdk failed: ct init failed");
                        return false;
                    }
                }
                VerifyLog.info(TAG, "init sdk failed: cu init failed");
                return false;
            }
            VerifyLog.info(TAG, "init sdk failed: cm init failed");
            return false;
        }
    }

    /**
     * Rejects the request while a pre-login or another login is pending. It then uses the login
     * handler with the fixed 15 s timeout and runs LoginAuthTask on the pool. Errors thrown here
     * are only logged and the listener receives no callback for them.
     */
    public void loginAuth(Context context, VerifyListener verifyListener) {
        try {
            currentVerifyType = VERIFY_TYPE_LOGIN;

            if (!checkVerifyEnvironment(context, verifyListener)) {
                    return;
            }

            if (!checkManifest(verifyListener)) return;

            if (this.isPreLoginRunning) {
                verifyListener.onResult(CODE_IS_PRE_LOGIN_RUNNING, "preLogin requesting, please try again later", null);
                reportErrorInfo(context, VerifySDK.CODE_IS_PRE_LOGIN_RUNNING, "preLogin requesting, please try again later");
                return;
            }else if (this.isLoginRunning) {
                verifyListener.onResult(CODE_IS_LOGIN_RUNNING, "authorization requesting, please try again later", null);
                reportErrorInfo(context, VerifySDK.CODE_IS_LOGIN_RUNNING, "authorization requesting, please try again later");
                return;
            }

            this.isLoginRunning = true;
            verifyType = VERIFY_TYPE_LOGIN;
            Handler loginHandler = this.getLoginHandler();

            VerifyCall verifyCall = new VerifyCall(context, loginHandler);

            VerifyLog.debug(TAG, "loginAuth verifyCall:" + verifyCall);
            verifyCall.setCallback(new LoginCallback(this, verifyCall, verifyListener));
            verifyCall.verifyTime = new VerifyTime(System.currentTimeMillis() / 1000);
            verifyCall.sendDelayed(CODE_TIME_OUT, LOGIN_TIME_OUT);
            this.VERIFYCATION_EXECUTOR.execute(new LoginAuthTask(this, verifyCall));
        } catch (Throwable th) {
            VerifyLog.debug(TAG, "loginAuth error:" + th);
        }
    }

    /**
     * Pre-login refuses to start while either pre-login or login is pending. It uses the same
     * clamped timeout as getToken and the login handler, so its results are translated by
     * LoginResultHandler.
     */
    public void preLogin(Context context, int timeout, VerifyListener verifyListener) {
        try {
            currentVerifyType = VERIFY_TYPE_PRE_LOGIN;

            if (!checkVerifyEnvironment(context, verifyListener)) return;

            if (!checkManifest(verifyListener)) return;

            if (isPreLoginRunning || isLoginRunning) {
                if (verifyListener != null) {
                    verifyListener.onResult(CODE_IS_PRE_LOGIN_RUNNING, "preLogin requesting, please try again later", null);
                }

                reportErrorInfo(context, VerifySDK.CODE_IS_PRE_LOGIN_RUNNING, "preLogin requesting, please try again later");
                return;
            }
            isPreLoginRunning = true;
            verifyType = VERIFY_TYPE_PRE_LOGIN;
            Handler handler = getLoginHandler();
            VerifyCall verifyCall = new VerifyCall(context, handler);
            verifyCall.setCallback(new PreLoginCallback(this, verifyCall, verifyListener));
            verifyCall.verifyTime = new VerifyTime(System.currentTimeMillis() / 1000);
            VerifyLog.debug(TAG, "preLogin verifyCall:" + verifyCall);
            // Clamp example: timeout 2000 gives 3000, 8000 stays 8000, 15000 gives the 10000
            // default.
            int delay = 10000;
            if (timeout < CUSTOM_TIME_OUT_MIN) {
                delay = CUSTOM_TIME_OUT_MIN;
            } else if (timeout <= CUSTOM_TIME_OUT_MAX) {
                delay = timeout;
            } 
            verifyCall.sendDelayed(CODE_TIME_OUT, delay);
            VERIFYCATION_EXECUTOR.execute(new PreLoginRunnable(this, verifyCall, delay));

        }catch (Throwable th){
            VerifyLog.severe(TAG, "preLogin unknown error :" + th.getMessage());
        }

    }

    /**
     * Stores the flag and applies it to the CM helper at once, but only when init has already set
     * the context.
     */
    public void setCMDebug(boolean isDebug) {
        this.cmDebugMode = isDebug;
        if (null != this.context) {
            MobileAuthHelper mobileHelper = MobileAuthHelper.getInstance(this.context);
            if (null != mobileHelper) {
                mobileHelper.setDebug(isDebug);
            }
        }
    }

    /**
     * Replaces the config returned by getCustomUIConfig. Passing null makes the next
     * getCustomUIConfig build a default again.
     */
    public void setCustomUIWithConfig(JVerifyUIConfig jVerifyUIConfig) {
        this.uiConfig = jVerifyUIConfig;
    }

    /**
     * 当所有运营商 logo 文件名相同时调用
     */
    public void setLoginAuthLogo(String res){
        // The same logo name is used for all three operators when callLogin runs.
        this.logoNameCT = res;
        this.logoNameCU = res;
        this.logoNameCM = res;
    }

    /**
     * Per-operator logo names, read by callLogin for the matching helper.
     */
    public void setLoginAuthLogo(String resCM, String resCU, String resCT){
        this.logoNameCM = resCM;
        this.logoNameCU = resCU;
        this.logoNameCT = resCT;
    }

    /**
     * A token counts as usable only when it is non-empty and present in tokenMap. Then
     * VerifyNumberByTokenTask verifies it directly; otherwise VerifyNoTokenTask runs with a start
     * time recorded. Unlike getToken, a busy rejection here is not reported. The 30 s timeout is
     * scheduled before either task is queued.
     */
    public void verifyNumber(Context context, String token, String phone, VerifyListener verifyListener) {
        try {
            currentVerifyType = VERIFY_TYPE_MOBILE;

            if (!checkVerifyEnvironment(context, verifyListener)) return;

            if (this.isVerifyRunning) {
                verifyListener.onResult(CODE_IS_VERIFY_RUNNING, "verifying, please try again later", null);
                return;
            }

            verifyType = VERIFY_TYPE_MOBILE;
            Handler handler = getHandler();
            VerifyCall verifyCall = new VerifyCall(context, handler);
            this.isVerifyRunning = true;
            verifyCall.setCallback(new VerifyNumberCallback(this, phone, verifyCall, verifyListener));
            // The no-argument VerifyTime gets its start time only on the no-token path.
            verifyCall.verifyTime = new VerifyTime();
            verifyCall.sendDelayed(CODE_TIME_OUT, TIME_OUT);
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(this.tokenMap.get(token))) {
                this.VERIFYCATION_EXECUTOR.execute(new VerifyNumberByTokenTask(this, token, phone, verifyCall));
            } else {
                verifyCall.verifyTime.startTime = System.currentTimeMillis() / 1000L;
                this.VERIFYCATION_EXECUTOR.execute(new VerifyNoTokenTask(this, verifyCall));
            }
        } catch (Throwable th) {
            this.isVerifyRunning = false;
            VerifyLog.error(TAG, "verifyNumber e：" + th);
            verifyListener.onResult(CODE_VERIFY_EXCEPTION, th.toString(), null);
        }
    }

    /**
     * Pre-login work as a Callable. It checks the cached config for the login feature, sends
     * CODE_NOT_LOGIN_USER when "logintoken_info" is missing, then dispatches by the device's
     * operator. Any failure returns false; errors thrown inside are only logged.
     */
    class PreLoginTask implements Callable {

        private VerifyCall verifyCall;

        public PreLoginTask(final VerifyCall verifyCall) {
            this.verifyCall = verifyCall;
        }

        public Boolean runPreLogin() {
            try {
                if (!VerifyGate.getInstance().checkConfig(true, VERIFY_TYPE_LOGIN, this.verifyCall))
                    return false;

                if (null == this.verifyCall) return false;

                if (!this.verifyCall.config.supports("logintoken_info")) {
                    this.verifyCall.content = "appkey is not support login";
                    this.verifyCall.sendResult(CODE_NOT_LOGIN_USER);
                    return false;
                }

                String operator = NetworkUtils2.getNetOperator(this.verifyCall.context);
                VerifyLog.debug(TAG, "android get net operator=" + operator);
                callPreLogin(operator, this.verifyCall);
                return true;
            } catch (Throwable th) {
                VerifyLog.debugError(TAG, "run PreLoginTaskCallable error:" + th);
                return false;
            }
        }

        @Override
        public Object call() throws Exception {
            return this.runPreLogin();
        }
    }

    /**
     * Verifies a known token. The operator passed to realVerifyNumber is read from tokenMap for
     * that token, so the token must have been stored there first.
     */
    class VerifyNumberTask implements Callable {

        private String phone;
        private String token;
        private VerifyCall verifyCall;

        public VerifyNumberTask(final String token, final String phone, final VerifyCall verifyCall) {
            this.token = token;
            this.phone = phone;
            this.verifyCall = verifyCall;
        }

        public Boolean runVerify() {
            try {
                String simpleName = (String) VerifySDK.this.tokenMap.get(this.token);
                VerifySDK.this.realVerifyNumber(this.token, this.phone, simpleName, this.verifyCall);
                return true;
            } catch (Throwable th) {
                VerifyLog.debugError(TAG, "run VerifyNumTaskCallable error:" + th);
                return false;
            }
        }

        @Override
        public Object call() throws Exception {
            return this.runVerify();
        }
    }

    /**
     * Runs the token flow with isCache true, so the first attempt takes the cached config path.
     * The reload retry in VerifyResultHandler calls getToken with false instead.
     */
    class GetTokenTask implements Callable {

        private VerifyCall verifyCall;

        GetTokenTask(final VerifyCall verifyCall) {
            this.verifyCall = verifyCall;
        }

        public Boolean runGetToken() {
            VerifySDK.this.getToken(true, this.verifyCall);
            return true;
        }

        @Override
        public Object call() throws Exception {
            return this.runGetToken();
        }
    }

    /**
     * Turns raw login and pre-login messages into final codes and content, then forwards them to
     * mainHandler as GOT_LOGIN_RESULT. The raw what value is written into verifyTime.code first.
     * Codes without a case pass through unchanged.
     */
    class LoginResultHandler extends Handler {

        LoginResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            VerifyCall verifyCall = (VerifyCall) message.obj;
            int code = message.what;
            verifyCall.verifyTime.code = message.what;
            int what = message.what;
            VerifyLog.debug(TAG, "login handler got msg:" + what);
            boolean isGetTokenFailed = false;

            switch (what) {
                case VerifySDK.CODE_LOGIN_SUCCEED:
                    {
                        //加密token
                        String appKey = JCoreInterface.getAppKey();
                        long uid = JCoreInterface.getUid();
                        if (TextUtils.isEmpty(appKey) || uid == 0) {
                            VerifyLog.debug(TAG, "token not encrypted , appKey is:  " + appKey + " , uid is :  " + uid);
                            isGetTokenFailed = true;
                            verifyCall.verifyTime.code = CODE_INTERNAL_ENCRYPT_ERROR;
                            verifyCall.verifyTime.message = "internal error while requesting token";
                        }else {
                            String loginToken = "";
                            try {
                                JSONObject jSONObject = new JSONObject();
                                jSONObject.put("uid", uid);
                                jSONObject.put("token", verifyCall.content);
                                jSONObject.put("carrier", verifyCall.operator);
                                jSONObject.put("platform", "a");
                                jSONObject.put("time", System.currentTimeMillis() / 1000);
                                String substring = StringUtils.digest(appKey).substring(8, 24);
                                loginToken = CryptoUtils.encrypt(jSONObject.toString(), substring);
                            } catch (Throwable th) {
                                VerifyLog.debug(TAG, "token encrypt error:" + th.getMessage());
                            }

                            if(!TextUtils.isEmpty(loginToken)) {
                                verifyCall.content = loginToken;
                            } else {
                                isGetTokenFailed = true;
                                verifyCall.verifyTime.code = CODE_INTERNAL_ENCRYPT_ERROR;
                                verifyCall.verifyTime.message = "internal error while requesting token";
                            }
                        }
                    }
                    break;
                case VerifySDK.WHAT_CM_TOKEN_FAIL:
                case VerifySDK.WHAT_CU_TOKEN_FAIL:
                case VerifySDK.WHAT_CT_TOKEN_FAIL:
                case VerifySDK.CODE_LOGIN_FAILED:
                    // Shared failure codes are mapped by whichever of login or pre-login is
                    // running. Login and pre-login never run together. When neither is running,
                    // a login verifyType maps to login and anything else to pre-login.
                    if (VerifySDK.this.isLoginRunning || (!VerifySDK.this.isPreLoginRunning
                            && VerifySDK.VERIFY_TYPE_LOGIN.equals(VerifySDK.this.verifyType))) {
                        code = CODE_LOGIN_FAILED;
                        verifyCall.content = "fetch loginToken failed";
                    }else {
                        code = CODE_PRE_LOGIN_FAILED;
                        verifyCall.content = "preLogin failed";
                    }
                    break;
                // Cancellation keeps its own code and is not mapped to login or pre-login failure.
                case VerifySDK.CODE_LOGIN_CANCLED:
                    verifyCall.content = "fetch loginToken canceled";
                    code = CODE_LOGIN_CANCLED;
                    break;
                // Pre-login success only replaces content; there is no token to encrypt on this
                // path.
                case VerifySDK.CODE_PRE_LOGIN_SUCCEED:
                    verifyCall.content = "preLogin success";
                    code = CODE_PRE_LOGIN_SUCCEED;
                    break;
                case VerifySDK.CODE_TIME_OUT:
                    verifyCall.content = "request timeout";
                    code = CODE_TIME_OUT;
                    break;
                case VerifySDK.CODE_CONFIG_INVALID:
                    verifyCall.content = "fetch config failed";
                    code = CODE_CONFIG_INVALID;
                    break;
                case VerifySDK.CODE_PRE_LOGIN_FAILED:
                    code = CODE_PRE_LOGIN_FAILED;
                    verifyCall.content = "preLogin failed";
                    break;
                default:
                    break;
            }

            // Removes the timeout message scheduled for this exact call, so a late timeout cannot
            // produce a second result after this one.
            this.removeMessages(VerifySDK.CODE_TIME_OUT, verifyCall);
            Message msg = VerifySDK.getInstance().mainHandler.obtainMessage();
            msg.what = VerifySDK.GOT_LOGIN_RESULT;
            msg.obj = verifyCall;
            // An encryption failure overrides the success code sent to mainHandler, while
            // verifyTime keeps its own copy of CODE_INTERNAL_ENCRYPT_ERROR.
            if(isGetTokenFailed) {
                msg.arg1 = CODE_INTERNAL_ENCRYPT_ERROR;
            } else {
                msg.arg1 = code;
            }
            VerifySDK.getInstance().mainHandler.sendMessage(msg);
        }
    }

    /**
     * Translates token and verify messages into final codes and forwards them to mainHandler as
     * GOT_RESULT. Operator failures and the first config failure are retried here without
     * producing a result.
     */
    class VerifyResultHandler extends Handler {

        VerifyResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            VerifyCall verifyCall = (VerifyCall) message.obj;
            boolean isGetTokenFailed = false;
            // Operator-level failures are not final. The call chooses another operator from the
            // one that failed, callOperator runs again, and the pending timeout stays in place to
            // bound the whole attempt.
            if (message.what == VerifySDK.WHAT_CM_TOKEN_FAIL
                    || message.what == VerifySDK.WHAT_CU_TOKEN_FAIL
                    || message.what == VerifySDK.WHAT_CT_TOKEN_FAIL) {
                String netOperator = verifyCall.pickOperator(verifyCall.operator);
                VerifySDK.getInstance().callOperator(verifyCall.config, netOperator, verifyCall);
                return;
            }
            int code = message.what;
            verifyCall.verifyTime.code = message.what;
            switch (message.what) {
                case CODE_TIME_OUT:
                    verifyCall.content = "request timeout";
                    code = CODE_TIME_OUT;
                    break;
                case CODE_GET_TOKEN_FAILED:
                    // A missing READ_PHONE_STATE permission takes priority and is reported as
                    // CODE_NO_READ_PHONE_PERMISSION instead of a general failure.
                    if (NetworkUtils2.lacksPhoneStatePermission(verifyCall.context)) {
                        code = CODE_NO_READ_PHONE_PERMISSION;
                        verifyCall.verifyTime.code = code;
                        verifyCall.content = "don't have READ_PHONE_STATE permission";
                    }else {
                        verifyCall.content = "fetch token failed";
                        // One retry with a fresh config: if the call has not reloaded its config
                        // and verifyTime allows a retry, it is reset, given a new start time and
                        // sent through getToken with isCache false. Returning here leaves the
                        // original timeout message pending.
                        if (!verifyCall.configReloaded && verifyCall.verifyTime.canRetry()) {
                            code = CODE_CONFIG_INVALID;
                            verifyCall.verifyTime.code = code;
                            verifyCall.content = "fetch config failed";
                            verifyCall.reset();
                            verifyCall.verifyTime = new VerifyTime(System.currentTimeMillis() / 1000);
                            VerifySDK.getInstance().getToken(false, verifyCall);
                            return;
                        }
                    }
                    break;
                case CODE_GET_TOKEN_SUCCEED:
                    //加密token
                    String appKey = JCoreInterface.getAppKey();
                    long uid = JCoreInterface.getUid();
                    if (TextUtils.isEmpty(appKey) || uid == 0) {
                        VerifyLog.debug(TAG, "token not encrypted , appKey is:  " + appKey + " , uid is :  " + uid);
                        isGetTokenFailed = true;
                        verifyCall.verifyTime.code = CODE_INTERNAL_ENCRYPT_ERROR;
                        verifyCall.verifyTime.message = "internal error while requesting token";
                    }else {
                        String loginToken = "";
                        try {
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("uid", uid);
                            jSONObject.put("token", verifyCall.content);
                            jSONObject.put("carrier", verifyCall.operator);
                            jSONObject.put("platform", "a");
                            String substring = StringUtils.digest(appKey).substring(8, 24);
                            loginToken = CryptoUtils.encrypt(jSONObject.toString(), substring);
                        } catch (Throwable th) {
                            VerifyLog.debug(TAG, "token encrypt error:" + th.getMessage());
                        }

                        if(!TextUtils.isEmpty(loginToken)) {
                            verifyCall.content = loginToken;
                        } else {
                            isGetTokenFailed = true;
                            verifyCall.verifyTime.code = CODE_INTERNAL_ENCRYPT_ERROR;
                            verifyCall.verifyTime.message = "internal error while requesting token";
                        }
                    }
                    // The code stays CODE_GET_TOKEN_SUCCEED even when encryption failed, because
                    // isGetTokenFailed replaces arg1 below.
                    code = CODE_GET_TOKEN_SUCCEED;
                    break;
                case CODE_CONFIG_INVALID:
                    verifyCall.content = "fetch config failed";
                    code = CODE_CONFIG_INVALID;
                    break;
                default:
                    break;
            }

            // Cancels this call's pending timeout before the final result goes to the main thread.
            this.removeMessages(CODE_TIME_OUT, verifyCall);
            Message msg = VerifySDK.getInstance().mainHandler.obtainMessage();
            msg.what = VerifySDK.GOT_RESULT;
            msg.obj = verifyCall;
            if(isGetTokenFailed) {
                msg.arg1 = CODE_INTERNAL_ENCRYPT_ERROR;
            } else {
                msg.arg1 = code;
            }
            VerifySDK.getInstance().mainHandler.sendMessage(msg);
        }
    }

    /**
     * Catches anything thrown while the looper runs so the thread ends quietly. getHandler and
     * getLoginHandler then see it is dead and start a new one on the next request.
     */
    static class VerifyHandlerThread extends HandlerThread {
        VerifyHandlerThread(String str) {
            super(str);
        }

        @Override
        public void run() {
            try {
                super.run();
            } catch (Throwable th) {
                VerifyLog.debugError(TAG, "handler thread run e:" + th);
            }
        }
    }
}
