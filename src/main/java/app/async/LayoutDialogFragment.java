package app.async;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class LayoutDialogFragment extends DialogFragment {

    @Override
    public final void O0(Bundle savedInstanceState) {
        super.O0(savedInstanceState);
        // y1(false) runs after super.O0.
        y1(false);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog has only a layout view, with no title or buttons.
        return new AlertDialog.Builder(z0())
                .setView(2131493079)
                .create();
    }
}
