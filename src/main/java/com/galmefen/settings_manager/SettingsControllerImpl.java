/*
 * Controller between the settings screens and the settings manager. It registers with the manager
 * at construction, keeps a local copy of the settings, and notifies update observers only when an
 * incoming change differs from that copy. Saves go through the manager, and save failures are
 * reported to error observers instead of being thrown. Section changes are forwarded to the
 * optional navigation handler.
 */
package com.galmefen.settings_manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.errors.SettingsFailedException;
import app.errors.SettingsInvalidException;
import app.navigation.ArticleActions;
import screens.ScreenType;

import java.util.ArrayList;

public final class SettingsControllerImpl extends SettingsController implements ApplicationSettingsListener
{
  /**
   * The settings.
   */
  @NonNull
  private ApplicationSettings mSettings;

  /**
   * The settings manager.
   */
  @NonNull
  private final SettingsManager mSettingsManager;

  /**
   * Interface for interaction with UI.
   */
  @Nullable
  private final ArticleActions mUserInterfaceHandler;

  /**
   * The settings updates listeners.
   */
  @NonNull
  private final ArrayList<SettingsUpdateListener> mUpdateListeners = new ArrayList<SettingsUpdateListener>();

  /**
   * The error listeners.
   */
  @NonNull
  private final ArrayList<ErrorListener> mErrorListeners = new ArrayList<ErrorListener>();

  /**
   * Creates instance of settings controller.
   *
   * @param settingsManager - the settings manager.
   * @param navigator       - Interface for interaction with UI.
   */
  SettingsControllerImpl(@NonNull SettingsManager settingsManager, @Nullable ArticleActions navigator)
  {
    mSettingsManager = settingsManager;
    mUserInterfaceHandler = navigator;
    // The manager's settings become the initial local copy, and registering afterwards means that
    // only later changes arrive through onSettingsChanged.
    mSettings = settingsManager.getSettings();
    mSettingsManager.addListener(this);
  }

  @Nullable
  @Override
  public ApplicationSettings getSettings()
  {
    // Builds a new ApplicationSettings from the local settings on each call, so each caller gets
    // its own instance.
    return new ApplicationSettings(mSettings);
  }

  @Override
  public void setSettings(@NonNull ApplicationSettings settings)
  {
    // Equal settings are ignored without calling the manager. The local copy is not updated here;
    // it changes only when the manager reports back through onSettingsChanged.
    if (!mSettings.equals(settings))
    {
      try
      {
        mSettingsManager.saveSettings(settings);
      } catch (SettingsFailedException | SettingsInvalidException exception)
      {
        for (ErrorListener observer : mErrorListeners)
        {
          observer.onError(exception);
        }
      }
    }
  }

  @Override
  public void setSection(@NonNull ScreenType section)
  {
    if (mUserInterfaceHandler != null)
    {
      mUserInterfaceHandler.post(section);
    }
  }

  @Override
  public void addObserver(@NonNull Observer observer)
  {
    // An observer that implements both interfaces is added to both lists, and the contains checks
    // make repeated calls add nothing.
    if (observer instanceof SettingsUpdateListener)
    {
      if (!mUpdateListeners.contains((SettingsUpdateListener) observer))
      {
        mUpdateListeners.add((SettingsUpdateListener) observer);
      }
    }

    if (observer instanceof ErrorListener)
    {
      if (!mErrorListeners.contains((ErrorListener) observer))
      {
        mErrorListeners.add((ErrorListener) observer);
      }
    }
  }

  @Override
  public void removeObserver(@NonNull Observer observer)
  {
    if (observer instanceof SettingsUpdateListener)
    {
      mUpdateListeners.remove((SettingsUpdateListener) observer);
    }

    if (observer instanceof ErrorListener)
    {
      mErrorListeners.remove((ErrorListener) observer);
    }
  }

  @Override
  public void onSettingsChanged(@NonNull ApplicationSettings settings)
  {
    // The incoming object is copied before it is stored. Observers are only told that something
    // changed, so they read the new values through getSettings.
    if (!mSettings.equals(settings))
    {
      mSettings = new ApplicationSettings(settings);
      for (SettingsUpdateListener observer : mUpdateListeners)
      {
        observer.onSettingsUpdated();
      }
    }
  }
}
