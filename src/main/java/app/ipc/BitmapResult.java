/*
 * Carries a bitmap as a result: writeTo writes the parent's fields, then stores the bitmap as PNG
 * bytes under "value".
 */
package app.ipc;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public final class BitmapResult extends SimpleResult {
    public final Bitmap bitmap;
    public BitmapResult(String str, Bitmap bitmap) {
        super(str);
        this.bitmap = bitmap;
    }

    @Override
    public final void writeTo(Bundle bundle) {
        super.writeTo(bundle);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG compression is lossless, so Android ignores the quality argument of 90.
        this.bitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayOutputStream);
        bundle.putByteArray("value", byteArrayOutputStream.toByteArray());
    }
}
