/*
 * Shows a hint as an alert dialog, with the hint type read from the fragment arguments. Title and
 * message text come from HintMessages, and the fragment is retained across configuration changes.
 * When the dialog is dismissed, the entry for its type in the HintRegistry held by
 * ControllerHolder is set to null, provided both the bridge and the type exist.
 */
package app.hint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import navigation.NavigationBridge;
import controllers.ControllerHolder;

import java.io.Serializable;

/**
 * The hint dialog class
 * */
public abstract class HintDialogFragment extends DialogFragment {

    /**
     * Hint type accessor
     */
    public final HintType getHintType() {
        // Stays null when there are no arguments, the key is absent, or the stored value is not a
        // HintType, because instanceof is false for null.
        HintType ht = null;
        Bundle b = this.getArguments();
        if (b != null) {
            Serializable serializable = b.getSerializable("com.galmefen.hint_manager.HINT_TYPE");
            if (serializable instanceof HintType) {
                ht = (HintType) serializable;
            }
        }
        return ht;
    }

    @Override
    public final void onCreate(Bundle args) {
        super.onCreate(args);
        // onDestroyView checks this retained flag to decide whether to clear the dismiss message.
        setRetainInstance(true);
    }

    @Override
    public final void onDestroyView() {
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            // A retained dialog must not send its dismiss message here
            if (getRetainInstance()) {
                dialog.setDismissMessage(null);
            }
        }
        super.onDestroyView();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        HintType hintType = getHintType();
        NavigationBridge vmb = ControllerHolder.navigationBridge;
        if (vmb != null && hintType != null) {
            // The bridge is cast directly, so a bridge that is not a HintRegistry throws
            // ClassCastException here.
            HintRegistry registry = (HintRegistry) vmb;
            PendingHint pendingHint = registry._pending_hints.get(hintType);
            // A put with null keeps the key in the map, mapped to null, rather than removing it.
            registry._pending_hints.put(hintType, null);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        HintType hintType = getHintType();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(HintMessages.getHintMessage(hintType, getContext(), true))
                .setMessage(HintMessages.getHintMessage(hintType,getContext(), false))
                .setPositiveButton(getString(2131821024), new HintClickListener(1, hintType));

        // Only AudioOnlineStreaming gets a second button, and its null listener just dismisses the
        // dialog.
        if (HintType.AudioOnlineStreaming.equals(hintType)) {
            builder.setNegativeButton(getString(2131821014), null);
        }

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
