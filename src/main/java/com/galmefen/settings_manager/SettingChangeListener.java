package com.galmefen.settings_manager;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Listener for changes of a single setting.
 */
public interface SettingChangeListener extends SettingsManager.Listener
{
  /**
   * Called when setting changed.
   *
   * @param name  setting name.
   * @param value new value.
   */
  void onSettingChanged(@NonNull String name, @NonNull Serializable value);
}
