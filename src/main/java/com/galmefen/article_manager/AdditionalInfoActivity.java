/*
 * Hosts an article fragment for the controller named by the "CONTROLLER_ID" intent extra, with an
 * up button and the controller's title in the action bar but no search bar. onCreate fetches the
 * controller from ServiceRegistry.articleLoader into the inherited presenter field and has it load
 * its dictionary data. onResume registers the activity as a listener of that controller and
 * onPause removes it, so onHeaderTitleChanged only fires while the activity is resumed. onDestroy
 * resets the loader entry's intentStarted flag and drops the presenter, and subclasses pick the
 * fragment through createArticleFragment.
 */
package com.galmefen.article_manager;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;

import app.registry.ServiceRegistry;


public class AdditionalInfoActivity extends BaseArticleActivity implements OnHeaderTitleChangedListener
{
  /**
   * Search in additional info is disabled
   */
  @Override
  public SearchInArticleInputField getArticleView(ActionBar actionBar)
  {
    return null;
  }

  /**
   * Up behaves like the back key and closes this activity; returning true marks the up event as
   * handled.
   */
  @Override
  public boolean onSupportNavigateUp()
  {
    super.onBackPressed();
    return true;
  }

  /**
   * Hook for subclasses, called from onCreate only when there is no saved state.
   */
  protected Fragment createArticleFragment()
  {
    return new ArticleFragment();
  }

  /**
   * Search in additional info is disabled
   */
  @Override
  public void updateSearchState()
  {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_article_manager);
    String ID = null;

    // With no extras, no registered loader or no id, presenter stays unset and the fragment is
    // shown without a controller; the later presenter checks cover that case.
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      ArticleManager to = ServiceRegistry.articleLoader;
      ID = extras.getString("CONTROLLER_ID");
      if (to != null && ID != null)
      {
        presenter = to.getController(ID);
        ((ArticleControllerBase) presenter).loadDictionaryData();
      }
    }

    // Only on first creation: after recreation the fragment manager restores the earlier fragment,
    // and adding another would put a second one into the container.
    if (savedInstanceState == null)
    {
      Fragment fragment = createArticleFragment();
      if (ID != null)
      {
        new Bundle(1).putString("CONTROLLER_ID", ID);
        // The fragment receives all of the intent extras, which include the controller id.
        fragment.setArguments(getIntent().getExtras());
      }
      getSupportFragmentManager().beginTransaction().add(R.id.article_fragment, fragment).commit();
    }
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowTitleEnabled(true);
    }
  }

  @Override
  public void onDestroy()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      ArticleManager to = ServiceRegistry.articleLoader;
      String sID = extras.getString("CONTROLLER_ID");
      if (to != null && sID != null)
      {
        // Resets intentStarted on the loader's entry for this controller id before the activity
        // goes away.
        to.getControllerEntry(sID).intentStarted = false;
        presenter = null;
      }
    }
    super.onDestroy();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    if (presenter != null)
    {
      ((ArticleControllerBase) presenter).removeListener(this);
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    if (presenter != null)
    {
      ((ArticleControllerBase) presenter).addListener(this);
    }
    // The title is refreshed on every resume because changes made while paused reached no
    // listener.
    updateActionBar();
  }

  /**
   * Update title in application's actionbar
   */
  public void updateActionBar()
  {
    ActionBar actionBar = getSupportActionBar();
    // Without a presenter the current title is left unchanged.
    if (actionBar != null && presenter != null)
    {
      actionBar.setTitle(presenter.getTitle());
    }
  }

  /**
   * No search bar, so no icons of one.
   */
  @Override
  public int getFirstIconId()
  {
    return 0;
  }

  @Override
  public int getSecondIconId()
  {
    return 0;
  }

  @Override
  public int getThirdIconId()
  {
    return 0;
  }

  @Override
  public int getFourthIconId()
  {
    return 0;
  }

  @Override
  public ActionIconFactory createMenuItemProvider()
  {
    return new ActionIconFactory();
  }

  @Override
  public void refreshContent()
  {
    updateActionBar();
  }

  @Override
  public void onHeaderTitleChanged()
  {
    updateActionBar();
  }
}
