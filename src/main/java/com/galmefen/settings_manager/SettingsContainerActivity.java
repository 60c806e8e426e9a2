/*
 * Base activity that hosts a single settings fragment. Subclasses set the title and create the
 * fragment, and the action bar shows an up arrow that acts like back.
 */
package com.galmefen.settings_manager;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class SettingsContainerActivity extends AppCompatActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_settings_section_container);
    setupTitle();

    // The fragment is added only on first creation; after recreation the fragment manager restores
    // the existing one, and adding it again would stack a duplicate.
    if (savedInstanceState == null)
    {
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.settings_section_container, createFragment())
          .commit();
    }

    ActionBar actionBar = getSupportActionBar();

    if (actionBar != null)
    {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  protected abstract void setupTitle();

  protected abstract Fragment createFragment();

  @Override
  public boolean onSupportNavigateUp()
  {
    super.onBackPressed();
    return true;
  }

}
