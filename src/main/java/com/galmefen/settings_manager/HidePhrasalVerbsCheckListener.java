/*
 * Forwards every checked-state change of a compound button to the fragment's
 * phrasal-verb-visibility handler, passing the button and its new state unchanged.
 */
package com.galmefen.settings_manager;

import android.widget.CompoundButton;

final class HidePhrasalVerbsCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final MyViewSettingsFragment fragment;

    HidePhrasalVerbsCheckListener(MyViewSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.onHidePhrasalVerbsChanged(buttonView, isChecked);
    }

}
