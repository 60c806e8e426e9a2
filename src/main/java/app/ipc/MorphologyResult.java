/*
 * Builds a "morphology" result that writes each form as its own one-element array under "value",
 * so {"go", "went"} becomes {{"go"}, {"went"}}, stored as a Serializable.
 */
package app.ipc;

import android.os.Bundle;

public final class MorphologyResult extends ApiResult {
    public final String[] forms;

    public MorphologyResult(String[] forms) {
        super("morphology");
        this.forms = forms;
    }

    @Override
    public final void writeTo(Bundle bundle) {
        bundle.putString("result", resultType);
        String[][] data = new String[forms.length][];
        for (int i = 0; i < forms.length; i ++) {
            data[i] = new String[] { forms[i] };
        }
        bundle.putSerializable("value", data);
    }
}
