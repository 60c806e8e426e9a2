/*
 * Container activity for the general settings section, titled from a string resource and hosting
 * GeneralSettingsFragment.
 */
package com.galmefen.settings_manager;

import androidx.fragment.app.Fragment;

public class SettingsGeneralActivityOALD10 extends SettingsContainerActivity
{
  @Override
  protected void setupTitle()
  {
    setTitle(R.string.settings_section_general);
  }

  @Override
  protected Fragment createFragment()
  {
    return new GeneralSettingsFragment();
  }
}
