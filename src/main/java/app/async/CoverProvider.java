package app.async;

import android.graphics.Bitmap;

/**
 * Supplies a cover either as a resource id or as a bitmap.
 */
public interface CoverProvider {

    int getCoverResId();

    Bitmap getCoverBitmap();

    /**
     * getCoverResId and getCoverBitmap under the names other callers give them.
     */
    default int getResourceId() {
        return getCoverResId();
    }

    default Bitmap getBitmap() {
        return getCoverBitmap();
    }
}
