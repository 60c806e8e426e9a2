package com.galmefen.settings_manager;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.errors.SettingsFailedException;
import app.navigation.ArticleActions;
import app.errors.SettingsInvalidException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import settings.SettingReadException;
import settings.SettingTypeException;
import settings.SettingWriteException;
import settings.SettingsAccessException;

/**
 * Settings manager over the "LocalSettings" {@link PreferencesStorage}. Permanent values are stored
 * as Base64 of their Java serialization; other values live only as long as the manager. The
 * application settings are stored as one value.
 */
public class BaseSettingsManager extends SettingsManager
{
  static final String STORAGE_NAME = "LocalSettings";
  static final String APPLICATION_SETTINGS_KEY = "com.galmefen.settings_manager.APPLICATION_SETTINGS";

  /**
   * Null when the preferences could not be opened; the manager is then not available.
   */
  @Nullable
  private final PreferencesStorage storage;
  /**
   * Stored strings as read at start and written since.
   */
  @NonNull
  private final HashMap<String, String> stored;
  /**
   * Values already decoded or set.
   */
  @NonNull
  private final HashMap<String, Serializable> values = new HashMap<>();
  @NonNull
  private final LinkedList<Listener> listeners = new LinkedList<>();
  @NonNull
  private ApplicationSettings settings;
  @Nullable
  private SettingsController controller;
  /**
   * Opens the settings sections the controller asks for; set before the controller is first
   * asked for.
   */
  @Nullable
  public ArticleActions navigator;

  public BaseSettingsManager(@NonNull Context context)
  {
    PreferencesStorage preferences = null;
    HashMap<String, String> all = new HashMap<>();
    try
    {
      preferences = new PreferencesStorage(context, STORAGE_NAME);
      all = preferences.getAll();
    } catch (Exception e)
    {
      // StorageException or a value that is not a string: the storage is left unused.
      e.printStackTrace();
      preferences = null;
    }
    storage = preferences;
    stored = all;
    ApplicationSettings loaded = null;
    String encoded = stored.get(APPLICATION_SETTINGS_KEY);
    if (encoded != null)
    {
      try
      {
        Object object = decode(encoded);
        if (object instanceof ApplicationSettings)
        {
          loaded = (ApplicationSettings) object;
        }
      } catch (IOException | ClassNotFoundException e)
      {
        // Unreadable settings (for instance of an older version) fall back to the defaults.
        e.printStackTrace();
      }
    }
    settings = loaded != null ? loaded : new ApplicationSettings();
  }

  @NonNull
  @Override
  public ApplicationSettings getSettings()
  {
    synchronized (this)
    {
      return new ApplicationSettings(settings);
    }
  }

  @Override
  public void saveSettings(@NonNull ApplicationSettings newSettings)
      throws SettingsFailedException, SettingsInvalidException
  {
    if (!isAvailable())
    {
      throw new SettingsFailedException("Settings storage is not available");
    }
    checkRange("text size", newSettings.getTextSize(), ApplicationSettings.minFontSize,
        ApplicationSettings.maxFontSize);
    checkRange("text scale", newSettings.getTextScale(), ApplicationSettings.minFontScale,
        ApplicationSettings.maxFontScale);
    checkRange("zoom", newSettings.getZoom(), ApplicationSettings.MIN_ZOOM, ApplicationSettings.MAX_ZOOM);
    ApplicationSettings copy = new ApplicationSettings(newSettings);
    try
    {
      write(APPLICATION_SETTINGS_KEY, copy);
    } catch (SettingWriteException e)
    {
      throw new SettingsFailedException(e.getMessage(), e);
    }
    synchronized (this)
    {
      settings = copy;
    }
    for (Listener listener : snapshot())
    {
      if (listener instanceof ApplicationSettingsListener)
      {
        ((ApplicationSettingsListener) listener).onSettingsChanged(new ApplicationSettings(copy));
      }
    }
  }

  @Override
  public boolean isAvailable()
  {
    return storage != null;
  }

  @NonNull
  @Override
  public synchronized SettingsController getController()
  {
    if (controller == null)
    {
      controller = new SettingsControllerImpl(this, navigator);
    }
    return controller;
  }

  @Override
  public void addListener(@NonNull Listener settingsListener)
  {
    synchronized (listeners)
    {
      if (!listeners.contains(settingsListener))
      {
        listeners.add(settingsListener);
      }
    }
  }

  @Override
  public void removeListener(@NonNull Listener settingsListener)
  {
    synchronized (listeners)
    {
      listeners.remove(settingsListener);
    }
  }

  /**
   * @throws SettingsAccessException the manager is not available.
   * @throws SettingWriteException a permanent value could not be stored.
   */
  @Override
  public void setSetting(String name, Serializable value, boolean permanent)
  {
    checkAccess();
    if (permanent)
    {
      write(name, value);
    }
    synchronized (values)
    {
      values.put(name, value);
    }
    for (Listener listener : snapshot())
    {
      if (listener instanceof SettingChangeListener)
      {
        ((SettingChangeListener) listener).onSettingChanged(name, value);
      }
    }
  }

  /**
   * @throws SettingsAccessException the manager is not available.
   * @throws SettingReadException the stored value could not be decoded.
   * @throws SettingTypeException the value is not of the type of the default.
   */
  @Override
  public <T> T getSetting(@NonNull T def, @NonNull String setting)
  {
    checkAccess();
    Object value;
    synchronized (values)
    {
      value = values.get(setting);
      if (value == null)
      {
        String encoded = stored.get(setting);
        if (encoded == null)
        {
          return def;
        }
        try
        {
          value = decode(encoded);
        } catch (IOException | ClassNotFoundException e)
        {
          throw new SettingReadException("Cannot read setting " + setting, e);
        }
        values.put(setting, (Serializable) value);
      }
    }
    if (!def.getClass().isInstance(value))
    {
      throw new SettingTypeException("Setting " + setting + " is " + value.getClass().getName()
          + ", not " + def.getClass().getName());
    }
    @SuppressWarnings("unchecked")
    T result = (T) value;
    return result;
  }

  /**
   * Each settings screen calls this as its view goes. The manager is the application's one and
   * holds nothing of its own to free (the preferences are the process's), so it stays usable and
   * keeps its listeners.
   */
  @Override
  public void release()
  {
  }

  private void checkAccess()
  {
    if (!isAvailable())
    {
      throw new SettingsAccessException("Settings storage is not available");
    }
  }

  private static void checkRange(String name, float value, float min, float max) throws SettingsInvalidException
  {
    if (value < min || value > max)
    {
      throw new SettingsInvalidException("The " + name + " " + value + " is out of " + min + ".." + max);
    }
  }

  @NonNull
  private List<Listener> snapshot()
  {
    synchronized (listeners)
    {
      return new LinkedList<>(listeners);
    }
  }

  private void write(String name, Serializable value)
  {
    String encoded;
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bytes);
      out.writeObject(value);
      out.close();
      encoded = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    } catch (IOException e)
    {
      throw new SettingWriteException("Cannot serialize setting " + name, e);
    }
    try
    {
      storage.put(name, encoded);
    } catch (Exception e)
    {
      throw new SettingWriteException("Cannot store setting " + name, e);
    }
    synchronized (values)
    {
      stored.put(name, encoded);
    }
  }

  private static Object decode(String encoded) throws IOException, ClassNotFoundException
  {
    byte[] bytes;
    try
    {
      bytes = Base64.decode(encoded, Base64.NO_WRAP);
    } catch (IllegalArgumentException e)
    {
      throw new IOException(e);
    }
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes)))
    {
      return in.readObject();
    }
  }
}
