package app.actions;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.dictionary.ui.BaseDictionaryFragment;
import app.dictionary.ui.DictionaryManagerFragment;
import app.dictionary.ui2.TrialDialogFragment;

/**
 * The back and exit buttons of the dictionary dialogs; kind picks the dialog target must be.
 * Kind 2: a dictionary list dialog, kind 3: the dictionary manager dialog, kind 4: the trial
 * dialog. Each closes its dialog.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        DialogFragment dialog;
        switch (kind) {
            case 2:
                dialog = (BaseDictionaryFragment) target;
                break;
            case 3:
                dialog = (DictionaryManagerFragment) target;
                break;
            case 4:
                dialog = (TrialDialogFragment) target;
                break;
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
        dialog.dismiss();
    }
}
