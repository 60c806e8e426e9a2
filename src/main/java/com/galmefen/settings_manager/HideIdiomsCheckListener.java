/*
 * Forwards every checked-state change of a compound button to the fragment's idiom-visibility
 * handler, passing the button and its new state unchanged.
 */
package com.galmefen.settings_manager;

import android.widget.CompoundButton;

final class HideIdiomsCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final MyViewSettingsFragment fragment;

    HideIdiomsCheckListener(MyViewSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.onHideIdiomsChanged(buttonView, isChecked);
    }
}
