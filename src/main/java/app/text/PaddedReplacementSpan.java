/*
 * Base for replacement spans that lay out their text with extra space: it stores a horizontal
 * padding, a text colour and a pixel padding from the display metrics, and reports the span width,
 * leaving draw to subclasses.
 */
package app.text;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public abstract class PaddedReplacementSpan extends ReplacementSpan
{

  public final float horizontalPadding;

  public final float paddingPx;

  public final int textColor;

  public PaddedReplacementSpan(float horizontalPadding, int textColor, Resources res)
  {
    // Computed once per span from the given resources, so it follows the display metrics rather
    // than the text size.
    this.paddingPx = TypedValue.applyDimension(1, 1.0F, res.getDisplayMetrics());
    this.horizontalPadding = horizontalPadding;
    this.textColor = textColor;
  }

  @Override
  public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
  {
    float size = paint.measureText(text.subSequence(start, end).toString());
    // Width is text width plus twice the horizontal padding plus one paddingPx, truncated to int;
    // fm is not modified here.
    return (int) (paddingPx + horizontalPadding * 2.0F + size);
  }
}
