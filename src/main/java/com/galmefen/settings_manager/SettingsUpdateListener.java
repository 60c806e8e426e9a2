package com.galmefen.settings_manager;

/**
 * Listener which must be implemented for subscribe of settigs changes.
 */
public interface SettingsUpdateListener
    extends SettingsController.Observer
{
  /**
   * Called when settigs are changed.
   */
  void onSettingsUpdated();
}
