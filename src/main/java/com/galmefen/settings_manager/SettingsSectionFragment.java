/*
 * Main settings screen fragment. It adds a SettingsOptionsView to the inherited components list
 * before the base class creates the view, and it supplies fragment_settings_main as the layout.
 */
package com.galmefen.settings_manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.settings.SettingsOptionsView;

public class SettingsSectionFragment extends SettingsBaseFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.components.add(new SettingsOptionsView(getContext()));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_settings_main;
    }
}
