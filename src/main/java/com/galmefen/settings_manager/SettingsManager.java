package com.galmefen.settings_manager;

import androidx.annotation.NonNull;

import app.errors.SettingsFailedException;
import app.errors.SettingsInvalidException;

import java.io.Serializable;

/**
 * Manager for application settings.
 */
public abstract class SettingsManager
{
  /**
   * Returns all application settings.
   *
   * @return all application settings.
   */
  @NonNull
  public abstract ApplicationSettings getSettings();

  /**
   * Saves the settings.
   *
   * @param settings settings to save.
   * @throws SettingsFailedException failed to save settings.
   */
  public abstract void saveSettings(@NonNull ApplicationSettings settings)
      throws SettingsFailedException, SettingsInvalidException;

  /**
   * Checks if SettingsManager is available.
   *
   * @return true if SettingsManager is available.
   */
  public abstract boolean isAvailable();

  /**
   * Returns settings manager controller.
   *
   * @return manager controller.
   */
  @NonNull
  public abstract SettingsController getController();
  /**
   * Adds specified listener to the list of observers.
   *
   * @param settingsListener - new settings listener
   */
  public abstract void addListener(@NonNull Listener settingsListener);

  /**
   * addListener under the name other callers give it.
   */
  public final void registerListener(@NonNull Listener settingsListener) {
    addListener(settingsListener);
  }

  /**
   * Removes specified listener from the list of observers.
   *
   * @param settingsListener - settings listener
   */
  public abstract void removeListener(@NonNull Listener settingsListener);

  /**
   * Sets the property to the value.
   *
   * @param name the name of the property.
   * @param value the value of the property.
   * @param permanent {@code true} if the value is to be saved in permanent storage.
   */
  public abstract void setSetting(String name, Serializable value, boolean permanent);

  /**
   * setSetting under the name other callers give it.
   */
  public final void save(String name, Serializable value, boolean permanent) {
    setSetting(name, value, permanent);
  }

  /**
   * Returns the value of the property with given key.
   *
   * @param setting the key string.
   * @param def default settings value if setting is not found.
   * @return property value or default value; the value has the type of the default.
   */
  public abstract <T> T getSetting(@NonNull T def, @NonNull String setting);

  /**
   * Releases resources acquired by manager implementation.
   */
  public abstract void release();

  /**
   * Base interface for all settings manager listeners.
   */
  public interface Listener
  {
  }
}
