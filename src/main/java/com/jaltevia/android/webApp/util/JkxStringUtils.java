/*
 * Copies a list into a new ArrayList in the same order, which callers may modify.
 */
package com.jaltevia.android.webApp.util;

import java.util.ArrayList;
import java.util.List;

public class JkxStringUtils {

    /**
     * 将列表转为可修改的ArrayList, 顺序不变
     */
    public static <T> ArrayList<T> ipdate(List<T> list) {
        return new ArrayList<>(list);
    }
}
