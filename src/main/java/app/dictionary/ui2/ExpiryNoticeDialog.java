/*
 * Configures an expiry notice alert when it is created. It collects the dialog's check box into
 * checkBoxes, so the positive button stays disabled until the box is ticked. If the result bundle
 * holds a DictionaryId, it fills the message text and the check box label with the trial length in
 * days from the download controller.
 */
package app.dictionary.ui2;

import events.EventBus;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.galmefen.dictionary_manager.Dictionary;

import java.io.Serializable;
import java.util.ArrayList;

public final class ExpiryNoticeDialog extends DictionaryDialogBase {

    public ExpiryNoticeDialog(FragmentManager fragment, String resultKey) {
        super(fragment, resultKey);
    }

    @Override
    public final void onDialogCreated(String requestKey, AlertDialog dialog, Bundle result) {
        // Rebuilt on every creation, so a recreated dialog does not keep boxes from an earlier
        // view.
        this.checkBoxes = new ArrayList();
        CheckBox box = (CheckBox) dialog.findViewById(2131296339);

        if (box != null) {
            checkBoxes.add(box);
        }

        AllCheckedListener allListener = new AllCheckedListener(dialog);

        for (CompoundButton compoundButton : this.checkBoxes) {
            if (compoundButton != null) {
                compoundButton.setOnCheckedChangeListener(allListener);
                // Calling the listener once sets the starting state. An unticked box leaves the
                // positive button disabled right away.
                allListener.onCheckedChanged(compoundButton, compoundButton.isChecked());
            }
        }

        TextView textForTime = (TextView) dialog.findViewById(2131296455);
        Dictionary.DictionaryId dictionaryId = null;
        if (result != null) {
            Serializable serialized = result.getSerializable(this.dictionaryIdExtra);
            if (serialized instanceof Dictionary.DictionaryId) {
                dictionaryId = (Dictionary.DictionaryId) serialized;
            }
        }

        if (dictionaryId != null) {

            int trialPeriod = EventBus.getDownloadController().getTrialPeriod(dictionaryId);
            // Rounded to whole days: 20160 gives 14.0 and "14", and 2000 gives about 1.39 and "1".
            float mins = trialPeriod / 1440.0F;

            String days = String.valueOf(Math.round(mins));

            if (textForTime != null) {
                // The string is parsed as HTML, and LinkMovementMethod makes its links clickable.
                textForTime.setText(
                        Html.fromHtml(
                                textForTime.getContext().getString(
                                        2131820645,
                                        days
                                )
                        )
                );
                textForTime.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // The label goes on the first box only. If no box was found, the label step is
            // skipped.
            if (!this.checkBoxes.isEmpty()) {
                this.checkBoxes.get(0).setText(
                        this.checkBoxes.get(0).
                                getContext()
                                .getString(2131820646, days));
            }
        }
    }
}
