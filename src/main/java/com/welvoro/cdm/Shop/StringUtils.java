/*
 * A single static check for null or zero length; a whitespace-only string counts as not empty.
 */
package com.welvoro.cdm.Shop;

public class StringUtils {

    /**
     * null 或空串
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
