/*
 * Forwards every checked-state change of a compound button to the fragment's view-option handler,
 * passing the button and its new state unchanged.
 */
package com.galmefen.settings_manager;

import android.widget.CompoundButton;

final class ViewOptionCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final MyViewSettingsFragment fragment;

    ViewOptionCheckListener(MyViewSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.onViewOptionChanged(buttonView, isChecked);
    }

}
