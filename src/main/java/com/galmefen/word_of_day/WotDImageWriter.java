package com.galmefen.word_of_day;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.functions.Function;

/**
 * Kind 3: saves the snapshot of the word card as a PNG under the given name in the share folder
 * of the app's cache, where WotDFileProvider serves it and ShareImageCleaner removes it.
 */
final class WotDImageWriter implements Function<Bitmap, File> {
    static final String SHARE_DIR = "wotd_share";

    final WotDController controller;
    final View view;
    final String fileName;
    final int kind;

    WotDImageWriter(WotDController controller, View view, String fileName, int kind) {
        this.controller = controller;
        this.view = view;
        this.fileName = fileName;
        this.kind = kind;
    }

    @Override
    public File apply(Bitmap bitmap) throws IOException {
        File dir = new File(view.getContext().getCacheDir(), SHARE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
