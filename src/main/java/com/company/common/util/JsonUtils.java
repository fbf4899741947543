/*
 * Wraps one shared Gson instance for object conversion and uses org.json to visit or search string
 * fields. The fromJson overloads swallow parse failures and return null. The walk and parse
 * methods pass each string-valued field to a callback and can descend into nested objects.
 * findJsonValue searches keys case-insensitively and depth first, and the map and lookup helpers
 * are built on these walkers.
 */
package com.company.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具类<br>
 */
public class JsonUtils {

    /**
     * Shared by every static method; the overloads that take a custom Gson fall back to it when
     * given null.
     */
    private static Gson gson = new Gson();


    /**
     * json字符串元素的回调接口
     */
    public interface JsonEntryCallback {
        /**
         * 元素回调处理函数
         *
         * @param key   对应json字段key
         * @param value 对应json字段value
         */
        void onEntry(String key, String value);
    }


    /**
     * 将对象转为json字符串
     *
     * @param obj 任意类型
     * @return 转换后的json字符串
     */
    public static String toJson(Object obj) {
		return gson.toJson(obj);
    }

    /**
     * Gson解析json字符串
     *
     * @param json  json字符串
     * @param clazz 对应的类
     * @return 解析后得到的的对象
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, clazz, gson);
    }

    /**
     * Gson解析json字符串
     *
     * @param json       json字符串
     * @param clazz      对应的类
     * @param customGson 用户自定义的Gson，为空则使用内置的Gson
     * @return 解析后得到的的对象
     */
    public static <T> T fromJson(String json, Class<T> clazz, Gson customGson) {
        Gson used = customGson == null ? gson : customGson;
        T t = null;
        try {
            // Any exception, such as malformed JSON or a type mismatch, leaves t as null, so
            // callers cannot tell bad input from a literal JSON null.
            t = used.fromJson(json, clazz);
        } catch (Exception e) {
            // ignore ex
        }
        return t;
    }

    /**
     * Gson解析json字符串
     *
     * @param json 对应json字符串
     * @param type 对应类型(如：TypeToken<List<Car>>)
     * @return 解析后得到的的对象
     */
    public static <T> T fromJson(String json, Type type) {
        return fromJson(json, type, gson);
    }

    /**
     * Gson解析json字符串
     *
     * @param json       对应json字符串
     * @param type       对应类型(如：TypeToken<List<Car>>)
     * @param customGson 用户自定义的Gson，为空则使用内置的Gson
     * @return 解析后得到的的对象
     */
    public static <T> T fromJson(String json, Type type, Gson customGson) {
        Gson used = customGson == null ? gson : customGson;
        T t = null;
        try {
            t = used.fromJson(json, type);
        } catch (Exception e) {
            // ignore ex
        }
        return t;
    }

    /**
     * 遍历json的字符串元素
     *
     * @param root     一个完整的JsonObject对象
     * @param callback 字符串元素回调接口
     * @param findSub  是否遍历内层JsonObject对象
     */
    public static void walkJsonObject(JSONObject root, JsonEntryCallback callback, boolean findSub) {
        if (root == null || callback == null) {
            return;
        }
        // Only String values reach the callback; numbers, booleans, arrays and JSON null are
        // skipped, and arrays are never entered even when findSub is true.
        Iterator<String> iterator = root.keys();
        while (iterator.hasNext()) {
            try {
                String key = iterator.next();
                // A JSONException on one key is caught inside the loop, so the walk goes on with
                // the next key.
                Object value = root.get(key);
                if (value instanceof String) {
                    callback.onEntry(key, (String) value);
                } else if (value instanceof JSONObject && findSub) {
                    // Nested objects always recurse with findSub set to true, so once descent is
                    // enabled it reaches every depth.
                    walkJsonObject((JSONObject) value, callback, true);
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 遍历json的字符串元素
     *
     * @param json     一个完整的json字符串
     * @param callback 字符串元素回调接口
     */
    public static void parseJson(String json, JsonEntryCallback callback) {
        if (TextUtils.isEmpty(json) || callback == null) {
            return;
        }
        // Malformed JSON ends here silently, before any callback runs.
        try {
            JSONObject root = new JSONObject(json);
            walkJsonObject(root, callback, false);
        } catch (JSONException e) {
        }
    }

    /**
     * 遍历json的字符串元素，子项中有json对象也会进入遍历
     *
     * @param json     一个完整的json字符串
     * @param callback 字符串元素回调接口
     */
    public static void parseJsonRecursive(String json, JsonEntryCallback callback) {
        if (TextUtils.isEmpty(json) || callback == null) {
            return;
        }
        try {
            JSONObject root = new JSONObject(json);
            walkJsonObject(root, callback, true);
        } catch (JSONException e) {
        }
    }

    /**
     * map<String,String>to json
     */
    public static String mapToJson(Map<String, String> map) {
        // A null map gives an empty string rather than the text null.
        if (map == null)
            return "";
		return gson.toJson(map);
    }

    public static <T> T mapToBean(Map<String, String> map, Class<T> clazz) {
        if (map == null) {
            return null;
        }
		// Serialises the map to JSON and deserialises it into clazz, so each field value starts
		// out as a JSON string; unlike fromJson, parse failures are not caught here.
		return gson.fromJson(gson.toJson(map), clazz);
    }


    /**
     * 将json字符串转换为map<String,String></>
     */
    public static Map<String, String> jsonToMap(String json) {
        // Collects only top-level string fields, because parseJson does not enter nested objects;
        // empty or invalid JSON yields an empty map.
        final Map<String, String> map = new HashMap<>();
        JsonUtils.parseJson(json, new JsonUtils.JsonEntryCallback() {
            @Override
            public void onEntry(String key, String value) {
                map.put(key, value);
            }
        });
        return map;
    }

    public static String getJsonString(String json, String key) {
        return getJsonStringOrDefault(json, key, null);
    }

    /**
     * 从json的字符串中取得相应key的value，没有key时会进入内层JsonObject
     *
     * @param json   一个完整的json字符串
     * @param key    json的key字段
     * @param defStr key不存在时的默认值
     * @return key存在则返回对应的字符串；不存在返回默认值
     */
    public static String getJsonStringOrDefault(String json, String key, String defStr) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
            return defStr;
        }
        String value = null;
        try {
            JSONObject object = new JSONObject(json);
            // Example: for {"data":{"Token":"x"}} and the key "token", the top-level key data does
            // not match, so its object is searched and "x" is returned.
            value = findJsonValue(object, key, defStr);
        } catch (JSONException e) {
            value = defStr;
        }
        return value;
    }

    public static String getJsonValue(JSONObject root, String key) {
        return findJsonValue(root, key, null);
    }

    public static String findJsonValue(JSONObject root, String key, String defStr) {
        if (root == null || TextUtils.isEmpty(key)) {
            return defStr;
        }
        Iterator<String> keyIter = root.keys();
        while (keyIter.hasNext()) {
            String cur = keyIter.next();
            // opt returns null only for absent keys; a JSON null comes back as JSONObject.NULL,
            // still matches below and is returned as the text null.
            Object obj = root.opt(cur);
            if (obj != null) {
                if (cur.equalsIgnoreCase(key)) {
                    // Values that are not strings are turned into text, so a matching number or
                    // nested object comes back as its JSON text.
                    return String.valueOf(obj);
                }
                if (obj instanceof JSONObject) {
                    // The nested search uses null as its default, so a missing or empty result
                    // lets the loop go on to later keys; an empty string found deeper is therefore
                    // passed over.
                    String result = findJsonValue((JSONObject) obj, key, null);
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    }
                }
            }
        }
        return defStr;
    }

}
