package com.galmefen.word_of_day;

import android.content.Context;

import java.io.File;

import io.reactivex.functions.Action;

/**
 * Deletes the card images saved for sharing once the share has returned.
 */
final class ShareImageCleaner implements Action {
    final Context context;

    ShareImageCleaner(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        File[] files = new File(context.getCacheDir(), WotDImageWriter.SHARE_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
