/*
 * Draws a white rounded rectangle with a soft drop shadow, configured through the Builder and
 * created by its builder method. The shadow comes from a transparent paint that has a shadow
 * layer. It is painted first, and the white shape is painted over it on the same rectangle. The
 * rectangle is recomputed whenever the bounds change, shrunk so that the blur and offset stay
 * inside the bounds.
 */
package com.welvoro.cdm.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 带阴影的白色圆角背景
 */
public class ShadowDrawable extends Drawable {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int shapeRadius;
    private final int shadowRadius;
    private final int offsetX;
    private final int offsetY;
    private RectF rect;

    private ShadowDrawable(Builder builder) {
        shapeRadius = builder.shapeRadius;
        shadowRadius = builder.shadowRadius;
        offsetX = builder.offsetX;
        offsetY = builder.offsetY;
        // The paint itself is transparent, so only its shadow layer shows.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, builder.shadowColor);
        bgPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Example: bounds 0,0,100,60 with shadowRadius 10, offsetX 0 and offsetY 4 give a rect of
        // 10,6,90,46. The shadow, shifted down 4 and blurred 10, then spans 0 to 60 vertically.
        rect = new RectF(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until bounds have been set.
        if (rect == null) {
            return;
        }
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, shadowPaint);
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, bgPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter act on the white shape only; the shadow is unaffected.
        bgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners and the shadow are partly see-through.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int shapeRadius;
        private int shadowColor = Color.parseColor("#33999999");
        private int shadowRadius;
        private int offsetX;
        private int offsetY;

        public Builder setShapeRadius(int shapeRadius) {
            this.shapeRadius = shapeRadius;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public ShadowDrawable builder() {
            return new ShadowDrawable(this);
        }
    }
}
