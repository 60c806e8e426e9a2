package com.galmefen.word_of_day;

import android.graphics.Bitmap;
import android.view.View;

import java.util.concurrent.Callable;

/**
 * Before Android 8: copies the view's drawing cache into a new bitmap and drops the cache.
 */
final class LegacyViewSnapshotCallable implements Callable<Bitmap> {
    final View view;

    LegacyViewSnapshotCallable(View view) {
        this.view = view;
    }

    @Override
    public Bitmap call() {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }
}
