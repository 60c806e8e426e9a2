/*
 * Handles the voice item of the search menu popup: starts speech recognition when a recognizer is
 * available, otherwise shows the store dialog, and closes the popup either way.
 */
package app.search.ui;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;

import java.util.List;

public final class VoiceSearchClickListener implements View.OnClickListener {
    public final SearchFragment2 fragment;
    public final boolean hasVoiceApp;
    public final PopupWindow popup;

    public VoiceSearchClickListener(SearchFragment2 fragment, boolean hasVoiceApp, PopupWindow popup) {
        this.fragment = fragment;
        this.hasVoiceApp = hasVoiceApp;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (hasVoiceApp) {
            // hasVoiceApp was captured when the popup opened, so the recognizers are queried again
            // here in case that changed.
            List<ResolveInfo> list = fragment.getActivity().getPackageManager().queryIntentActivities(new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0);
            if (list.size() == 0) {
                DialogFragment dialog = new RateAppDialogFragment();
                dialog.show(fragment.getActivity().getSupportFragmentManager(), "GoogleVoice");
            } else {
                Intent intent2 = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                intent2.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                // The result returns to the fragment's onActivityResult under request code 1234.
                fragment.startActivityForResult(intent2, 1234);
            }
        } else {
            DialogFragment dialog2 = new RateAppDialogFragment();
            dialog2.show(fragment.getActivity().getSupportFragmentManager(), "GoogleVoice");
        }
        // Runs on every path, after the dialog or the recognizer has been started.
        this.popup.dismiss();
    }
}
