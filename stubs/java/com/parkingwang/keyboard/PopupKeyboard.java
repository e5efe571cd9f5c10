// Stand-in for the parkingwang vehicle-keyboard library (com.parkingwang.keyboard, not served by the registry): the
// plate keyboard that pops up at the bottom of the activity.
package com.parkingwang.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parkingwang.keyboard.engine.KeyboardEngine;
import com.parkingwang.keyboard.view.InputView;

/**
 * Attached to an input view, it shows at the bottom of the activity's content whenever a field is selected, with
 * the keys for that field (built in code): a key fills the field and selects the next, "删除" clears the field (or
 * the one before when it is empty), "确定" (unless hidden) closes the keyboard.
 */
public class PopupKeyboard {

    private static final int KEYS_PER_ROW = 10;
    private final Context context;
    private final KeyboardEngine engine = new KeyboardEngine();
    private final KeyboardInputController controller = new KeyboardInputController();
    private LinearLayout keyboard;
    private InputView input;

    public PopupKeyboard(Context context) {
        this.context = context;
    }

    public void attach(InputView inputView, Activity activity) {
        input = inputView;
        keyboard = new LinearLayout(context);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setBackgroundColor(Color.parseColor("#D8DBE0"));
        keyboard.setVisibility(View.GONE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(keyboard, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        inputView.setOnFieldSelectedListener(this::showKeys);
    }

    public KeyboardEngine getKeyboardEngine() {
        return engine;
    }

    public KeyboardInputController getController() {
        return controller;
    }

    private void showKeys(int field) {
        keyboard.removeAllViews();
        String keys = engine.keysFor(field);
        LinearLayout row = null;
        for (int i = 0; i < keys.length(); i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = addRow();
            }
            String key = String.valueOf(keys.charAt(i));
            addKey(row, key, v -> {
                input.setFieldText(field, key);
                input.select(Math.min(field + 1, InputView.FIELDS - 1));
            });
        }
        row = addRow();
        addKey(row, "删除", v -> {
            if (input.getFieldText(field).isEmpty() && field > 0) {
                input.setFieldText(field - 1, "");
                input.select(field - 1);
            } else {
                input.setFieldText(field, "");
            }
        });
        if (!engine.isHideOKKey()) {
            addKey(row, "确定", v -> keyboard.setVisibility(View.GONE));
        }
        keyboard.setVisibility(View.VISIBLE);
        keyboard.bringToFront();
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(context);
        keyboard.addView(row);
        return row;
    }

    private void addKey(LinearLayout row, String text, View.OnClickListener onClick) {
        TextView key = new TextView(context);
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(Color.BLACK);
        key.setBackgroundColor(Color.WHITE);
        int pad = Math.round(10 * context.getResources().getDisplayMetrics().density);
        key.setPadding(0, pad, 0, pad);
        key.setOnClickListener(onClick);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                text.length() > 1 ? 2 : 1);
        params.setMargins(2, 2, 2, 2);
        row.addView(key, params);
    }
}
