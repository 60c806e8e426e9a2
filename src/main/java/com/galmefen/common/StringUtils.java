/*
 * Reports whether a character sequence is null or has length zero.
 */
package com.galmefen.common;

class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
