/*
 * Holds paints, a reusable path and color tables for drawing shadows. The constructor makes a
 * plain paint set to color 0, an ambient paint in the ambient color, and a filled paint with flag
 * 4 that the shadow paint copies. The static stop arrays fit a three-stop radial gradient and a
 * four-stop linear gradient, and their color arrays start out filled with zeros.
 */
package drawing;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPaints {
    public final Path path = new Path();
    public final Paint transparentPaint;
    public final Paint ambientPaint;
    public final Paint shadowPaint;
    public final Paint blurPaint;
    /**
     * The three colors share one base color and differ only in alpha: 68, 20 and 0 out of 255.
     */
    public int ambientColor = ColorUtils.setAlphaComponent(-16777216, 68);
    public int penumbraColor = ColorUtils.setAlphaComponent(-16777216, 20);
    public int umbraColor = ColorUtils.setAlphaComponent(-16777216, 0);
    public static final float[] radialStops = {0.0f, 0.5f, 1.0f};
    public static final int[] radialColors = new int[3];
    public static final float[] linearStops = {0.0f, 0.0f, 0.5f, 1.0f};
    public static final int[] linearColors = new int[4];

    public ShadowPaints() {
        final Paint paint = new Paint();
        this.transparentPaint = paint;
        final Paint paint2 = new Paint();
        (this.ambientPaint = paint2).setColor(this.ambientColor);
        paint.setColor(0);
        // 4 is Paint.DITHER_FLAG.
        this.blurPaint = new Paint(4);
        this.blurPaint.setStyle(Paint.Style.FILL);
        // Copied after the style is set, so the shadow paint starts with the same flag and FILL
        // style, and later changes to either paint do not affect the other.
        this.shadowPaint = new Paint(this.blurPaint);
    }
}
