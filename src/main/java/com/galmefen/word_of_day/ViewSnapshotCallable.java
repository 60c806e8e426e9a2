package com.galmefen.word_of_day;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.concurrent.Callable;

/**
 * Kind 0: draws the view, as laid out now, into a new bitmap of its size (Android 8 and later).
 */
final class ViewSnapshotCallable implements Callable<Bitmap> {
    final int kind;
    final View view;

    ViewSnapshotCallable(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public Bitmap call() {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
