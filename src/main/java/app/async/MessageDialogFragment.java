/*
 * Shows one message dialog with an optional title and a close button from a custom layout. show
 * will not add a second copy while one with the same tag is present. onCreateDialog reads the
 * title and message back from the arguments and uses a default title string when none was given.
 */
package app.async;

import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class MessageDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * One tag serves both to find an existing instance and to show a new one.
     */
    public static final String tag =
            MessageDialogFragment.class.toString();

    public static void show(androidx.fragment.app.FragmentManager manager, String title, String message) {
        if (manager != null && manager.findFragmentByTag(tag) == null) {
            MessageDialogFragment fragment = new MessageDialogFragment();

            Bundle arguments = new Bundle();
            // A null title is left out of the bundle, so onCreateDialog falls back to the default
            // title.
            if (title != null)
                arguments.putString("title", title);
            arguments.putString("message", message);

            fragment.setArguments(arguments);
            fragment.show(manager, tag);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == android.R.id.closeButton)
            dismiss();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are set by show. A fragment created without them throws NullPointerException
        // on the next line.
        BaseBundle arguments = this.getArguments();
        String title = arguments.getString("title");
        if (title == null) {
            title = getString(2131820664);
        }
        String message = arguments.getString("message");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setView(2131492941);

        AlertDialog dialog = builder.create();
        // The dialog is shown first because the custom view is only inflated once it is shown.
        // Before that, the close button lookup returns null.
        dialog.show();

        View v = dialog.findViewById(android.R.id.closeButton);
        // This fragment's onClick dismisses the dialog only for the close button's id.
        v.setOnClickListener(this);

        return dialog;
    }
}
