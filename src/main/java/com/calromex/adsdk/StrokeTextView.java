/*
 * Makes a TextView draw its text filled and stroked at once, so glyphs look bolder by the stroke
 * width, which is 0.5 unless setStrokeWidth changes it.
 */
package com.calromex.adsdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView 描边扩展类
 */
public class StrokeTextView extends TextView {
    // 描边的宽度
    private Float strokeWidth = 0.5f;

    public StrokeTextView(final Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Width and style are set on the view's own paint right before each draw, so a new width
        // takes effect on the next redraw.
        Paint paint = getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);

    }

    /**
     * 设置描边
     * @param strokeWidth 描边的大小
     */
    public void setStrokeWidth(final Float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }


    public StrokeTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }


}
