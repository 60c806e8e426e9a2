/*
 * Base replacement span holding a padding, a color and the pixel size of one dp. getSize reserves
 * the text width plus padding on both sides plus one dp, and it leaves the font metrics untouched.
 */
package com.galmefen.article_manager.spans;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public abstract class PaddedSpan extends ReplacementSpan {
    final float padding;
    final int color;
    final float unitPx;

    PaddedSpan(float padding, int color, Resources resources) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so unitPx is one density-independent pixel
        // converted for this display.
        this.unitPx = TypedValue.applyDimension(1, 1.0f, resources.getDisplayMetrics());
        this.padding = padding;
        this.color = color;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (this.unitPx + (this.padding * 2.0f) + paint.measureText(text.subSequence(start, end).toString()));
    }
}
