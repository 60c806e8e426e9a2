package app.async;

import android.graphics.Bitmap;

/**
 * Supplies a cover either as a resource id or as a bitmap.
 */
public interface CoverProvider {

    int getCoverResId();

    Bitmap getCoverBitmap();
}
