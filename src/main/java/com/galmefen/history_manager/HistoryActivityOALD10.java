/*
 * Hosts the history list screen: on first creation it adds a HistoryFragment to the
 * history_fragment container, and it shows a titled action bar whose Up button acts as Back.
 */
package com.galmefen.history_manager;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.galmefen.history_manager_ui.R;

import app.article.list2.HistoryFragment;

public class HistoryActivityOALD10 extends AppCompatActivity
{
  @Override
  public boolean onSupportNavigateUp() {
      super.onBackPressed();
      return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_history_oald10);
    // A non-null bundle means the activity is being recreated and the fragment manager restores
    // the earlier fragment, so adding another here would stack duplicates.
    if (savedInstanceState == null)
    {
      HistoryFragment historyFragment = new HistoryFragment();
      getSupportFragmentManager().beginTransaction().add(R.id.history_fragment,historyFragment).commit();
    }
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
          actionBar.setTitle(R.string.history_manager_ui_oald10_history_title);
          actionBar.setDisplayHomeAsUpEnabled(true);
      }
  }
}
