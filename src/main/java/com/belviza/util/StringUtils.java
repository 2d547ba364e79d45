/*
 * Null-tolerant string helpers: an emptiness test and a null-to-empty conversion.
 */
package com.belviza.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null becomes "", so the result can be trimmed or compared safely.
     */
    public static String normalize(String str) {
        return str == null ? "" : str;
    }
}
