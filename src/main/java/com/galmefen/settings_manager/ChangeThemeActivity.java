/*
 * Applies the night mode passed in the launching intent and then closes itself. If that mode
 * differs from the current default mode, it is applied after a one-second delay and the activity
 * then finishes; otherwise the activity finishes at once.
 */
package com.galmefen.settings_manager;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class ChangeThemeActivity extends AppCompatActivity
{
  public static final int DEFAULT_MODE = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    final int newMode = getIntent().getIntExtra(
        "com.galmefen.settings_manager.NEW_MODE_KEY", -1);
    if (newMode != AppCompatDelegate.getDefaultNightMode())
    {
      new Handler().postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          AppCompatDelegate.setDefaultNightMode(newMode);
          finish();
        }
      }, 1000);

    } else
    {
      finish();
    }
  }

}
