package com.jaltevia.android.webApp.log;

import android.util.Log;

/**
 *<p>
 * 对Log工具类进行了一定的优化，加入了使能变量，方便在系统不同的状态下对Log进行不同的控制。
 *</p>
 * 所有打印接口都受总开关控制，带TAG的DEBUG接口还要求该TAG允许打印DEBUG级别日志。
 */
public class LogUtil {

    private static final String TAG = "LOGUTIL";//LOG类默认的TAG

    /**
     * Turning this off silences every method here, errors included.
     */
    private static boolean enabled = true;//LOG打印总开关

    private static boolean debugEnabled = true;//DEBUG日志开关

    /**
     * 格式化Message输出格式
     * @param message 打印信息
     * @return 格式化后的信息
     */
    private static String toMessage(String message) {
        // Concatenation turns a null message into the text "null", so Log never receives null.
        return message + "";
    }

    /**
     * 设置日志打印输出使能
     * @param enabled 是否打印日志
     */
    public static void setEnabled(boolean enabled) {
        // Static and global: the setting applies to all callers at once.
        LogUtil.enabled = enabled;
    }

    /**
     * 设置DEBUG日志使能
     * @param debugEnabled 是否打印DEBUG日志
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        LogUtil.debugEnabled = debugEnabled;
    }

    /**
     * VERBOSE打印消息，TAG默认LOGUTIL
     * @param message VERBOSE打印信息
     */
    public static void verbose(String message) {
        // Untagged methods log under TAG "LOGUTIL".
        if (enabled) {
            Log.v(TAG, toMessage(message));
        }
    }

    /**
     *VERBOSE打印消息
     * @param tag VERBOSE信息打印TAG
     * @param message VERBOSE打印信息
     */
    public static void verbose(String tag, String message) {
        if (enabled) {
            Log.v(tag, toMessage(message));
        }
    }

    /**
     * DEBUG信息打印，TAG默认LOGUTIL
     * @param message DEBUG信息
     */
    public static void debug(String message) {
        if (enabled && debugEnabled) {
            Log.d(TAG, toMessage(message));
        }
    }

    /**
     * DEBUG信息打印
     * @param tag DEBUG信息打印TAG
     * @param message DEBUG信息打印信息
     */
    public static void debug(String tag, String message) {
        // Only this tagged debug overload also needs the tag to allow DEBUG via Log.isLoggable;
        // debug(message) checks enabled and debugEnabled alone.
        if (enabled && debugEnabled && Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, toMessage(message));
        }
    }

    /**
     * INFO信息打印接口
     * @param message INFO信息打印内容
     */
    public static void info(String message) {
        if (enabled) {
            Log.i(TAG, toMessage(message));
        }
    }

    /**
     * INFO信息打印接口
     * @param tag INFO信息打印TAG
     * @param message INFO信息打印内容
     */
    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, toMessage(message));
        }
    }

    /**
     * WARN信息打印接口
     * @param message WARN信息打印内容
     */
    public static void warn(String message) {
        if (enabled) {
            Log.w(TAG, toMessage(message));
        }
    }

    /***
     * WARN信息打印接口
     * @param warning WARN信息打印内容
     * @param e Exception
     */
    public static void warn(String warning, Exception e) {
        // With two arguments the second one's type picks the overload: an Exception goes here, a
        // String goes to warn(tag, message), and a bare null does not compile.
        if (enabled) {
            Log.w(TAG, toMessage(warning), e);
        }
    }

    /**
     * WARN信息打印接口
     * @param tag WARN信息打印TAG
     * @param message WARN信息打印内容
     */
    public static void warn(String tag, String message) {
        if (enabled) {
            Log.w(tag, toMessage(message));
        }
    }

    /**
     * WARN信息打印接口
     * @param tag WARN信息打印TAG
     * @param message WARN信息打印内容
     * @param e Exception
     */
    public static void warn(String tag, String message, Exception e) {
        if (enabled) {
            Log.w(tag, toMessage(message), e);
        }
    }

    /**
     * ERROR 信息打印接口
     * @param message ERROR信息打印内容
     */
    public static void error(String message) {
        if (enabled) {
            Log.e(TAG, toMessage(message));
        }
    }

    /**
     * ERROR信息打印接口
     * @param error ERROR信息打印内容
     * @param e ERROR Exception
     */
    public static void error(String error, Exception e) {
        // Same overload rule as warn: error(text, exception) logs under the default tag.
        if (enabled) {
            Log.e(TAG, toMessage(error), e);
        }
    }

    /**
     * ERROR信息打印接口
     * @param tag ERROR信息打印TAG
     * @param message ERROR信息打印内容
     */
    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, toMessage(message));
        }
    }

    /**
     * ERROR信息打印接口
     * @param tag ERROR信息打印TAG
     * @param message ERROR信息打印内容
     * @param e ERROR Exception
     */
    public static void error(String tag, String message, Exception e) {
        if (enabled) {
            Log.e(tag, toMessage(message), e);
        }
    }
}
