/*
 * Shows and handles a dictionary consent dialog through SimpleDialog. showDialog stores the
 * dictionary id in the dialog arguments under a key derived from the tag. onPrepareDialog reads
 * that id back, fills the body and checkbox label with the dictionary title, and keeps the submit
 * button enabled only while the checkbox is checked. onDialogResult, for this tag and a positive
 * result, reads the id again and passes it with the stored FragmentManager to
 * ConsentActions.onConsentGiven.
 */
package com.galmefen.dictionary_manager_ui_oald10;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.utils_slovoed_ui.StringsUtils;
import com.galmefen.utils_slovoed_ui.dialogs.SimpleDialog;

import java.io.Serializable;

class ConsentDialogHelper implements SimpleDialog.Callbacks {
    private final String dictionaryTag;
    private final String extraKey;
    /**
     * Despite its name this holds a FragmentManager, which is handed to ConsentActions when
     * consent is given.
     */
    private final androidx.fragment.app.FragmentManager fragment;

    /**
     * Re-reads the checkbox from the dialog instead of trusting the callback argument, and enables
     * the AlertDialog positive button (index -1, BUTTON_POSITIVE) only while it is checked.
     * Dialogs that are not AlertDialogs are left untouched.
     */
    private static class CheckboxListener implements CompoundButton.OnCheckedChangeListener {
        private final Dialog dialog;

        CheckboxListener(@NonNull Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (this.dialog instanceof AlertDialog) {
                CheckBox checkBox = (CheckBox) this.dialog.findViewById(R.id.agree_checkbox);
                Button yesButton = ((AlertDialog) this.dialog).getButton(-1);
                if (checkBox != null && yesButton != null) {
                    yesButton.setEnabled(checkBox.isChecked());
                }
            }
        }
    }

    ConsentDialogHelper(@NonNull androidx.fragment.app.FragmentManager fragment, @NonNull String tag) {
        this.fragment = fragment;
        this.dictionaryTag = tag;
        // For example, tag "consent" gives the key "consent.DICTIONARY_ID_EXTRA", so helpers with
        // different tags never read each other's ids.
        this.extraKey = tag + ".DICTIONARY_ID_EXTRA";
    }

    private Bundle createArgs(@NonNull Dictionary.DictionaryId dictionaryId) {
        Bundle ret = new Bundle(1);
        ret.putSerializable(this.extraKey, dictionaryId);
        return ret;
    }

    /**
     * Returns null when the arguments are missing or the value under the key is absent or not a
     * DictionaryId. Both callbacks then skip their work.
     */
    private Dictionary.DictionaryId readDictionary(Bundle args) {
        if (args != null) {
            Serializable id = args.getSerializable(this.extraKey);
            if (id instanceof Dictionary.DictionaryId) {
                return (Dictionary.DictionaryId) id;
            }
        }
        return null;
    }

    private static String describeDictionary(@NonNull Dictionary.DictionaryId dictionaryId) {
        return StringsUtils.toText(DictionaryManagerHolder.getManager().getDictionaryTitle(dictionaryId));
    }

    <T extends androidx.fragment.app.Fragment & SimpleDialog.Callbacks> void showDialog(T activity, @NonNull Dictionary.DictionaryId dictionaryId) {
        // Title and message are null and the consent layout supplies the content. The dictionary
        // id travels in the arguments bundle so the callbacks can recover it.
        SimpleDialog.show(activity, this.dictionaryTag, null, null, Integer.valueOf(R.layout.consent_dialog_contents), activity.getString(R.string.utils_slovoed_ui_submit), activity.getString(R.string.utils_slovoed_ui_cancel), createArgs(dictionaryId));
    }

    @Override
    public void onDialogResult(@NonNull String tag, int resultCode, Bundle data) {
        // Only result code -1 for this helper's own tag counts as consent; other tags and codes
        // are ignored.
        if (this.dictionaryTag.equals(tag) && resultCode == -1) {
            Dictionary.DictionaryId dictionaryId = readDictionary(data);
            if (dictionaryId != null) {
                ConsentActions.onConsentGiven(this.fragment, dictionaryId);
            }
        }
    }

    @Override
    public void onPrepareDialog(@NonNull String tag, @NonNull Dialog dialog, Bundle data) {
        // The body and the checkbox are each looked up and filled independently, so a layout
        // missing one of them still prepares the other.
        TextView body = (TextView) dialog.findViewById(R.id.consent_body);
        Dictionary.DictionaryId dictionaryId = readDictionary(data);
        if (dictionaryId != null) {
            String dictName = describeDictionary(dictionaryId);
            if (body != null) {
                body.setText(Html.fromHtml(body.getContext().getString(R.string.dictionary_manager_ui_oald10_consent_dlg_body, dictName)));
                // Together with the HTML-parsed text, this makes links in the consent body
                // clickable.
                body.setMovementMethod(LinkMovementMethod.getInstance());
            }
            CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.agree_checkbox);
            if (checkBox != null) {
                checkBox.setText(checkBox.getContext().getString(R.string.dictionary_manager_ui_oald10_consent_dlg_checkbox, dictName));
                CheckboxListener changeListener = new CheckboxListener(dialog);
                // The listener holds the dialog so it can find the button each time the checkbox
                // changes.
                checkBox.setOnCheckedChangeListener(changeListener);
                // Sync the positive button with the initial checkbox state
                changeListener.onCheckedChanged(checkBox, checkBox.isChecked());
            }
        }
    }
}
