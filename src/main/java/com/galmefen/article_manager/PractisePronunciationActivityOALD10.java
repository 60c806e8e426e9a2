/*
 * Hosts a PractisePronunciationFragment under a fixed title with an up button, and passes it the
 * intent extras when a "CONTROLLER_ID" is present. Back and up both go through onBackPressed,
 * which lets the fragment react through PronunciationBackListener before the activity closes.
 */
package com.galmefen.article_manager;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;


public class PractisePronunciationActivityOALD10 extends AppCompatActivity
{

  /**
   * The fragment implements this to be told about back before the activity finishes; it cannot
   * cancel the back itself.
   */
  public interface PronunciationBackListener
  {
    public void onPronunciationBackPressed();
  }

  @Override
  public boolean onSupportNavigateUp()
  {
    // Routes up through onBackPressed so the fragment is notified in the same way as for the back
    // key.
    onBackPressed();
    return true;
  }

  @Override
  public void onBackPressed()
  {
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.practise_pronunciation_fragment);
    // A fragment that does not implement the interface is skipped, and back goes ahead in either
    // case.
    if (fragment instanceof PronunciationBackListener)
    {
      ((PronunciationBackListener)fragment).onPronunciationBackPressed();
    }
    super.onBackPressed();
  }

  /**
   * <p>Activity call onCreate method</p>
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pronunciation_practice);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(R.string.article_manager_ui_pronunciation_practice_title_oald);
    }

    String ID = null;

    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      ID = extras.getString("CONTROLLER_ID");
    }

    // On recreation the saved fragment is restored, so a new one is added only the first time.
    if (savedInstanceState == null)
    {
      com.galmefen.article_manager.PractisePronunciationFragment fragment = new com.galmefen.article_manager.PractisePronunciationFragment();
      if (ID != null)
      {
        new Bundle(1).putString("CONTROLLER_ID", ID);
        fragment.setArguments(getIntent().getExtras());
      }
      getSupportFragmentManager().beginTransaction().add(R.id.practise_pronunciation_fragment, fragment).commit();
    }
  }
}
