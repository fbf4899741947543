/*
 * Keeps static log settings that init sets and every call reads. Each public method picks a
 * priority and a tag and passes its arguments to print. print drops the message when logging is
 * off or below minLevel, can prefix the thread name, joins the arguments with spaces and writes
 * through Log.println. printJson pretty-prints a JSON object or array before logging it at DEBUG.
 */
package com.company.common.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志工具, 基于android.util.Log; 非debug时不输出
 */
public class Logger {

    private static boolean debug = true;
    private static boolean showThread = false;
    private static int minLevel = Log.VERBOSE;
    private static String defaultTag = "Logger";

    /**
     * @param isDebug    是否输出日志
     * @param showThread 是否在日志前加线程名
     * @param level      最低输出级别 'v' 'd' 'i' 'w' 'e'
     * @param tag        默认TAG
     */
    public static void init(boolean isDebug, boolean showThread, char level, String tag) {
        Logger.debug = isDebug;
        Logger.showThread = showThread;
        // An unknown level character maps to VERBOSE, so a wrong letter lets every level through.
        Logger.minLevel = toPriority(level);
        // A null or empty tag keeps the current default tag instead of clearing it.
        if (tag != null && tag.length() > 0) {
            Logger.defaultTag = tag;
        }
    }

    public static void log(Object... msgs) {
        print(Log.VERBOSE, defaultTag, msgs);
    }

    public static void logWithTag(String tag, Object... msgs) {
        // Falls back to defaultTag for a null or empty tag, the same rule that init uses.
        print(Log.VERBOSE, tag == null || tag.length() == 0 ? defaultTag : tag, msgs);
    }

    public static void debug(Object... msgs) {
        print(Log.DEBUG, defaultTag, msgs);
    }

    public static void info(Object... msgs) {
        print(Log.INFO, defaultTag, msgs);
    }

    public static void e(Object... msgs) {
        print(Log.ERROR, defaultTag, msgs);
    }

    public static void error(Throwable throwable) {
        // The whole stack trace, with its message and causes, goes out as one ERROR message.
        print(Log.ERROR, defaultTag, Log.getStackTraceString(throwable));
    }

    /**
     * 格式化输出json
     */
    public static void printJson(String json) {
        String message = json;
        try {
            // Only text whose trimmed form starts with { or [ is parsed; toString(4) indents each
            // level by four spaces. Anything else, including null, is logged as it is.
            if (json != null && json.trim().startsWith("{")) {
                message = new JSONObject(json).toString(4);
            } else if (json != null && json.trim().startsWith("[")) {
                message = new JSONArray(json).toString(4);
            }
        } catch (JSONException e) {
            // not json: printed as it is
        }
        // On a parse failure, message still holds the raw input, so malformed JSON is still logged
        // at DEBUG.
        print(Log.DEBUG, defaultTag, message);
    }

    private static void print(int priority, String tag, Object... msgs) {
        // Log priorities rise from VERBOSE 2 through DEBUG 3, INFO 4 and WARN 5 to ERROR 6. With
        // minLevel WARN, for example, debug and info calls are dropped while e and error still
        // print.
        if (!debug || priority < minLevel) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (showThread) {
            builder.append('[').append(Thread.currentThread().getName()).append("] ");
        }
        // A null varargs array prints "null", and null elements print as "null" through
        // StringBuilder.append; for example, log("a", 1, null) gives "a 1 null".
        if (msgs != null) {
            for (int i = 0; i < msgs.length; i++) {
                if (i > 0) {
                    builder.append(' ');
                }
                builder.append(msgs[i]);
            }
        } else {
            builder.append("null");
        }
        Log.println(priority, tag, builder.toString());
    }

    private static int toPriority(char level) {
        // Case-insensitive, so 'W' and 'w' both give WARN.
        switch (Character.toLowerCase(level)) {
            case 'd':
                return Log.DEBUG;
            case 'i':
                return Log.INFO;
            case 'w':
                return Log.WARN;
            case 'e':
                return Log.ERROR;
            default:
                return Log.VERBOSE;
        }
    }
}
