/*
 * Base listener for dictionary alert dialogs. It keeps the check boxes that decide whether the
 * positive button is enabled. When the positive button is clicked and the result bundle holds a
 * DictionaryId under a key derived from resultKey, it opens a TrialDialogFragment with that id as
 * its argument. Subclasses must fill checkBoxes in their dialog-created callback before any box
 * changes state.
 */
package app.dictionary.ui2;

import dialogs.DialogHelper;
import app.ipc.RxAdapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentManager;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class DictionaryDialogBase implements DialogHelper.DialogListener {

    public final FragmentManager fragment;
    public final String resultKey;
    public final String dictionaryIdExtra;
    /**
     * Stays null until a subclass assigns it. AllCheckedListener iterates it, so it must be set
     * before the first check change. Null entries count as checked.
     */
    public ArrayList<CompoundButton> checkBoxes;

    public DictionaryDialogBase(FragmentManager fragment, String resultKey) {
        this.fragment = fragment;
        this.resultKey = resultKey;
        // Built from resultKey, so each result key has its own id entry. Both
        // onDialogButtonClicked and subclasses read the DictionaryId under this key.
        this.dictionaryIdExtra = RxAdapter.concat(resultKey, ".DICTIONARY_ID_EXTRA");
    }

    // Enables the dialog's positive button only while every check box is checked.
    public final class AllCheckedListener implements CompoundButton.OnCheckedChangeListener {

        public final Dialog dialog;

        public AllCheckedListener(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // An empty list or a list of only nulls leaves checked true, which enables the button.
            boolean checked = true;
            for (CompoundButton checkBox : checkBoxes) {
                if (checkBox != null && !checkBox.isChecked()) {
                    checked = false;
                    break;
                }
            }
            Dialog dialog = this.dialog;
            if (dialog instanceof AlertDialog) {
                // -1 is AlertDialog's positive button. getButton can return null before the dialog
                // is shown, hence the null check.
                View button = ((AlertDialog) dialog).getButton(-1);
                if (button != null) {
                    button.setEnabled(checked);
                }
            }
        }
    }

    @Override
    public final void onDialogButtonClicked(String requestKey, int which, Bundle result) {
        // Reacts only to the positive button of this dialog's own result key. Other keys and other
        // buttons are ignored.
        if (resultKey.equals(requestKey) && which == -1) {
            Dictionary.DictionaryId dictionaryId = null;
            if (result != null) {
                Serializable serialized = result.getSerializable(dictionaryIdExtra);
                if (serialized instanceof Dictionary.DictionaryId) {
                    dictionaryId = (Dictionary.DictionaryId) serialized;
                }
            }

            // A missing bundle, a missing entry or a value of another type leaves the id null, and
            // nothing is shown.
            if (dictionaryId != null) {
                TrialDialogFragment trialView = new TrialDialogFragment();
                // With a null manager the fragment is created but never shown.
                if (fragment != null) {
                    Bundle dictionariesBundle = new Bundle(1);
                    // This is the same key DictionaryFragmentBase reads back in onCreate().
                    dictionariesBundle.putParcelable(DownloadController.DOWNLOAD_CONTROLLER_TYPE_TAG, dictionaryId);
                    trialView.setArguments(dictionariesBundle);
                    trialView.show(fragment, DictionaryFragmentBase.TAG);
                }
            }
        }
    }
}
