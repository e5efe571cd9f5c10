/*
 * An AppCompatEditText subclass that adds no behaviour. Both constructors pass straight to the
 * parent, and the one taking attributes serves XML inflation.
 */
package com.welvoro.cdm.view.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 输入框
 */
public class ClearEditText extends AppCompatEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
