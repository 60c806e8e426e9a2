/*
 * A reply carrying a word and an image. The image is written into the reply bundle as PNG bytes
 * under "value", after the base fields.
 */
package com.galmefen.odapi_ui;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

class BitmapResponse extends TranslateRequest {
    private final Bitmap bitmap;

    BitmapResponse(String word, Bitmap bitmap) {
        super(word);
        this.bitmap = bitmap;
    }

    private byte[] encodePng() {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 90 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, output);
        return output.toByteArray();
    }

    @Override
    void fillBundle(Bundle request) {
        super.fillBundle(request);
        request.putByteArray("value", encodePng());
    }
}
