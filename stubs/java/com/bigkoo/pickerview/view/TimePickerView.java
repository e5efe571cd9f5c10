// Stand-in for the Android-PickerView library (com.bigkoo.pickerview, not served by the registry): a time picker
// with one NumberPicker per shown field (year, month, ...) kept inside the builder's range, a "取消" and a "确定"
// button; "确定" hands the picked date to OnTimeSelectListener. Fields not shown are at their lowest value
// (a year/month picker returns the 1st of the month, 00:00:00). Views are built in code.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder b;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final LinearLayout root;
    private final Calendar start;
    private final Calendar end;
    private Calendar current;
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        b = builder;
        start = b.startDate != null ? b.startDate : at(1900);
        end = b.endDate != null ? b.endDate : at(2100);
        current = (Calendar) (b.date != null ? b.date : Calendar.getInstance()).clone();

        root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(b.context);
        TextView cancel = button("取消", b.cancelColor);
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = button("确定", b.submitColor);
        submit.setOnClickListener(v -> {
            update();
            dismiss();
            b.listener.onTimeSelect(current.getTime(), v);
        });
        bar.addView(cancel);
        bar.addView(new View(b.context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);
        View divider = new View(b.context);
        divider.setBackgroundColor(b.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

        LinearLayout wheels = new LinearLayout(b.context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) {
                current.set(FIELDS[i], current.getActualMinimum(FIELDS[i]));
                continue;
            }
            NumberPicker p = new NumberPicker(b.context);
            p.setWrapSelectorWheel(false);
            String label = b.labels[i] == null ? "" : b.labels[i];
            if (!b.centerLabel) {
                p.setFormatter(value -> value + label);
            }
            // Below API 29 this stub leaves the picker text at the theme's colour, unlike
            // Android-PickerView, which applies the centre text colour on every Android version.
            if (Build.VERSION.SDK_INT >= 29) {
                p.setTextColor(b.textColorCenter);
            }
            p.setOnValueChangedListener((picker, oldVal, newVal) -> update());
            pickers[i] = p;
            wheels.addView(p);
            if (b.centerLabel && !label.isEmpty()) {
                TextView t = new TextView(b.context);
                t.setText(label);
                t.setTextColor(b.textColorCenter);
                wheels.addView(t);
            }
        }
        root.addView(wheels);
        current.set(Calendar.MILLISECOND, 0);
        select(current);
    }

    public void show() {
        if (b.decorView != null) {
            if (root.getParent() == null) {
                b.decorView.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return;
        }
        // With no decor view this stub shows a dialog at the bottom of the window, unlike
        // Android-PickerView, which then adds the picker to the activity's decor view unless it
        // was built as a dialog.
        if (dialog == null) {
            dialog = new Dialog(b.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            Window w = dialog.getWindow();
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    /** Reads the shown pickers into the current date (the day kept within the month), then keeps it in range. */
    private void update() {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            v[i] = pickers[i] != null ? pickers[i].getValue() - (i == 1 ? 1 : 0) : current.get(FIELDS[i]);
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(v[0], v[1], 1, v[3], v[4], v[5]);
        c.set(Calendar.DAY_OF_MONTH, Math.min(v[2], c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        select(c);
    }

    /** Sets the date (clamped to the range) and each shown picker's bounds and value. */
    private void select(Calendar c) {
        current = c.before(start) ? (Calendar) start.clone() : c.after(end) ? (Calendar) end.clone() : c;
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int f = FIELDS[i];
            int off = i == 1 ? 1 : 0;
            NumberPicker p = pickers[i];
            if (p != null) {
                int min = (atStart ? start.get(f) : current.getActualMinimum(f)) + off;
                int max = (atEnd ? end.get(f) : current.getActualMaximum(f)) + off;
                if (min > p.getMaxValue()) {
                    p.setMaxValue(max);
                    p.setMinValue(min);
                } else {
                    p.setMinValue(min);
                    p.setMaxValue(max);
                }
                p.setValue(current.get(f) + off);
                atStart &= current.get(f) == start.get(f);
                atEnd &= current.get(f) == end.get(f);
            }
        }
    }

    private TextView button(String text, int color) {
        TextView t = new TextView(b.context);
        t.setText(text);
        t.setTextColor(color);
        t.setTextSize(16);
        t.setPadding(40, 24, 40, 24);
        return t;
    }

    private static Calendar at(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, 0, 1);
        return c;
    }
}
