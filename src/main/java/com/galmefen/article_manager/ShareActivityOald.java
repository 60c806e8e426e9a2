/*
 * Shows an article inside a share screen that has its own toolbar and a search-in-article bar
 * whose clear, next and previous buttons call into the presenter. onCreate sets the layout and
 * then runs the base setup, followed by view wiring, the controller, observers, dialogs and saved
 * state, in that order. Each of the three dialog methods reuses a dialog already found under its
 * tag or creates a new one, and dismisses it when the matching controller state is gone. Menu
 * items are created hidden, and each time the menu is prepared their look comes from an
 * IconButtonState built by the menu item provider.
 */
package com.galmefen.article_manager;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.async.LayoutDialogFragment;
import com.galmefen.article_manager.dialog.MissingDownloadedDbOaldDialog;
import com.galmefen.article_manager.dialog.MissingPurchasesOaldDialog;
import com.galmefen.article_manager.highlight.OaldQueryTextFormatter;
import com.galmefen.article_manager.highlight.QueryTextFormatter;
import com.galmefen.settings_manager.ApplicationSettings;
import pair.ObjectPair;
import pair.ViewState;
import pair.CheckState;

public class ShareActivityOald extends BaseShareActivity
{
    /**
     * These are the option items this screen owns. onCreateOptionsMenu adds each one hidden, and
     * onPrepareOptionsMenu refreshes each one through updateMenuItem.
     */
    protected static final int[] menuItemIds = new int[] {
            R.id.article_manager_ui_search_in_article,
            R.id.article_manager_ui_add_to_favorites,
    };

    /**
     * Sets the layout toolbar as the action bar and wires the three search buttons. The input
     * field starts GONE until updateSearchState shows it.
     */
    private void setupViews()
    {
        // The toolbar becomes the action bar only if the layout contains it. The title and up
        // arrow are turned off only when some action bar exists.
        Toolbar toolbar = (Toolbar) findViewById(R.id.share_toolbar);

        if(toolbar != null)
            setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null)
        {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }

        // Precondition: the layout set in onCreate must contain this container and its clear,
        // forward and back children, because none of them is null-checked.
        final LinearLayout inputField = (LinearLayout) findViewById(R.id.share_search_in_artcle_input_field);
        inputField.setVisibility(View.GONE);

        ImageView clear = (ImageView) inputField.findViewById(R.id.clear);
        ImageView forward = (ImageView) inputField.findViewById(R.id.forward);
        ImageView back = (ImageView) inputField.findViewById(R.id.back);
        // With no article screen the buttons get no listeners at all. The listeners fetch
        // presenter again each time they are clicked.
        if(presenter == null)
            return;
        // Clear calls refreshSearch(false) on the presenter, cast to ArticleControllerBase, and
        // hides the keyboard afterwards. Next and previous hide the keyboard first.
        clear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((ArticleControllerBase) presenter).refreshSearch(false);
                hideSoftKeyboard();
            }
        });

        forward.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideSoftKeyboard();
                ((ArticleControllerBase) presenter).findNext();
            }
        });

        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideSoftKeyboard();
                ((ArticleControllerBase) presenter).findPrevious();
            }
        });
    }

    /**
     * If a dialog is already attached under FETCH_DIALOG_TAG, it is reused instead of creating a
     * new LayoutDialogFragment. When the controller's backState is gone, whatever findDialog
     * returned is dismissed, which may be null.
     */
    @Override
    public void showFetchDialog()
    {
        androidx.fragment.app.DialogFragment fragment = findDialog(FETCH_DIALOG_TAG);

        if(ViewState.gone != getController().backState)
            showDialog(fragment != null ? fragment : new LayoutDialogFragment(), FETCH_DIALOG_TAG);
        else
            dismissDialog(fragment);
    }

    @Override
    public void showPurchasesDialog()
    {
        // Uses the same find-or-create pattern, keyed on PURCHASES_DIALOG_TAG and gated by
        // forwardState.
        androidx.fragment.app.DialogFragment fragment = findDialog(PURCHASES_DIALOG_TAG);

        if(ViewState.gone != getController().forwardState)
            showDialog(fragment != null ? fragment : new MissingPurchasesOaldDialog(), PURCHASES_DIALOG_TAG);
        else
            dismissDialog(fragment);
    }

    @Override
    public void showDownloadedDbDialog()
    {
        // Uses the same pattern for the downloaded-database dialog, gated by shareState.
        androidx.fragment.app.DialogFragment fragment = findDialog(DOWNLOAD_DIALOG_TAG);

        if(ViewState.gone != getController().shareState)
            showDialog(fragment != null ? fragment : new MissingDownloadedDbOaldDialog(), DOWNLOAD_DIALOG_TAG);
        else
            dismissDialog(fragment);
    }

    @Override
    protected SearchInArticleInputField getSearchField(ActionBar actionBar)
    {
        // The field is the searchField child of the share container. Because instanceof is false
        // for null, a missing child or a child of another type returns null.
        View searchFieldParent = findViewById(R.id.share_search_in_artcle_input_field);
        View searchField = searchFieldParent.findViewById(R.id.searchField);
        if(searchField instanceof SearchInArticleInputField)
            return (SearchInArticleInputField)searchField;
        return null;
    }

    @Override
    protected QueryTextFormatter createQueryFormatter(TextView view)
    {
        return new OaldQueryTextFormatter(getTheme(), view, searchQuery, getController());
    }

    @Override
    protected void updateMenuItem(Menu menu, int itemId, ObjectPair state) {
        // The provider decides the final look. The state passed in only feeds createIconState, and
        // a missing item or a null action leaves the menu item unchanged.
        MenuItem item = menu.findItem(itemId);

        IconButtonState action = createMenuItemProvider().createIconState(ShareActivityOald.this, itemId, state, presenter);
        if(item != null && action != null)
        {
            item.setTitle(action.label);
            item.setIcon(action.icon);
            int i = 5 << 1;
            // With gone, the item is hidden. With disabled, it is shown but cannot be clicked. Any
            // other ViewState shows it enabled.
            item.setVisible(action.first != ViewState.gone);
            item.setEnabled(action.first != ViewState.disabled);
        }
    }

    @Override
    protected androidx.fragment.app.Fragment createFragment()
    {
        return new ArticleFragment2();
    }

    @Override
    public void updateSearchState()
    {
        // The keyboard is hidden on every call, even when the early returns below skip the rest.
        hideSoftKeyboard();

        ActionBar actionBar = getSupportActionBar();
        if(actionBar == null || presenter == null)
            return;

        boolean isVisible = !presenter.getSearchVisibility().equals(ViewState.gone);

        LinearLayout searchInputField = (LinearLayout) findViewById(R.id.share_search_in_artcle_input_field);
        if(searchInputField == null)
            return;

        // When hidden, the bar uses INVISIBLE, so it keeps its layout space, whereas setupViews
        // used GONE.
        searchInputField.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        ColorDrawable colorDrawable;
        // While searching, the up arrow is hidden and the input takes focus; otherwise the up
        // arrow comes back. Each branch picks its own action bar colour.
        if(isVisible)
        {
            actionBar.setDisplayHomeAsUpEnabled(false);
            searchInputField.requestFocus();
            colorDrawable = new ColorDrawable(getResources().getColor(R.color.article_manager_ui_actionbar_search_tab_color_oald));
        }
        else
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            colorDrawable = new ColorDrawable(getResources().getColor(R.color.article_manager_ui_actionbar_bkg_color_oald));
        }
        actionBar.setBackgroundDrawable(colorDrawable);
    }

    @Override
    protected String getScreenName()
    {
        return "OALD_SHARE_AND_API";
    }

    @Override
    public void onBackPressed()
    {
        // The text scale is reset to the default before the base class handles back, and only when
        // a presenter exists.
        if(presenter != null)
            presenter.setTextScale(ApplicationSettings.defaultTextScale);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be inflated before setupViews, which looks up the toolbar and the input
        // field by id.
        setContentView(R.layout.share_activity_oald);

        super.onCreate(savedInstanceState);

        // setupViews checks presenter at this point, before initController runs. If presenter is
        // still null, the buttons get no listeners.
        setupViews();

        initController();

        initObservers();

        initDialogs();

        loadState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Each item starts hidden, disabled and untitled with SHOW_AS_ACTION_ALWAYS.
        // onPrepareOptionsMenu later sets its title, icon and state.
        for(int itemId : menuItemIds)
        {
            menu.add(Menu.NONE, itemId, Menu.NONE, "")
                    .setVisible(false)
                    .setEnabled(false)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int itemId = item.getItemId();

        if(presenter != null)
        {
            // With a presenter, add-to-favorites is reported as handled even if the base class
            // returns false. Any other item, or any item without a presenter, gets the base
            // result.
            if(itemId == R.id.article_manager_ui_add_to_favorites)
            {
                super.onOptionsItemSelected(item);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        boolean handled = super.onPrepareOptionsMenu(menu);
        // With no presenter or menu, or when isMenuUpdateAllowed is false, the items stay as they
        // were last set.
        if(presenter == null || menu == null)
            return handled;
        if(!isMenuUpdateAllowed())
            return handled;
        // Each item is refreshed from a gone, uncheckable seed. What actually shows is decided by
        // the provider's IconButtonState in updateMenuItem.
        for(int itemId : menuItemIds)
            updateMenuItem(menu, itemId, new ObjectPair(ViewState.gone, CheckState.uncheckable));
        return handled;
    }
}
