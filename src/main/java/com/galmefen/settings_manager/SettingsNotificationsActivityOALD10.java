/*
 * Container activity for the notifications settings section, titled from its string resource and
 * hosting HtmlLinksFragment.
 */
package com.galmefen.settings_manager;

import androidx.fragment.app.Fragment;

public class SettingsNotificationsActivityOALD10 extends SettingsContainerActivity
{
  @Override
  protected void setupTitle()
  {
    setTitle(R.string.settings_section_notifications);
  }

  @Override
  protected Fragment createFragment()
  {
    return new HtmlLinksFragment();
  }
}
