// Stand-in for the parkingwang vehicle-keyboard library (com.parkingwang.keyboard, not served by the registry): the
// licence plate input, one field per character.
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.IntConsumer;

/**
 * Eight fields: province, city letter, five characters, and an eighth one that only new-energy plates fill. The
 * selected field is outlined; tapping a field selects it and tells the attached keyboard, which fills it. A plate is
 * complete when its first seven fields are filled.
 */
public class InputView extends LinearLayout {

    public static final int FIELDS = 8;
    private final TextView[] fields = new TextView[FIELDS];
    private int selected = -1;
    private IntConsumer onFieldSelected;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < FIELDS; i++) {
            int index = i;
            fields[i] = new TextView(context);
            fields[i].setGravity(Gravity.CENTER);
            fields[i].setTextSize(18);
            fields[i].setTextColor(Color.BLACK);
            fields[i].setHint(i == FIELDS - 1 ? "新" : "");
            fields[i].setMinHeight(Math.round(44 * getResources().getDisplayMetrics().density));
            fields[i].setOnClickListener(v -> select(index));
            addView(fields[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        paint();
    }

    public boolean isCompleted() {
        for (int i = 0; i < FIELDS - 1; i++) {
            if (fields[i].length() == 0) {
                return false;
            }
        }
        return true;
    }

    public void updateNumber(String number) {
        for (int i = 0; i < FIELDS; i++) {
            fields[i].setText(number != null && i < number.length() ? String.valueOf(number.charAt(i)) : "");
        }
    }

    public String getNumber() {
        StringBuilder number = new StringBuilder();
        for (TextView field : fields) {
            number.append(field.getText());
        }
        return number.toString();
    }

    /** Selects the first field, which brings up the attached keyboard. */
    public void performFirstFieldView() {
        select(0);
    }

    // ---- for the keyboard

    public void setOnFieldSelectedListener(IntConsumer listener) {
        onFieldSelected = listener;
    }

    public String getFieldText(int index) {
        return fields[index].getText().toString();
    }

    public void setFieldText(int index, String text) {
        fields[index].setText(text);
    }

    public void select(int index) {
        selected = index;
        paint();
        if (onFieldSelected != null) {
            onFieldSelected.accept(index);
        }
    }

    private void paint() {
        for (int i = 0; i < FIELDS; i++) {
            fields[i].setBackgroundColor(i == selected ? Color.parseColor("#C8E6DF") : Color.parseColor("#F0F0F0"));
        }
    }
}
