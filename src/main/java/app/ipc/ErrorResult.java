/*
 * Base for error results. The result type is fixed to "error", and writeTo stores specs and text,
 * in that order, as a two-element array under "value".
 */
package app.ipc;

import android.os.Bundle;

public abstract class ErrorResult extends ApiResult {
    public final String specs;
    public final String text;

    public ErrorResult(String specs, String text) {
        super("error");
        this.specs = specs;
        this.text = text;
    }

    /**
     * writeTo is final, so every subclass writes this same layout.
     */
    @Override
    public final void writeTo(Bundle resultBundle) {
        resultBundle.putString("result", resultType);
        resultBundle.putStringArray("value", new String[]{specs, text} );
    }

}
