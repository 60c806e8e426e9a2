package com.galmefen.settings_manager;

import androidx.annotation.NonNull;

/**
 * Listener for changed of application settings.
 */
public interface ApplicationSettingsListener extends SettingsManager.Listener
{
  /**
   * Called when settings are changed.
   *
   * @param settings new settings.
   */
  void onSettingsChanged(@NonNull ApplicationSettings settings);
}
