/*
 * Article screen with its own action bar. The custom view is an inflated search bar layout holding
 * an input field plus clear, forward and back buttons, and the menu has a fixed set of eight
 * items. onCreate takes the controller from ServiceRegistry.articleLoader into presenter, loads
 * its dictionary data, adds ArticleFragment2 and connects the search bar buttons to the
 * controller. While resumed the activity listens to the controller; refreshContent and
 * onSearchVisibilityChanged then set the preview title, search bar visibility, up button and bar
 * color from the controller's toolbar mode and search visibility. Back applies a pending article
 * while loading, and otherwise clears the search before leaving.
 */
package com.galmefen.article_manager;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.registry.ServiceRegistry;
import pair.ObjectPair;
import pair.ViewState;

public class ArticleManagerActivityOALD extends BaseArticleActivity implements OnSearchVisibilityChangedListener
{
  /**
   * The items are added in this order by onCreateOptionsMenu, and each one starts hidden and
   * disabled.
   */
  protected static final int[] MENU_ITEMS = {
          R.id.article_manager_ui_pronunciation_practice,
          R.id.article_manager_ui_add_to_favorites,
          R.id.article_manager_ui_search_in_article,
          R.id.article_manager_ui_go_to_history,
          R.id.article_manager_ui_play_sound,
          R.id.article_manager_ui_share,
          R.id.article_manager_ui_go_back,
          R.id.article_manager_ui_go_forward
  };

  @Override
  public SearchInArticleInputField getArticleView(ActionBar actionBar)
  {
    if (actionBar == null)
    {
      actionBar = getSupportActionBar();
    }
    if (actionBar != null)
    {
      // Here the custom view is the enclosing search bar layout, so the input field is looked up
      // inside it by id. That layout is set as the custom view in onCreate only when a presenter
      // exists.
      return (SearchInArticleInputField)actionBar.getCustomView().findViewById(R.id.searchField);
    }
    return null;
  }

  @Override
  public void setMenuItemState(Menu menu, int item, ObjectPair defaultState)
  {
    // The factory gives a label, an icon and a state; an item that is not in the menu, or that
    // gets no state, is left as it is.
    MenuItem button = menu.findItem(item);
    IconButtonState action = createMenuItemProvider().createIconState(this, item, defaultState, presenter);
    if (button == null || action == null)
    {
      return;
    }
    // A gone state hides the item, disabled keeps it visible but not clickable, and any other
    // state shows and enables it.
    button.setTitle(action.label).setIcon(action.icon).setVisible(action.first != ViewState.gone).setEnabled(action.first != ViewState.disabled);
  }

  public void updatePreviewState()
  {
    // Any toolbar mode other than gone shows the preview title; otherwise the title is hidden. The
    // presenter must be set, and onResume checks this before calling.
    boolean makeOald10PreviewVisible = presenter.getToolbarMode() != ViewState.gone;
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      if(makeOald10PreviewVisible)
      {
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.article_manager_ui_preview_oald);
      }
      else
      {
        actionBar.setDisplayShowTitleEnabled(false);
      }
    }
    // The menu is rebuilt so the item states follow the new mode.
    invalidateOptionsMenu();
  }

  @Override
  public void updateSearchState()
  {
    invalidateOptionsMenu();
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null && presenter != null)
    {
      boolean makeSearchVisible = !presenter.getSearchVisibility().equals(ViewState.gone);
      actionBar.setDisplayShowCustomEnabled(makeSearchVisible);
      ColorDrawable actionBarColor;
      // While search is shown the up button is hidden and the bar takes the search color; when
      // search is hidden, up returns with the normal background color.
      if (makeSearchVisible)
      {
        SearchInArticleInputField inputField = getArticleView(actionBar);
        if (inputField != null)
        {
          inputField.requestFocus();
        }
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBarColor = new ColorDrawable(getResources().getColor(R.color.article_manager_ui_actionbar_search_tab_color_oald));
      }
      else
      {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBarColor = new ColorDrawable(getResources().getColor(R.color.article_manager_ui_actionbar_bkg_color_oald));
      }
      actionBar.setBackgroundDrawable(actionBarColor);
    }
  }

  @Override
  public void onBackPressed()
  {
    // Three cases: with no controller back works as usual; while the controller is loading, back
    // only applies the pending article and the activity stays open; otherwise the search text is
    // emptied and the search refreshed before leaving.
    if (presenter == null)
    {
      super.onBackPressed();
    }
    else if (presenter.isLoading())
    {
      ((ArticleControllerBase2) presenter).applyPendingArticle();
    }
    else
    {
      ((ArticleControllerBase) presenter).setSearchText("");
      ((ArticleControllerBase) presenter).refreshSearch(false);
      super.onBackPressed();
    }
  }

  /**
   * Activity call onCreate method. Searching for presenter. Set soft input mode and action bar.
   * If presenter exist then start presenting article.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_article_manager);

    // In landscape the window is left unchanged when the keyboard opens; in portrait it is resized
    // so the content stays above the keyboard.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }
    else
    {
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    String ID = null;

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

    // The fragment is added only on first creation, because after recreation the fragment manager
    // restores ArticleFragment2 by itself.
    if (savedInstanceState == null)
    {
      com.galmefen.article_manager.ArticleFragment2 articleFragment2 = new com.galmefen.article_manager.ArticleFragment2();

      if (ID != null)
      {
        new Bundle(1).putString("CONTROLLER_ID", ID);
        articleFragment2.setArguments(getIntent().getExtras());
      }
      getSupportFragmentManager().beginTransaction().add(R.id.article_fragment, articleFragment2).commit();
    }

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setDisplayHomeAsUpEnabled(true);
      LinearLayout searchInArticleInputField = (LinearLayout) getLayoutInflater().inflate(R.layout.search_in_artcle_input_field_oald, null);
      ImageView cancelButton = (ImageView) searchInArticleInputField.findViewById(R.id.clear);
      ImageView forwardButton = (ImageView) searchInArticleInputField.findViewById(R.id.forward);
      ImageView backButton = (ImageView) searchInArticleInputField.findViewById(R.id.back);

      // Without a presenter the search bar is neither wired up nor set as the custom view.
      if (presenter != null)
      {
        SearchInArticleInputField searchInputField = (SearchInArticleInputField) searchInArticleInputField.findViewById(R.id.searchField);
        // The field starts with the controller's current search text.
        searchInputField.setText2(((ArticleControllerBase) presenter).searchState.text);
        // Clear refreshes the search with false and hides the keyboard. Forward and back hide the
        // keyboard first and then call findNext or findPrevious.
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            ((ArticleControllerBase) presenter).refreshSearch(false);
            hideSoftKeyboard();
          }
        });
        forwardButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            hideSoftKeyboard();
            ((ArticleControllerBase) presenter).findNext();
          }
        });
        backButton.setOnClickListener(new View.OnClickListener()
        {

          @Override
          public void onClick(View view)
          {
            hideSoftKeyboard();
            ((ArticleControllerBase) presenter).findPrevious();
          }
        });
        actionBar.setCustomView(searchInArticleInputField);
        // The search bar stays hidden until updateSearchState sees a search visibility other than
        // gone.
        actionBar.setDisplayShowCustomEnabled(false);
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    for (int item : ArticleManagerActivityOALD.MENU_ITEMS)
    {
      MenuItem button = menu.add(0, item, 0, "");
      button.setVisible(false).setEnabled(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
    return true;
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
        to.getControllerEntry(sID).intentStarted = false;
        presenter = null;
      }
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int id = item.getItemId();
    // Favorites is passed to the base handler but is reported as handled here. History calls init
    // on the controller with this activity, and pronunciation practice goes to the controller's
    // showPronunciation. Other ids, or any id when there is no controller, fall through to the
    // base class.
    ArticleView articleScreen = presenter;
    if (articleScreen != null)
    {
      if (id == R.id.article_manager_ui_add_to_favorites)
      {
        super.onOptionsItemSelected(item);
        return true;
      }
      else if (id == R.id.article_manager_ui_go_to_history)
      {
        articleScreen.init(this);
        return true;
      }
      else if (id == R.id.article_manager_ui_pronunciation_practice)
      {
        ((ArticleControllerBase2) articleScreen).showPronunciation(this);
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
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
      // Preview state is applied before listening, so the bar is up to date even if no change
      // arrives while the activity is resumed.
      updatePreviewState();
      ((ArticleControllerBase) presenter).addListener(this);
    }
  }

  /**
   * The search bar's buttons: clear, forward and back.
   */
  @Override
  public int getFirstIconId()
  {
    // These are view ids inside the search bar layout, not menu item ids.
    return R.id.clear;
  }

  @Override
  public int getSecondIconId()
  {
    return R.id.forward;
  }

  @Override
  public int getThirdIconId()
  {
    return R.id.back;
  }

  @Override
  public int getFourthIconId()
  {
    return R.id.searchField;
  }

  @Override
  public ActionIconFactory createMenuItemProvider()
  {
    return new ActionIconFactory();
  }

  /**
   * The action bar follows the controller's preview and search state.
   */
  @Override
  public void refreshContent()
  {
    // Preview runs first and search second. Both rebuild the menu, and the search step sets the
    // custom view visibility, up button and color last.
    updatePreviewState();
    updateSearchState();
  }

  @Override
  public void onSearchVisibilityChanged()
  {
    updateSearchState();
  }
}
