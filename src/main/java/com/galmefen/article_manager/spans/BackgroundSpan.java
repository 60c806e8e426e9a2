/*
 * Replacement span that paints a nine-patch background behind its text and then redraws the text
 * in the span's color. The reserved width comes from PaddedSpan.getSize.
 */
package com.galmefen.article_manager.spans;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

public class BackgroundSpan extends PaddedSpan {
    private NinePatchDrawable background = null;

    public BackgroundSpan(float padding, int color, Resources resources, NinePatchDrawable drawable) {
        super(padding, color, resources);
        this.background = drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float length = paint.measureText(text.subSequence(start, end).toString());
        Rect rect = new Rect();
        // The box starts one dp right of x, rises two dp above top, ends at x plus the text width
        // plus twice the padding, and stops one dp above bottom. For example, with one dp equal to
        // 2 px and x of 10, the left edge is 12.
        rect.set((int) (this.unitPx + x), (int) (((float) top) - (this.unitPx * 2.0f)), (int) (x + length + (this.padding * 2.0f)), (int) (((float) bottom) - this.unitPx));
        this.background.setBounds(rect);
        this.background.draw(canvas);
        paint.setColor(this.color);
        // The text is shifted right by the padding and lowered one dp below the baseline y.
        canvas.drawText(text, start, end, this.padding + x, this.unitPx + ((float) y), paint);
    }
}
