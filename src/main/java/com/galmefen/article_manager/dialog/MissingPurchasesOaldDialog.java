/*
 * Shows a dialog with the missing purchases message and a single OK button.
 */
package com.galmefen.article_manager.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galmefen.article_manager.R;

/**
 * Tells the share screen's user that no dictionary is purchased.
 */
public class MissingPurchasesOaldDialog extends DialogFragment
{
    /**
     * The fragment owns the dialog, so it is rebuilt here after recreation.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The null click listener means OK only dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.share_missing_purchases_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
