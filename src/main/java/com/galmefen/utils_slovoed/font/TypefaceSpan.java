package com.galmefen.utils_slovoed.font;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/*
 * A span which changes the typeface of a piece of text.
 */
public final class TypefaceSpan extends MetricAffectingSpan {
    /**
     * An <code>TypefaceSpan</code> changes the typeface family of the
     * text to which the span is attached.
     */
    public final Typeface typeface;

    public TypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Update the text paint Typeface.
     */
    @Override
    public final void updateDrawState(TextPaint tp) {
        // The typeface is set for drawing and also in updateMeasureState, so the measured width
        // matches the drawn text.
        tp.setTypeface(typeface);
    }

    /**
     * Update the text paint Typeface.
     */
    @Override
    public final void updateMeasureState(TextPaint paint) {
        // MetricAffectingSpan needs this hook so that layout measures text with the same typeface.
        paint.setTypeface(typeface);
    }
}
