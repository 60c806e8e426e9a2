package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Shows an alert dialog for a fragment under a tag and tells the fragment (or, failing that, the
 * activity) when the dialog was created and which button was clicked, with the tag and the
 * extras the dialog was shown with.
 */
public final class DialogHelper {

    /**
     * A listener overrides the callbacks it needs; the others do nothing.
     */
    public interface DialogListener {
        default void onDialogButtonClicked(String tag, int which, Bundle extras) {
        }

        default void onDialogCreated(String tag, AlertDialog dialog, Bundle extras) {
        }
    }

    /**
     * What the dialog shows. Null texts leave the part out; layoutId 0 means no custom view.
     */
    public static final class DialogParams {
        public String title;
        public String message;
        public String positiveButton;
        public String negativeButton;
        public int layoutId;
        public Boolean cancelable;
        public Bundle extras;
    }

    private DialogHelper() {
    }

    /**
     * Shows the dialog in the host's fragment manager, with the host as its target, unless one
     * with this tag is shown there.
     */
    public static void show(Fragment host, String tag, DialogParams params) {
        show(host.getParentFragmentManager(), host, tag, params);
    }

    /**
     * Shows the dialog for an activity, which gets its callbacks.
     */
    public static void show(FragmentActivity host, String tag, DialogParams params) {
        show(host.getSupportFragmentManager(), null, tag, params);
    }

    private static void show(FragmentManager manager, Fragment host, String tag, DialogParams params) {
        if (manager.findFragmentByTag(tag) != null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("title", params.title);
        args.putString("message", params.message);
        args.putString("positive", params.positiveButton);
        args.putString("negative", params.negativeButton);
        args.putInt("layout", params.layoutId);
        args.putBoolean("cancelable", params.cancelable == null || params.cancelable);
        args.putBundle("extras", params.extras);
        AlertFragment fragment = new AlertFragment();
        fragment.setArguments(args);
        fragment.setCancelable(args.getBoolean("cancelable"));
        if (host != null) {
            fragment.setTargetFragment(host, 0);
        }
        fragment.show(manager, tag);
    }

    public static final class AlertFragment extends DialogFragment implements DialogInterface.OnClickListener {

        private DialogListener listener() {
            if (getTargetFragment() instanceof DialogListener) {
                return (DialogListener) getTargetFragment();
            }
            return getActivity() instanceof DialogListener ? (DialogListener) getActivity() : null;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = requireArguments();
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(args.getString("title"));
            builder.setMessage(args.getString("message"));
            if (args.getString("positive") != null) {
                builder.setPositiveButton(args.getString("positive"), this);
            }
            if (args.getString("negative") != null) {
                builder.setNegativeButton(args.getString("negative"), this);
            }
            if (args.getInt("layout") != 0) {
                builder.setView(args.getInt("layout"));
            }
            AlertDialog dialog = builder.create();
            // Installs the content now, so the listener can look up the custom layout's views.
            dialog.create();
            DialogListener listener = listener();
            if (listener != null) {
                listener.onDialogCreated(getTag(), dialog, args.getBundle("extras"));
            }
            return dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            DialogListener listener = listener();
            if (listener != null) {
                listener.onDialogButtonClicked(getTag(), which, requireArguments().getBundle("extras"));
            }
        }
    }
}
