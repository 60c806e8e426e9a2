package com.galmefen.settings_manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import screens.ScreenType;

/**
 * Settings controller for UI settings.
 */
public abstract class SettingsController
{
  /**
   * Returns settings.
   *
   * @return the settings.
   */
  @Nullable
  public abstract ApplicationSettings getSettings();

  /**
   * Sets new property values. Can be managed by {@link SettingsController.Observer} listener.
   *
   * @param settings the settings for save.
   */
  public abstract void setSettings(@NonNull ApplicationSettings settings);

  /**
   * Opens the given section.
   */
  public abstract void setSection(@NonNull ScreenType section);

  /**
   * Adds an observer to listen changing of settings.
   *
   * @param observer the observer.
   */
  public abstract void addObserver(@NonNull Observer observer);

  /**
   * Removes an observer.
   *
   * @param observer the observer.
   */
  public abstract void removeObserver(@NonNull Observer observer);

  /**
   * Base interface for all observer of settings controller.
   */
  public interface Observer
  {
  }
}
