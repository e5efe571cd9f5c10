/*
 * Clips each frame to a rounded rectangle the size of the view before ImageView draws its content.
 */
package com.welvoro.cdm.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：按 setRadiusDp 的圆角裁剪图片内容。
 */
public class RoundCornerImageView extends ImageView {
    private final Path path = new Path();
    private float radius;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadiusDp(int dp) {
        // For example, 8 dp at density 3 gives 24 pixels.
        radius = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // Until setRadiusDp is called the radius is 0, so the clip is a plain rectangle.
        path.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
