/*
 * Concrete trial dialog. onCreateView inflates the layout, writes a title with the trial length in
 * days, wires the close and activate controls, and registers a single activate button so the base
 * class can enable it. updateButtonStates also shows a container and blocks cancelling while any
 * handler is busy. Both notice dialogs are shown through DialogHelper under fixed tags, and a
 * positive click on either dismisses this fragment.
 */
package app.dictionary.ui2;

import app.actions.ActionClickListener;
import dialogs.DialogHelper;
import app.settings.SettingsClickListener;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.galmefen.dictionary_manager.DictionaryRegistry;
import com.galmefen.dictionary_manager.DictionaryRepository;

public class TrialDialogFragment extends DictionaryFragmentBase implements DialogHelper.DialogListener {

    public static final int INITIAL_STATE = 0;
    /**
     * Assigned in onCreateView and shown or hidden by updateButtonStates.
     */
    public View trialContainer;

    @Override
    public final void showAlreadyActivatedDialog() {
        FragmentManager manager = getFragmentManager();
        // Shown only while findFragmentByTag finds nothing under this tag. onDialogButtonClicked matches the same tag.
        if (manager != null && manager.findFragmentByTag("trial_already_activated_tag") == null) {
            DialogHelper.DialogParams params = new DialogHelper.DialogParams();
            params.message = getString(2131820730);
            params.positiveButton = getString(2131821024);
            DialogHelper.show(this, "trial_already_activated_tag", params);
        }
    }

    @Override
    public final void showContinueTrialDialog() {
        FragmentManager manager = getFragmentManager();
        // Same guard as the already-activated notice, so repeated calls do not stack copies of
        // this dialog.
        if (manager != null && manager.findFragmentByTag("trial_continue_tag") == null) {
            DialogHelper.DialogParams params = new DialogHelper.DialogParams();
            params.message = getString(2131820731);
            params.positiveButton = getString(2131821024);
            DialogHelper.show(this, "trial_continue_tag", params);
        }
    }

    /**
     * The notices need no setup once created.
     */
    @Override
    public final void onDialogCreated(String requestKey, AlertDialog dialog, Bundle result) {
    }

    @Override
    public final void onDialogButtonClicked(String tag, int result, Bundle arg) {
        // -1 is the positive button. Other buttons leave this fragment open.
        if (result == -1) {
            // A positive result on either notice calls dismiss().
            if ("trial_already_activated_tag".equals(tag) || "trial_continue_tag".equals(tag)) {
                dismiss();
            }
        }

    }

    @Override
    public final void updateButtonStates() {
        super.updateButtonStates();
        boolean isBusy = false;
        if (this.dialogHandlers != null) {
            // Every slot must be filled by onCreate() before this runs; the cast does not skip nulls.
            for (DictionaryRepository handler : dialogHandlers) {
                if (((DictionaryRegistry) handler).lastCall.isBusy()) {
                    isBusy = true;
                    break;
                }
            }
        }

        // 0 is View.VISIBLE and 8 is View.GONE, so the container shows only while a handler is
        // busy.
        int visibility = 0;
        if (!isBusy) {
            visibility = 8;
        }

        // trialContainer is set in onCreateView() and must exist before this runs.
        trialContainer.setVisibility(visibility);
        // The user cannot cancel while work is running.
        this.setCancelable(!isBusy);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup main, Bundle savedBundle) {
        Object[] args = new Object[1];
        View root = inflater.inflate(2131493071, main, false);
        TextView title = (TextView) root.findViewById(2131296815);


        // Needs dictionaryManager and dictionaryId from onAttach() and onCreate(). Rounded to a whole number:
        // 20160 gives 14.
        int dictionaryDays = this.dictionaryManager.getTrialPeriod(dictionaryId);
        Integer days = Integer.valueOf(Math.round((float) dictionaryDays / 1440.0F));

        // The formatted day count becomes the only argument to the title string.
        args[0] = root.getContext().getString(2131821039, days);
        title.setText(getString(2131820704, args));

        View exit_preference = root.findViewById(2131296409);

        if (exit_preference != null) {
            exit_preference.setOnClickListener(
                    new ActionClickListener(4, this)
            );
        }

        // There is only one button, so the base loop updates index 0 alone, paired with handler 0.
        this.buttons = new Button[1];
        this.buttons[0] = root.findViewById(2131296609);

        Button activate = this.buttons[0];
        // Clicks on the activate button go to SettingsClickListener with this fragment.
        activate.setOnClickListener(new SettingsClickListener(1, this));
        this.trialContainer = root.findViewById(2131296817);

        return root;
    }
}
