package com.galmefen.settings_manager;

import androidx.annotation.NonNull;

import app.errors.SettingsError;

/**
 * Listener which must be implemented for subscribe of errors.
 */
public interface ErrorListener
    extends SettingsController.Observer
{
  /**
   * Called when error occurs.
   *
   * @param error the error.
   */
  void onError(@NonNull SettingsError error);
}
