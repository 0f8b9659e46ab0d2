/*
 * Stand-in for StringTools of the maker's common library (com.jz.common.utils), which can't be had:
 * only the members that this project calls.
 */
package com.jz.common.utils.text;

public class StringTools {

    public static boolean isNotEmpty(String str) {
        return null != str && !str.isEmpty();
    }

    /**
     * @return the string, or "" for null
     */
    public static String ternary(String str) {
        return null == str ? "" : str;
    }
}
