/*
 * Container activity for the my-view settings section, titled from its string resource and hosting
 * SettingsSectionFragment.
 */
package com.galmefen.settings_manager;

import androidx.fragment.app.Fragment;

public class SettingsMyViewActivityOALD10 extends SettingsContainerActivity
{
  @Override
  protected void setupTitle()
  {
    setTitle(R.string.settings_section_myview);
  }

  @Override
  protected Fragment createFragment()
  {
    return new SettingsSectionFragment();
  }
}
