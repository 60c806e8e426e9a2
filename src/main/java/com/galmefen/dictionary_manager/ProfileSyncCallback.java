/*
 * Reacts to trial sign-in results on behalf of the owner, which must be a DictionaryFragmentBase
 * for errors and a TrialDialogFragment for success.
 */
package com.galmefen.dictionary_manager;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.dictionary.ui2.DictionaryFragmentBase;
import app.dictionary.ui2.TrialDialogFragment;
import app.sync.SignInException;
import trial.ui.TrialDelegate;

public final class ProfileSyncCallback implements TrialDelegate.SignInListener {
    public final DictionaryRepository.Listener owner;

    public ProfileSyncCallback(DictionaryRepository.Listener owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onSignInError(SignInException sessionInfo) {
        DictionaryFragmentBase fragment = (DictionaryFragmentBase) this.owner;
        // Checked in order: an expiry time already past shows the already-activated dialog.
        // Otherwise, a creation time more than 30000 ms old shows the continue-trial dialog.
        // Otherwise, including when both times are null, the fragment is dismissed and its
        // dictionary opened. Example: created 10 s ago with no expiry opens the dictionary.
        Long expiresAt = (Long) sessionInfo.expiresAt;
        if (expiresAt != null && expiresAt < System.currentTimeMillis()) {
            fragment.showAlreadyActivatedDialog();
        } else {
            Long createdAt = (Long) sessionInfo.createdAt;
            if (createdAt != null && System.currentTimeMillis() - createdAt > 30000L) {
                fragment.showContinueTrialDialog();
            } else {
                fragment.dismiss();
                fragment.dictionaryManager.openDictionary(fragment.getContext(), fragment.dictionaryId);
            }
        }
    }

    @Override
    public final void onSignedIn() {
        Fragment trialDialogFragment = (TrialDialogFragment) this.owner;
        String message = trialDialogFragment.getString(2131821017);
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(trialDialogFragment.getContext(), message, 1).show();
    }
}
