/*
 * Draws a span's text over a nine-patch background, using the base class's horizontal and pixel
 * padding to place the drawable and the text inside the width that getSize reserves.
 */
package app.text;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

public final class NinePatchReplacementSpan extends PaddedReplacementSpan
{
  public final NinePatchDrawable background;

  public NinePatchReplacementSpan(float horizontalPadding, int textColor, Resources res, NinePatchDrawable background)
  {
    super(horizontalPadding, textColor, res);
    this.background = background;
  }

  @Override
  public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
  {
    float size = paint.measureText(text.subSequence(start, end).toString());

    Rect padding = new Rect();
    // With paddingPx 2, horizontalPadding 8 and text 40 px wide at x 0, getSize reserves 58 px,
    // while the background spans x 2 to 56 and runs from 4 px above the line top to 2 px above its
    // bottom.
    padding.set((int) (paddingPx + x), (int) (top - paddingPx * 2.0F), (int) (x + size + horizontalPadding * 2.0F), (int) (bottom - paddingPx));

    background.setBounds(padding);
    background.draw(canvas);

    paint.setColor(textColor);
    // Text starts horizontalPadding right of x and sits paddingPx below the normal baseline; the
    // colour is set on the shared Paint and is not restored afterwards.
    canvas.drawText(text, start, end, x + horizontalPadding, y + paddingPx, paint);
  }
}
