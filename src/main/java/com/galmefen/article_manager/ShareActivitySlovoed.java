/*
 * Shows an article in a share screen that has a toolbar, a dictionary spinner and a direction
 * switcher showing an image and a two-part text. The controller holds the state. Choosing a
 * spinner entry calls selectDictionary and tapping the direction area calls switchDirection, while
 * the update methods copy the controller's dictionary selection, direction visibility and
 * ImageDescriptor back into the views. The activity adds itself as a listener on the controller's
 * dictionary DataSource in setupSpinner and removes itself in onDestroy. onCreate sets up the
 * layout, base class, toolbar, controller, direction switchers, spinner, observers, dialogs and
 * saved state in that order.
 */
package com.galmefen.article_manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageSwitcher;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;
import com.galmefen.article_manager.adapter.DictionaryAdapter;
import com.galmefen.article_manager.dialog.FetchDictionariesDialog;
import com.galmefen.article_manager.dialog.MissingDownloadedDbDialog;
import com.galmefen.article_manager.dialog.MissingPurchasesDialog;
import com.galmefen.dictionary_manager.Dictionary;
import pair.ObjectPair;
import pair.ViewState;
import pair.CheckState;
import com.galmefen.utils_slovoed.collection.DataSource;

public class ShareActivitySlovoed extends BaseShareActivity implements AdapterView.OnItemSelectedListener, ArticleController.DictionaryListener, ArticleController.DirectionListener, DataSource.Listener
{
    /**
     * These ids go to the overflow menu: onCreateOptionsMenu gives them SHOW_AS_ACTION_NEVER,
     * while every other id in menuIds gets SHOW_AS_ACTION_ALWAYS.
     */
    protected static final int[] menuItemIds = new int[] {
            R.id.article_manager_ui_play_sound,
            R.id.article_manager_ui_add_to_favorites,
            R.id.share_go_to_dictionary,
            R.id.article_manager_ui_add_to_flashcards,
    };

    /**
     * Both stay null until setupSpinner runs. The helper is assigned even when the layout has no
     * spinner.
     */
    private AppCompatSpinner dictionarySpinner;
    private DataSource<Dictionary, Void> dictionaryHelper;

    /**
     * All three direction views must exist. If any one is missing, setupDirectionSwitchers and
     * updateDirectionContent leave all of them untouched.
     */
    private View directionClickableLayout;
    private ImageSwitcher directionImageSwitcher;
    private TextSwitcher directionTextSwitcher;

    private void setupSpinner()
    {
        dictionarySpinner = findDictionarySpinner();
        dictionaryHelper = getController().getDictionaries();
        if(dictionarySpinner != null)
        {
            dictionarySpinner.setAdapter(new DictionaryAdapter(dictionaryHelper, getLayoutInflater()));
            dictionarySpinner.setOnItemSelectedListener(this);
            // The initial selection is applied only when the source has items and reports a
            // non-negative position. For example, a count of 0 or a position of -1 leaves the
            // spinner at its default.
            int position = dictionaryHelper.getSelectedPosition();
            boolean hasBooks = dictionaryHelper.getCount() > 0;
            if(hasBooks && position >= 0)
                dictionarySpinner.setSelection(position);
            // The listener is added only when the spinner exists. onDestroy removes it whenever
            // dictionaryHelper is non-null.
            dictionaryHelper.addListener(this);
        }
    }

    private void setupDirectionSwitchers()
    {
        directionClickableLayout = findViewById(R.id.share_direction_clickable_layout);
        directionImageSwitcher = (ImageSwitcher)findViewById(R.id.share_direction_image_switcher);
        directionTextSwitcher = (TextSwitcher)findViewById(R.id.share_direction_text_switcher);

        if(directionImageSwitcher == null || directionTextSwitcher == null || directionClickableLayout == null)
            return;

        // The whole layout is the tap target. updateDirectionContent calls setEnabled to decide
        // whether taps reach the controller.
        directionClickableLayout.setOnClickListener(directionClickListener);

        // The factory inflates each child with attachToRoot false, so the switcher adds and swaps
        // its two children itself.
        directionImageSwitcher.setFactory(new ViewSwitcher.ViewFactory()
        {
            @Override
            public View makeView()
            {
                return getLayoutInflater().inflate(R.layout.direction_switch_image_view, directionImageSwitcher, false);
            }
        });

        directionTextSwitcher.setFactory(new ViewSwitcher.ViewFactory()
        {
            @Override
            public View makeView()
            {
                return getLayoutInflater().inflate(R.layout.direction_switch_text_view, directionTextSwitcher, false);
            }
        });

        // Fade-in and fade-out animations make each change of image or text cross-fade.
        Context context = getApplicationContext();
        directionImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        directionImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
        directionTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        directionTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
    }

    private void setupToolbar()
    {
        // The toolbar becomes the action bar only when present. The title and up arrow are
        // disabled only when an action bar exists.
        Toolbar toolbar = (Toolbar) findViewById(R.id.share_toolbar);

        if(toolbar != null)
            setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null)
        {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * The listener is built with the activity. It looks up getController on each tap instead of
     * keeping a reference.
     */
    private View.OnClickListener directionClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            getController().switchDirection();
        }
    };

    private AppCompatSpinner findDictionarySpinner()
    {
        return (AppCompatSpinner)findViewById(R.id.dictionary_spinner);
    }

    @Override
    public void showFetchDialog()
    {
        // If a dialog is attached under FETCH_DIALOG_TAG, it is reused, and a
        // FetchDictionariesDialog is created only when none exists. A gone fetch state dismisses
        // whatever was found, which may be null.
        androidx.fragment.app.DialogFragment fragment = findDialog(FETCH_DIALOG_TAG);

        if(ViewState.gone != getController().getFetchState())
            showDialog(fragment != null ? fragment : new FetchDictionariesDialog(), FETCH_DIALOG_TAG);
        else
            dismissDialog(fragment);
    }

    @Override
    public void showPurchasesDialog()
    {
        // Uses the same pattern, keyed by PURCHASES_DIALOG_TAG and the controller's purchases
        // state.
        androidx.fragment.app.DialogFragment fragment = findDialog(PURCHASES_DIALOG_TAG);

        if(ViewState.gone != getController().getPurchasesState())
            showDialog(fragment != null ? fragment : new MissingPurchasesDialog(), PURCHASES_DIALOG_TAG);
        else
            dismissDialog(fragment);
    }

    @Override
    public void showDownloadedDbDialog()
    {
        // Uses the same pattern for the downloaded-database dialog and state.
        androidx.fragment.app.DialogFragment fragment = findDialog(DOWNLOAD_DIALOG_TAG);

        if(ViewState.gone != getController().getDownloadedDbState())
            showDialog(fragment != null ? fragment : new MissingDownloadedDbDialog(), DOWNLOAD_DIALOG_TAG);
        else
            dismissDialog(fragment);
    }

    @Override
    public void updateDictionarySelection()
    {
        // Both fields are null before setupSpinner runs. The spinner is moved only when its
        // position differs from the helper's, and a move can fire onItemSelected, which then calls
        // selectDictionary with that entry.
        if(dictionaryHelper != null && dictionarySpinner != null)
        {
            int position = dictionaryHelper.getSelectedPosition();
            if(position != dictionarySpinner.getSelectedItemPosition())
                dictionarySpinner.setSelection(position);
        }
    }

    @Override
    public void updateDirectionVisibility()
    {
        // When direction visibility is gone, the spinner becomes INVISIBLE and keeps its space.
        // Any other state shows it.
        ArticleController controller = getController();
        ViewState directionsState = controller.getDirectionVisibility();

        View view = findDictionarySpinner();
        if(view != null)
            view.setVisibility(!ViewState.gone.equals(directionsState) ? View.VISIBLE : View.INVISIBLE);

        // The button is visible only when the controller lists at least one dictionary; a count of
        // 0 makes it INVISIBLE.
        if(dictionaryButton != null)
        {
            int visibility = controller.getDictionaries().getCount() > 0 ? View.VISIBLE : View.INVISIBLE;
            dictionaryButton.setVisibility(visibility);
        }
    }

    @Override
    public void updateDirectionContent()
    {
        // This does nothing until setupDirectionSwitchers has found all three views.
        if(directionImageSwitcher == null || directionTextSwitcher == null || directionClickableLayout == null)
            return;

        ArticleController controller = getController();
        ImageDescriptor imageDescriptor = controller.getImageDescriptor();

        // Only the enabled state makes the area tappable. With disabled, both switchers show but
        // taps are ignored. With gone, both switchers become GONE and the area is disabled.
        boolean directionIsClickable = imageDescriptor.getState().getVisibility().equals(ViewState.enabled);
        directionClickableLayout.setEnabled(directionIsClickable);

        boolean directionIsVisible = !imageDescriptor.getState().getVisibility().equals(ViewState.gone);
        directionImageSwitcher.setVisibility(directionIsVisible ? View.VISIBLE : View.GONE);
        directionTextSwitcher.setVisibility(directionIsVisible ? View.VISIBLE : View.GONE);

        // The image and text are replaced only when present, so a null bitmap, or a null primary
        // or secondary part, leaves the previous content showing.
        if(directionIsVisible && imageDescriptor.getBitmap() != null)
            directionImageSwitcher.setImageDrawable(new BitmapDrawable(getResources(), imageDescriptor.getBitmap()));

        if(directionIsVisible && imageDescriptor.getPrimary() != null && imageDescriptor.getSecondary() != null)
            directionTextSwitcher.setText(buildDirectionText(imageDescriptor.getPrimary(), imageDescriptor.getSecondary()));
    }

    @Override
    protected SearchInArticleInputField getSearchField(ActionBar actionBar)
    {
        // Here the container view itself must be the SearchInArticleInputField. A missing view or
        // one of another type returns null.
        View searchInputField = findViewById(R.id.share_search_in_artcle_input_field);
        if(searchInputField instanceof SearchInArticleInputField)
            return (SearchInArticleInputField)searchInputField;
        return null;
    }

    @Override
    protected androidx.fragment.app.Fragment createFragment()
    {
        return new ArticleFragment();
    }

    @Override
    public void updateSearchField()
    {
        // dismissSearch runs on every call, before the early returns below.
        dismissSearch();

        ActionBar actionBar = getSupportActionBar();
        if(actionBar == null || getArticleScreen() == null)
            return;

        // Visibility follows the article screen's share visibility state. Any state except gone
        // shows the field and focuses it; gone makes it INVISIBLE.
        boolean isVisible = !getArticleScreen().getShareVisibilityState().equals(ViewState.gone);

        SearchInArticleInputField searchField = getSearchField(actionBar);

        if(searchField != null)
        {
            searchField.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            if(isVisible)
                searchField.requestFocus();
        }
    }

    @Override
    protected String getScreenName()
    {
        return "SHARE_AND_API";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set first, because each setup step below looks its views up by id.
        setContentView(R.layout.share_activity_slovoed);

        super.onCreate(savedInstanceState);

        setupToolbar();

        // Controller setup comes before setupSpinner, which reads the dictionary source from
        // getController().
        initController();

        setupDirectionSwitchers();

        setupSpinner();

        initObservers();

        initDialogs();

        loadState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Each id in menuIds is added hidden, disabled and untitled. The inner loop picks NEVER
        // for ids that are also in menuItemIds, so share_go_to_dictionary goes to the overflow and
        // an id not in that list stays ALWAYS.
        for(int itemId : menuIds)
        {
            int showAsAction = MenuItem.SHOW_AS_ACTION_ALWAYS;
            for(int n : menuItemIds)
            {
                if(itemId == n)
                {
                    showAsAction = MenuItem.SHOW_AS_ACTION_NEVER;
                    break;
                }
            }
            menu.add(Menu.NONE, itemId, Menu.NONE, "")
                    .setVisible(false)
                    .setEnabled(false)
                    .setShowAsAction(showAsAction);
        }
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Listener removal comes after super.onDestroy and is skipped if setupSpinner never set
        // the helper.
        if(null != dictionaryHelper)
            dictionaryHelper.removeListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        if(dictionaryHelper != null)
        {
            // A null entry from the helper is ignored and is not passed to selectDictionary.
            Dictionary book = dictionaryHelper.getItem(position);
            if(book != null)
                getController().selectDictionary(book.id);
        }
    }

    /**
     * Clearing the spinner leaves the controller's selection unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The base handler always runs first. For go-to-dictionary, the controller then also opens
        // the dictionary, and the item is reported as handled whatever the base returned.
        boolean handled = super.onOptionsItemSelected(item);

        if(item.getItemId() == R.id.share_go_to_dictionary)
        {
            getController().openDictionary((Activity)this);
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        boolean handled = super.onPrepareOptionsMenu(menu);
        // Nothing is updated without an article screen or a menu.
        if(getArticleScreen() == null || menu == null)
            return handled;
        ViewState directionsState = getController().getDirectionVisibility();

        // Go-to-dictionary is refreshed before the isMenuUpdateAllowed check, so it follows
        // direction visibility even when the other items are left as they were.
        updateMenuItem(menu, R.id.share_go_to_dictionary, new ObjectPair(directionsState, CheckState.uncheckable));

        if(!isMenuUpdateAllowed())
            return handled;

        // The other items get a gone, uncheckable seed. What they finally show depends on
        // updateMenuItem.
        for(int itemId : menuIds)
        {
            if(itemId == R.id.share_go_to_dictionary)
                continue;
            updateMenuItem(menu, itemId, new ObjectPair(ViewState.gone, CheckState.uncheckable));
        }

        return handled;
    }

    @Override
    protected void onResume()
    {
        // The direction views are brought back in line with the controller on every resume, after
        // the base class's onResume.
        super.onResume();
        updateDirectionVisibility();
        updateDirectionContent();
    }
}
