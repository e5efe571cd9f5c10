// Stand-in for the parkingwang vehicle-keyboard library (com.parkingwang.keyboard, not served by the registry): the
// link between the keyboard and the input view.
package com.parkingwang.keyboard;

/**
 * The stand-in's input view always offers the eighth (new-energy) field, so there is no plate type to lock or to
 * verify on switching, and nothing to log in debug mode: these settings are taken and have no effect.
 */
public class KeyboardInputController {

    public void updateNumberLockType(String number, boolean force) {
    }

    public KeyboardInputController setDebugEnabled(boolean debug) {
        return this;
    }

    public KeyboardInputController setSwitchVerify(boolean verify) {
        return this;
    }
}
