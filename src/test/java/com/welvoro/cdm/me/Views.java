package com.welvoro.cdm.me;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds and taps views by their text, for screens that stand-ins build in code (pickers, keyboards, dialogs). */
final class Views {
    private Views() {
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the views with these texts in turn. */
    static void tap(View root, String... texts) {
        for (String text : texts) {
            View view = withText(root, text);
            if (view == null) {
                throw new AssertionError("no view shows \"" + text + "\"");
            }
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
