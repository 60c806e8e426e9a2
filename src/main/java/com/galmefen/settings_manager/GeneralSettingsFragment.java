/*
 * Settings screen for the general section. It supplies its layout and three view components to the
 * shared fragment base, which inflates the layout and then binds, refreshes and wires each
 * component.
 */
package com.galmefen.settings_manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.settings.SettingsOptionsView;
import app.settings.SettingsSecondaryView;
import app.settings.SortMenuView;

public class GeneralSettingsFragment extends SettingsBaseFragment
{

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    // Components are added before the base onCreateView runs, because its initComponents binds
    // views only for components already in the list.
    components.add(new SettingsSecondaryView(getContext()));
    components.add(new SortMenuView(getContext()));
    components.add(new SettingsOptionsView(getContext()));
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.fragment_settings_general;
  }

}
