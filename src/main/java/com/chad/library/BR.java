/*
 * Declares three fixed integer constants, numbered zero to two.
 */
package com.chad.library;

public class BR {
    public static final int _all = 0;

    public static final int activity = 1;

    public static final int data = 2;
}
