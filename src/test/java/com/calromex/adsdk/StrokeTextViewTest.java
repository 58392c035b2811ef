/*
 * Draws a StrokeTextView into a 100 by 40 bitmap under Robolectric, then checks that its paint
 * keeps the stroke width that was set and both fills and strokes the text.
 */
package com.calromex.adsdk;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StrokeTextViewTest {

    @Test
    public void drawsWithTheStrokeWidthSet() {
        StrokeTextView view = new StrokeTextView(RuntimeEnvironment.getApplication());
        view.setText("确定");
        view.setStrokeWidth(3f);
        view.layout(0, 0, 100, 40);
        view.draw(new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)));
        // A delta of 0 demands exactly 3f, so any change to the width during draw fails here.
        assertEquals(3f, view.getPaint().getStrokeWidth(), 0f);
        assertEquals(Paint.Style.FILL_AND_STROKE, view.getPaint().getStyle());
    }
}
