/*
 * Builds a confirmation alert with a message, a negative button whose null listener means it only
 * closes the dialog, and a positive button handled by a DialogButtonListener made from this
 * fragment and the number 1.
 */
package com.galmefen.dictionary_manager;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import dialogs.DialogButtonListener;

public class ConfirmDialogFragment extends DialogFragment
{
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(2131820656);
        builder.setNegativeButton(2131821014, null);
        builder.setPositiveButton(2131821024,
                new DialogButtonListener(this, 1));
        return builder.create();
    }
}
