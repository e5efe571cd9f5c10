/*
 * On each invalidate, draws a grey ring, a primary-colour arc for the progress running clockwise
 * from the top, and up to two centred lines of text. Each setter stores its value and invalidates,
 * and all sizes come from the view's width and height.
 */
package com.welvoro.cdm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welvoro.cdm.R;

/**
 * 圆环进度（0-100），中间可显示百分比（setTextShow）和一行文字（setTextWord）。
 */
public class TextRoundProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private boolean textShow;
    private String textWord = "";

    public TextRoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setTextShow(boolean textShow) {
        this.textShow = textShow;
        invalidate();
    }

    public void setTextWord(String textWord) {
        this.textWord = textWord == null ? "" : textWord;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a width of 120, the stroke is 10 and the oval spans 10 to 110, keeping the stroke
        // inside the view.
        float stroke = getWidth() / 12f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.line_gray));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // Starts at -90, the top; progress 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 6f);
        float y = getHeight() / 2f;
        if (textShow) {
            // The percentage is drawn in the primary colour still set from the arc.
            canvas.drawText(progress + "%", getWidth() / 2f, y, paint);
            // y is a text baseline. The word moves down a fifth of the height below the
            // percentage, or sits on the centre line when no percentage is shown.
            y += getHeight() / 5f;
        }
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_black));
        canvas.drawText(textWord, getWidth() / 2f, y, paint);
    }
}
