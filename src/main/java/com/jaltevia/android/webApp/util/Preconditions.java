/*
 * Null-check helpers: both requireNonNull methods throw on null, firstNonNull picks a fallback,
 * and isNull only tests.
 */
package com.jaltevia.android.webApp.util;

public class Preconditions {
    public static  <T> T requireNonNull(T requireNonNull){
        if(requireNonNull == null)
            throw new NullPointerException();
        return requireNonNull;
    }
    public static  <T> T requireNonNull(T requireNonNull,String requireName){
        // The message is the name followed directly by "is null!".
        if(requireNonNull == null)
            throw new NullPointerException(requireName + "is null!");
        return requireNonNull;
    }
    /**
     * Returns {@code first} if it is non-null, otherwise {@code second}.
     */
    public static <T> T firstNonNull(T first, T second) {
        // second may itself be null, and the caller evaluates it even when first is returned.
        return first != null ? first : second;
    }


    public static boolean isNull(Object src,String dataName){
        // dataName is not used; the result is only the null test.
        return src == null;
    }
}
