// Stand-in for the parkingwang vehicle-keyboard library (com.parkingwang.keyboard, not served by the registry): which
// keys the keyboard has.
package com.parkingwang.keyboard.engine;

/** The keys for each field of a plate, and whether an OK key (which hides the keyboard) is offered. */
public class KeyboardEngine {

    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";

    private boolean hideOKKey;

    public void setHideOKKey(boolean hideOKKey) {
        this.hideOKKey = hideOKKey;
    }

    public boolean isHideOKKey() {
        return hideOKKey;
    }

    /** The character keys for a field: provinces first, then a letter, then letters and digits. */
    public String keysFor(int field) {
        return field == 0 ? PROVINCES : field == 1 ? LETTERS : DIGITS + LETTERS;
    }
}
