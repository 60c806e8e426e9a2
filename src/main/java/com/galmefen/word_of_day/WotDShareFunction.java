/*
 * Takes the PNG file written by an earlier step and builds an ACTION_SEND intent for it, wrapped
 * in a chooser. Of the stored fields, apply reads only context, message and subject.
 */
package com.galmefen.word_of_day;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import io.reactivex.functions.Function;

/**
 * Turns the saved card image into the share chooser: the image through WotDFileProvider, with the
 * share message and subject.
 */
final class WotDShareFunction implements Function<File, Intent> {
    final WotDController controller;
    final String fileName;
    final String message;
    final Context context;
    final String subject;

    WotDShareFunction(WotDController controller, String fileName, String message, Context context, String subject) {
        this.controller = controller;
        this.fileName = fileName;
        this.message = message;
        this.context = context;
        this.subject = subject;
    }

    @Override
    public Intent apply(File file) {
        // The authority is the package name plus ".wotdfileprovider". A FileProvider must be
        // declared under that authority with paths covering the file, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".wotdfileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Without this read grant, the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The subject also serves as the chooser's title.
        return Intent.createChooser(intent, subject);
    }
}
