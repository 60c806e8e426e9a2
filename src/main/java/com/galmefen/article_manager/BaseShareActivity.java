package com.galmefen.article_manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galmefen.article_manager.highlight.QueryTextFormatter;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;

import app.async.CallbackDispatcher;
import app.registry.ServiceRegistry;
import app.ui.MultiTaskRunnable;
import pair.ObjectPair;
import pair.ViewState;

/**
 * Base of the share/API article screens. Besides the article controller (presenter) the screen
 * has the ArticleSearchPresenter of its controller entry: it looks the shared query up in the
 * dictionaries and opens the first hit, and its three states decide the screen's dialogs
 * (backState: the dictionaries are still being fetched; forwardState: no dictionary is
 * purchased; shareState: none of them is downloaded).
 */
public abstract class BaseShareActivity extends BaseArticleActivity implements ArticleStateObserver.ContentChangeListener, ArticleStateObserver.VisibilityListener, ArticleStateObserver.PrimaryStateListener, OnSearchVisibilityChangedListener, OnSearchResultChangedListener
{
    protected static final String FETCH_DIALOG_TAG = "share_fetch_dialog";
    protected static final String PURCHASES_DIALOG_TAG = "share_purchases_dialog";
    protected static final String DOWNLOAD_DIALOG_TAG = "share_download_dialog";

    /**
     * The menu items a share screen offers.
     */
    public static final int[] SHARE_ITEMS = {
            R.id.article_manager_ui_search_in_article,
            R.id.article_manager_ui_add_to_favorites,
    };

    /**
     * The text shared into this screen (Intent.EXTRA_TEXT), or null.
     */
    protected String searchQuery;

    private String controllerId;

    private ArticleSearchPresenter controller;

    /**
     * The query line's formatter, told of the search groups' changes while the screen lives.
     */
    private QueryTextFormatter queryFormatter;

    public abstract void showFetchDialog();

    public abstract void showPurchasesDialog();

    public abstract void showDownloadedDbDialog();

    protected abstract SearchInArticleInputField getSearchField(ActionBar actionBar);

    protected abstract QueryTextFormatter createQueryFormatter(TextView view);

    /**
     * Gives a menu item the icon, title and visibility of its state.
     */
    protected void updateMenuItem(Menu menu, int itemId, ObjectPair state)
    {
        setMenuItemState(menu, itemId, state);
    }

    protected abstract Fragment createFragment();

    /**
     * The screen's controller id, used when the intent names none.
     */
    protected abstract String getScreenName();

    public ArticleSearchPresenter getController()
    {
        return controller;
    }

    /**
     * The subclass sets its layout before calling this. The article fragment is added only on
     * first creation; after recreation the fragment manager restores it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        controllerId = getIntent().getStringExtra("CONTROLLER_ID");
        if(controllerId == null)
            controllerId = getScreenName();
        searchQuery = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        if(savedInstanceState == null)
        {
            Fragment fragment = createFragment();
            Bundle arguments = new Bundle(1);
            arguments.putString("CONTROLLER_ID", controllerId);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.article_fragment, fragment).commit();
        }
    }

    /**
     * The article controller and the search presenter come from the article manager's entry for
     * the controller id (the intent's CONTROLLER_ID, else the screen name). The search presenter
     * is made once per entry; while the dictionaries are not fetched yet its fetch state is on.
     */
    protected void initController()
    {
        ArticleManager manager = ServiceRegistry.articleLoader;
        if(manager == null)
            return;
        presenter = manager.getController(controllerId);
        ArticleManager.ControllerEntry entry = manager.getControllerEntry(controllerId);
        if(entry.articleScreen == null && manager.dictionaryManager instanceof ParagonDictionaryManager)
        {
            ParagonDictionaryManager dictionaryManager = (ParagonDictionaryManager) manager.dictionaryManager;
            entry.articleScreen = new ArticleSearchPresenter(manager, controllerId, dictionaryManager.getDictionaryPack(null), dictionaryManager);
            if(!dictionaryManager.isDictionariesInit())
                entry.articleScreen.runWithStateNotify(new MultiTaskRunnable(6, entry.articleScreen));
            dictionaryManager.addDictionaryListener(entry.articleScreen.new DictionaryListListener());
        }
        controller = entry.articleScreen;
    }

    /**
     * The screen hears the presenter's states; a change of the selected dictionary refreshes the
     * presenter until onDestroy clears its callbacks.
     */
    protected void initObservers()
    {
        if(controller == null)
            return;
        controller.listeners.add(this);
        controller.callbacks.add(controller.dictionaryManager.getSelectionChanged().subscribe(new CallbackDispatcher(6, controller)));
    }

    protected void initDialogs()
    {
        if(controller == null)
            return;
        showFetchDialog();
        showPurchasesDialog();
        showDownloadedDbDialog();
    }

    /**
     * The field shows the controller's saved search text, and the shared query is looked up.
     */
    protected void loadState()
    {
        if(presenter != null)
        {
            SearchInArticleInputField searchField = getSearchField(getSupportActionBar());
            String text = ((ArticleControllerBase) presenter).searchState.text;
            if(searchField != null && text != null)
                searchField.setText2(text);
        }
        if(controller != null)
        {
            controller.searchText = searchQuery;
            controller.refreshDictionaries();
            controller.reloadList();
        }
        updateContent();
    }

    /**
     * Search field, query text and menu follow the current state.
     */
    public void updateContent()
    {
        updateSearchState();
        TextView queryView = (TextView) findViewById(R.id.share_query);
        if(queryView != null && searchQuery != null && controller != null)
        {
            if(queryFormatter != null)
                controller.articleList.removeListener(queryFormatter);
            queryFormatter = createQueryFormatter(queryView);
            queryFormatter.updateText();
            controller.articleList.addListener(queryFormatter);
            // The pills are ClickableSpans: a tap on one selects its group.
            queryView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        invalidateOptionsMenu();
    }

    /**
     * True while a share dialog is up: there is no article to act on, so the subclasses hide their
     * article items.
     */
    protected boolean isMenuUpdateAllowed()
    {
        return controller != null && (controller.backState != ViewState.gone || controller.forwardState != ViewState.gone || controller.shareState != ViewState.gone);
    }

    protected DialogFragment findDialog(String tag)
    {
        return (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected void showDialog(DialogFragment dialog, String tag)
    {
        if(!dialog.isAdded())
            dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * A null dialog is ignored.
     */
    protected void dismissDialog(DialogFragment dialog)
    {
        if(dialog != null)
            dialog.dismissAllowingStateLoss();
    }

    /**
     * Also the window's callback: setContentView calls it before the controller is set up.
     */
    @Override
    public void onContentChanged()
    {
        super.onContentChanged();
        if(getController() == null)
            return;
        showFetchDialog();
        invalidateOptionsMenu();
    }

    @Override
    public void onPrimaryStateChanged()
    {
        showPurchasesDialog();
        invalidateOptionsMenu();
    }

    @Override
    public void onVisibilityChanged()
    {
        showDownloadedDbDialog();
        invalidateOptionsMenu();
    }

    @Override
    public void onSearchVisibilityChanged()
    {
        updateContent();
    }

    @Override
    public void onSearchResultChanged()
    {
        updateResultText();
    }

    @Override
    public void onDestroy()
    {
        if(controller != null)
        {
            controller.listeners.remove(this);
            controller.callbacks.clear();
        }
        if(controller != null && queryFormatter != null)
            controller.articleList.removeListener(queryFormatter);
        super.onDestroy();
    }

    @Override
    public ActionIconFactory createMenuItemProvider()
    {
        return new ActionIconFactory();
    }

    /**
     * The share screens put no icon row of their own.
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

    /**
     * The search field is the article view: it shows the search result and, while the screen is
     * resumed, hands the typed text to the controller.
     */
    @Override
    public ArticleScreen getArticleView(ActionBar titleBar)
    {
        return getSearchField(titleBar);
    }

    @Override
    public void refreshContent()
    {
        updateContent();
    }
}
