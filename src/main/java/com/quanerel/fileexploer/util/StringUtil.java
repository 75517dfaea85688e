/*
 * Null-safe non-empty check; a string of spaces counts as non-empty.
 */
package com.quanerel.fileexploer.util;

/**
 * 字符串工具类
 */
public class StringUtil {

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
