/*
 * An abstract fragment that shows a tree of favorites folders and articles in a RecyclerView. In
 * onResume it fetches the "DEFAULT_CONTROLLER" provider from the holder's favorites manager,
 * subscribes to its directory stream on the main thread and registers itself as a listener.
 * onPause undoes all three steps and releases the controller. openFolder and navigateUp move the
 * controller's current directory, and refreshContent pushes the sorted directory and position into
 * the adapter. Subclasses supply the adapter, the sorting popup and its anchor view, and the sort,
 * add and select-all items are null-checked wherever they are read.
 */
package com.galmefen.favorites_manager;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

import core.ControllerHolder;
import dialogs.DialogHelper;
import events.EventBus;
import app.hint.HintType;
import app.ipc.RxAdapter;
import tasks.ContentConsumer;
import app.ui.MultiTaskRunnable;
import app.ui3.BackKeyListener;
import app.ui3.BaseSortingView;
import app.ui3.DefaultSortingView;
import app.ui3.VisibilityUpdater;

import java.text.SimpleDateFormat;
import java.util.Locale;

import androidx.appcompat.widget.PopupMenu;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

public abstract class BaseFavoritesFragment extends Fragment
        implements FolderView, FavoritesView, FavoritesDialogCallback,
        FavoritesSelectionCallback, ContentListener, FavoritesRefreshCallback, DialogHelper.DialogListener {
    /**
     * These keys are written in onSaveInstanceState and read back in onCreateView.
     */
    private static final String BUNDLE_SHOW_SORTING_POPUP = "show_favorites_sorting_popup_menu";
    private static final String BUNDLE_FAVOURITES_RECYCLER_STATE = "bundle_favourites_recycler_state";
    /**
     * Posts the delayed runnable from onPrepareOptionsMenu, and all its pending callbacks are
     * cancelled before each new post.
     */
    public final Handler handler = new Handler();
    /**
     * Replaced in onCreateView and cleared in onPause, so it holds only the directory subscription
     * made in the current resume.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public SimpleDateFormat dateFormat;
    public SimpleDateFormat yearFormat;
    /**
     * Assigned in onResume and stays null until the first resume that finds a favorites manager.
     */
    public BaseFavoritesController controller;
    public RecyclerView recyclerView;
    public BaseFavoritesAdapter adapter;
    public TextView emptyText;
    public ProgressBar progressBar;
    public BaseSortingView sortingPopup;
    public boolean showSortingPopup;
    /**
     * Saved scroll state waiting to be applied; refreshContent applies it once and then sets it to
     * null.
     */
    public Parcelable recyclerState;
    public MenuItem sortItem;
    public MenuItem addItem;
    public MenuItem selectAllItem;

    public static void setMenuItemEnabled(MenuItem menuItem, boolean status) {
        // Items without an icon, or whose icon has no constant state, are left untouched.
        if (menuItem != null && menuItem.getIcon() != null && menuItem.getIcon().getConstantState() != null) {
            menuItem.setEnabled(status);
            // The icon is copied and mutated before its alpha changes, so other users of the same
            // drawable state keep their look. Alpha is 255 when enabled and 66 when disabled,
            // which is about 26% opacity.
            menuItem.setIcon(menuItem.getIcon().getConstantState().newDrawable().mutate());
            menuItem.getIcon().setAlpha(status ? 255 : 66);
        }
    }

    public void onFilterChanged(String text, boolean hasChanges) {
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
        // The update is posted to the UI thread through runOnUiThread, and it is dropped when the
        // fragment has no activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new VisibilityUpdater(this, loading, 1));
        }
    }

    @Override
    public final void selectSort() {
        // Enables or dims the add item according to the controller's isAddEnabled().
        setMenuItemEnabled(this.addItem, this.controller.isAddEnabled());
    }

    @Override
    public final void scrollToTop() {
        this.recyclerView.scrollToPosition(0);
    }

    @Override
    public final void updateSortItem() {
        setMenuItemEnabled(sortItem, controller.isSortEnabled());
    }

    @Override
    public final void updateFolderItem() {
        MenuItem menuItem = this.sortItem;
        // The sort item is visible only when the controller reports zero folders; for example, two
        // folders hide it.
        boolean hasFavoritesInCurrentFolder = this.controller.getFolderCount() == 0;
        if (menuItem != null) {
            menuItem.setVisible(hasFavoritesInCurrentFolder);
        }
    }

    @Override
    public final void resetSort() {
        MenuItem menuItem = this.addItem;
        // The add item is visible only when the current folder has zero articles.
        boolean hasFavoritesInCurrentFolder = this.controller.getArticleCount() == 0;
        if (menuItem != null) {
            menuItem.setVisible(hasFavoritesInCurrentFolder);
        }
    }

    public void onFolderRenamed(String folderTitle) {

    }

    public void showSortMenu(int color) {
        controller.showPopupMenu(getContext(), color);
    }

    public void openFolder(int position) {
        // Does nothing when there is no controller or the position is negative.
        if (this.controller == null || position < 0) {
            return;
        }
        DirectoryNode<ArticleInfo> directory = this.controller.getCurrentDirectory();
        // The position must index a child of the current directory: with 3 children, positions 0
        // to 2 open a folder and position 3 is ignored.
        if (directory != null && position < directory.getChildList().size()) {
            this.controller.setCurrentDirectory(directory.getChildList().get(position));
            this.recyclerView.scrollToPosition(0);
        }
    }

    public abstract FavoritesAdapter createAdapter();

    public final BaseSortingView getSortingPopup() {
        // A new popup is built on each call and replaces sortingPopup. Without a context, the
        // previous popup is returned, which may be null.
        if (getContext() != null) {
            View anchorView = getSortingAnchorView();
            DefaultSortingView popup = createSortingPopup(getContext(), anchorView);
            sortingPopup = popup;
            popup.setOnMenuItemClickListener(sortingMenuListener);
            popup.setOnDismissListener(sortingPopupListener);
            if (controller != null && controller.getSortOption() != null) {
                PopupMenu popupMenu = sortingPopup;
                // The sort option's ordinal picks the menu item to check. Ordinals 0 to 3 each
                // check one item, and any other ordinal leaves none checked.
                int ordinal = controller.getSortOption().ordinal();
                android.view.Menu menu = popupMenu.getMenu();
                // Check the menu item that matches the current sort option
                switch (ordinal) {
                    case 0:
                        menu.findItem(2131296564).setChecked(true);
                        break;
                    case 1:
                        menu.findItem(2131296565).setChecked(true);
                        break;
                    case 2:
                        menu.findItem(2131296566).setChecked(true);
                        break;
                    case 3:
                        menu.findItem(2131296567).setChecked(true);
                        break;
                }
            }
        }
        return sortingPopup;
    }

    public abstract View getSortingAnchorView();

    public abstract DefaultSortingView createSortingPopup(Context context, View anchorView);

    public final boolean navigateUp() {
        // Returns true only after moving to the parent. It returns false at the root, or when
        // there is no controller or current directory.
        if (this.controller != null
                && this.controller.getCurrentDirectory() != null
                && this.controller.getCurrentDirectory().getParent() != null) {
            this.controller.setCurrentDirectory(this.controller.getCurrentDirectory().getParent());
            this.recyclerView.scrollToPosition(0);
            return true;
        } else {
            return false;
        }
    }

    public void setupRecycler(View view) {
        // A vertical, non-reversed list. The recyclerView field must already be set before this
        // method runs.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), 1, false));
        this.adapter = this.createAdapter();
        // The listener is attached before the adapter is handed to the RecyclerView, so adapter
        // callbacks reach this fragment from the first bind.
        this.adapter.listener = new FavoritesListListener(this);
        this.recyclerView.setAdapter(this.adapter);
    }

    public void onAddClick() {

    }

    public void refreshContent() {
        // Does nothing until both the adapter and the controller exist.
        if (adapter != null && controller != null) {
            DirectoryNode<ArticleInfo> newDirectory = controller.getSortedDirectory();
            float position = controller.getPosition();
            adapter.node = newDirectory;
            adapter.folderController = controller;
            adapter.position = position;
            adapter.updateItems();
            // The saved layout state is restored only after updateItems, so it applies to the new
            // content, and it is cleared so that later refreshes keep the current scroll.
            if (recyclerState != null && recyclerView.getLayoutManager() != null) {
                recyclerView.getLayoutManager().onRestoreInstanceState(recyclerState);
                recyclerState = null;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event fires only on a fresh creation, not when the fragment is recreated from saved
        // state.
        if (savedInstanceState == null) {
            EventBus.getInstance().fire(new Bundle());
        }
        // Locale.US keeps month names and digits fixed whatever the device locale is.
        this.dateFormat = new SimpleDateFormat("MMMM dd yyyy", Locale.US);
        this.yearFormat = new SimpleDateFormat("yyyy", Locale.US);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.showSortingPopup = savedInstanceState.getBoolean(BUNDLE_SHOW_SORTING_POPUP, false);
            recyclerState = savedInstanceState.getParcelable(BUNDLE_FAVOURITES_RECYCLER_STATE);
        }

        // Without this, the options-menu callbacks below are never called for this fragment.
        this.setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        this.setupRecycler(rootView);

        // A fresh container for each created view; onPause clears it and onResume fills it again.
        disposables = new CompositeDisposable();
        return rootView;
    }

    @Override
    public final void onDialogCreated(String tag, AlertDialog dialog, Bundle data) {
    }

    @Override
    public final void onDialogButtonClicked(String tag, int result, Bundle data) {
        if (tag == null || data == null) {
            return;
        }

        // The position defaults to 0 when the bundle lacks the key. A result of -1 is
        // DialogInterface.BUTTON_POSITIVE, so only a confirming press deletes anything.
        int item = data.getInt("dialog_bundle_clicked_item_position");
        if (tag.equals("delete_folder_dialog_tag") && result == -1) {
            if (this.controller.getCurrentDirectory() != null) {
                // For a folder, the position indexes the current directory's child list. For an
                // article, the position itself is passed to the controller.
                this.controller.deleteFolder(this.controller.getCurrentDirectory().getChildList().get(item));
            }
        } else if (tag.equals("delete_article_dialog_tag") && result == -1) {
            this.controller.deleteArticle(item);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // A sort click shows the popup, remembers it as open for saved state and shows the sort
        // hint. An add click is handled but leaves the result false.
        if (sortItem != null && item.getItemId() == sortItem.getItemId()) {
            getSortingPopup().show();
            this.showSortingPopup = true;
            this.controller.showDialog(HintType.FavoritesSort, this.getFragmentManager(), null);
            result = true;
        } else if (addItem != null && item.getItemId() == addItem.getItemId()) {
            onAddClick();
        } else if (selectAllItem != null && item.getItemId() == selectAllItem.getItemId()) {
            // Flips the select-all state: if everything is selected, everything is deselected, and
            // otherwise everything is selected.
            controller.setAllSelected(!controller.isAllSelected());
            result = true;
        }

        return result;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        updateFolderItem();
        updateSortItem();
        // Cancelling the pending callbacks first means that repeated menu preparations within 300
        // ms run the delayed task only once, for the latest call.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new MultiTaskRunnable(8, this), 300L);
        selectSort();
        this.resetSort();
    }

    @Override
    public void onResume() {
        // If no manager is available, the controller keeps whatever value it had before.
        FavoritesManager favoritesManager = ControllerHolder.favoritesManager;
        if (favoritesManager != null) {
            this.controller = favoritesManager.getFolderProvider("DEFAULT_CONTROLLER");
        }

        View view = this.getView();
        if (view != null) {
            view.setFocusableInTouchMode(true);
            this.getView().requestFocus();
            this.getView().setOnKeyListener(new BackKeyListener(this));
        }

        // observeOn moves directory updates to the main thread before the consumer handles them.
        // The observer is added to disposables so that onPause ends the subscription.
        Observable directoryObservable = controller.getDirectoryObservable().observeOn(AndroidSchedulers.mainThread());
        LambdaObserver observer = new LambdaObserver<>(new ContentConsumer(12, this), new RxAdapter(4), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        directoryObservable.subscribe(observer);
        disposables.addAll(observer);

        // Paired with removeListener in onPause, so the fragment is registered only while resumed.
        this.controller.addListener(this);
        this.controller.showDialog(HintType.Favorites, this.getFragmentManager(), null);
        this.setMenuVisibility(true);
        super.onResume();
    }

    @Override
    public final void onPause() {
        this.setMenuVisibility(false);
        // Undoes onResume: it unregisters, releases the controller and disposes the directory
        // subscription.
        this.controller.removeListener(this);
        this.controller.release();
        this.disposables.clear();
        super.onPause();
    }

    @Override
    public final void onRefresh() {
        this.refreshContent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(BUNDLE_SHOW_SORTING_POPUP, showSortingPopup);
        // Layout state is saved only when a layout manager exists, and onCreateView then reads it
        // into recyclerState.
        if (recyclerView.getLayoutManager() != null) {
            outState.putParcelable(BUNDLE_FAVOURITES_RECYCLER_STATE, recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }

    public final PopupMenu.OnMenuItemClickListener sortingMenuListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            // The popup maps the clicked item id to a sort mode, which goes straight to the
            // controller. The click is always reported as consumed.
            int sortMode = BaseFavoritesFragment.this.sortingPopup.getSelectedMenuItem(item.getItemId());
            BaseFavoritesFragment.this.controller.setSortMode(sortMode);
            return true;
        }
    };

    public final PopupMenu.OnDismissListener sortingPopupListener = new PopupMenu.OnDismissListener() {
        @Override
        public final void onDismiss(PopupMenu menu) {
        }
    };
}
