/*
 * Shows an article fragment for the presenter named by the "CONTROLLER_ID" extra and puts a
 * search-in-article input field into the action bar as its custom view. onCreate takes the
 * presenter from ArticleManagerHolder, activates it, fills the search field with its status text
 * and keeps the custom view hidden. updateSearchState then shows or hides that view according to
 * the screen's share visibility state, and focuses the field when it is shown. onDestroy asks the
 * manager to navigate to this id and clears the screen.
 */
package com.galmefen.article_manager;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import pair.ViewState;

public class ArticleManagerActivity extends BaseArticleActivity
{
  /**
   * Falls back to the activity's own action bar when none is passed in. It returns null when there
   * is no bar or when the custom view is not a search field, for example before onCreate has
   * installed it.
   */
  @Override
  protected SearchInArticleInputField findSearchInputField(ActionBar actionBar)
  {
    if (actionBar == null)
    {
      actionBar = getSupportActionBar();
    }
    if (actionBar != null)
    {
      View customView = actionBar.getCustomView();
      if (customView instanceof SearchInArticleInputField)
      {
        return (SearchInArticleInputField)customView;
      }
    }
    return null;
  }

  @Override
  public void updateSearchState()
  {
    // The options menu is rebuilt so the item states match the new search state.
    invalidateOptionsMenu();
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null && getArticleScreen() != null)
    {
      // Any state other than gone, such as disabled, counts as visible here.
      boolean makeSearchVisible = !getArticleScreen().getShareVisibilityState().equals(ViewState.gone);
      actionBar.setDisplayShowCustomEnabled(makeSearchVisible);
      if (makeSearchVisible)
      {
        SearchInArticleInputField inputField = findSearchInputField(actionBar);
        if (inputField != null)
        {
          inputField.requestFocus();
        }
      }
    }
  }

  /**
   * Activity call onCreate method. Searching for presenter. Set action bar.
   * If presenter exist then start presenting article.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_article_manager);

    String ID = null;

    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      ArticleManager to = ArticleManagerHolder.getInstance();
      ID = extras.getString("CONTROLLER_ID");
      if (to != null && ID != null)
      {
        setArticleScreen(to.getPresenter(ID));
        // getArticleScreen() returns the value just set, so this step relies on
        // to.getPresenter(ID) returning a screen.
        getArticleScreen().activate();
      }
    }

    if (savedInstanceState == null)
    {
      ArticleFragment articleFragment = new ArticleFragment();

      if (ID != null)
      {
        new Bundle(1).putString("CONTROLLER_ID", ID);
        articleFragment.setArguments(getIntent().getExtras());
      }
      getSupportFragmentManager().beginTransaction().add(R.id.article_fragment, articleFragment).commit();
    }

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setDisplayHomeAsUpEnabled(true);
      SearchInArticleInputField searchInArticleInputField = (SearchInArticleInputField) getLayoutInflater().inflate(R.layout.search_in_artcle_input_field, null);
      if (getArticleScreen() != null)
        searchInArticleInputField.setText2(getArticleScreen().getStatusText());
      actionBar.setCustomView(searchInArticleInputField);
      // The field starts hidden, and updateSearchState turns it on when needed.
      actionBar.setDisplayShowCustomEnabled(false);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Every id in MENU_ITEM_IDS gets an always-shown item with an empty title that starts hidden
    // and disabled, so each item stays invisible until its state is changed elsewhere.
    for (int item : MENU_ITEM_IDS)
    {
      MenuItem button = menu.add(0, item, 0, "");
      button.setVisible(false).setEnabled(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
    return true;
  }

  @Override
  protected void onDestroy()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      ArticleManager to = ArticleManagerHolder.getInstance();
      String sID = extras.getString("CONTROLLER_ID");
      if (to != null && sID != null)
      {
        to.navigateTo(sID);
        setArticleScreen((ArticleScreen) null);
      }
    }
    super.onDestroy();
  }
}
