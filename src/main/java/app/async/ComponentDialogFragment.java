/*
 * Shows a confirmation dialog for one dictionary entry. show stores the entry in the fragment's
 * arguments and adds the fragment. onCreateDialog builds an alert with a fixed message, a negative
 * button and a positive button handled by DialogClickHandler with code 1.
 */
package app.async;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galmefen.dictionary_manager.DictionaryEntry;
import dialogactions.DialogClickHandler;

public class ComponentDialogFragment extends DialogFragment {

    public static void show(androidx.fragment.app.FragmentManager fm, DictionaryEntry component) {
        // A null manager skips showing entirely. Unlike MessageDialogFragment.show, no lookup by
        // tag happens before adding.
        if (fm != null) {
            ComponentDialogFragment fragment = new ComponentDialogFragment();

            Bundle args = new Bundle();
            // The entry travels as a Parcelable in the arguments, so it is still there when the
            // fragment is re-created. Readers must use this same key.
            args.putParcelable("com.galmefen.dictionary_manager_ui.ARG_COMPONENT", component);
            fragment.setArguments(args);
            fragment.show(fm, ComponentDialogFragment.class.toString());
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(2131820649);
        // With a null listener, the negative button only dismisses the dialog.
        builder.setNegativeButton(2131821014, null);
        builder.setPositiveButton(2131821024, new DialogClickHandler(this, 1));
        return builder.create();
    }
}
