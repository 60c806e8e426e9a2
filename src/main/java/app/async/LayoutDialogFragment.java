/*
 * A dialog fragment that cannot be cancelled and shows only a fixed layout, with no title or
 * buttons.
 */
package app.async;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class LayoutDialogFragment extends DialogFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setCancelable(false) runs after super.onCreate().
        setCancelable(false);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog has no buttons and is not cancelable, so only code can close it.
        return new AlertDialog.Builder(getContext())
                .setView(2131493079)
                .create();
    }
}
