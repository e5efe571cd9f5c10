/*
 * Builds styled text made of a value and its units for display, enlarging the number and shrinking
 * the units with RelativeSizeSpan. The two-unit overload puts the second unit before the value,
 * giving the order Incr, value, unit. Both overloads return "- -" when the value is null.
 */
package com.welvoro.cdm.view.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import java.math.BigDecimal;

/**
 * 将电量和单位计算出来返回电量+单位
 */

public class TextUtil {
    /**
     * 动态设置文字大小，解决textview适配问题，
     *
     * @param value 数值
     * @param unit  单位
     */
    public static SpannableStringBuilder getValue(String value, String unit) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (value == null)
            return stringBuilder.append(new SpannableString("- -"));

        // Only the exact lowercase unit "kw" converts the value; for example "7350" divided by
        // 1000 shows as "7.35". doubleValue drops trailing zeros, so "7000" shows as "7.0". Value
        // text that is not a number makes parseDouble throw.
        if (unit.equals("kw")) {
            BigDecimal bigDecimal = new BigDecimal(Double.parseDouble(value) / 1000);
            // HALF_UP rounds a third decimal of 5 upward, but BigDecimal(double) keeps the exact
            // binary value, so a quotient stored just below a half rounds down.
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            value = String.valueOf(bigDecimal.doubleValue());
            Log.e("111111111充电功率", value);
        }

        SpannableString spannableValue = new SpannableString(value);
        SpannableString spannableUnit = new SpannableString(unit);

        RelativeSizeSpan valuePan = new RelativeSizeSpan(1.2f);
        RelativeSizeSpan unitPan = new RelativeSizeSpan(0.7f);
        // INCLUSIVE_EXCLUSIVE means text inserted at the start of a span takes its size, while
        // text appended at its end does not.
        spannableValue.setSpan(valuePan, 0, spannableValue.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableUnit.setSpan(unitPan, 0, spannableUnit.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableValue);
        stringBuilder.append(spannableUnit);
        return stringBuilder;
    }

    /**
     * 动态设置文字大小，展示类型样式,解决textview适配问题，
     *
     * @param value 数值
     * @param unit  第一个单位
     * @param Incr  第二个单位
     */
    public static SpannableStringBuilder getValue(String value, String unit, String Incr) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (value == null)
            return stringBuilder.append(new SpannableString("- -"));

        SpannableString spannableValue = new SpannableString(value);
        SpannableString spannableUnit = new SpannableString(unit);
        SpannableString spannableIncr = new SpannableString(Incr);

        RelativeSizeSpan valuePan = new RelativeSizeSpan(1.4f);

        RelativeSizeSpan unitPan = new RelativeSizeSpan(0.7f);
        RelativeSizeSpan incrPan = new RelativeSizeSpan(0.7f);
        // Incr gets the unitPan instance and the unit gets incrPan. Both are 0.7, so each text
        // still shrinks by the same amount and holds its own span object.
        spannableIncr.setSpan(unitPan, 0, spannableIncr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableValue.setSpan(valuePan, 0, spannableValue.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableUnit.setSpan(incrPan, 0, spannableUnit.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The append order places Incr before the value and the unit after it.
        stringBuilder.append(spannableIncr);
        stringBuilder.append(spannableValue);
        stringBuilder.append(spannableUnit);
        return stringBuilder;
    }
}
