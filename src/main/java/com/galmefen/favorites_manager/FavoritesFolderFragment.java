/*
 * Favourites fragment for one folder: it sets up the list views, the sorting popup, the options
 * menu and the empty-list text around the base fragment, and feeds a FavoritesAdapter. The pending
 * new-folder name and the edit-row visibility are kept in fields. onFilterChanged updates them,
 * onSaveInstanceState stores them, onCreateView restores them before the base view creation, and
 * setupRecycler copies them into the adapter. When controller.canDeleteFolder() is true, tapping a
 * folder or an article's menu asks for confirmation in a tagged dialog instead. On each resume it
 * subscribes to the controller's favourites stream on the main thread.
 */
package com.galmefen.favorites_manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ui.DispatchingCallback;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.utils_slovoed.font.FontsUtils;
import dialogs.DialogHelper;
import handlers.ClickHandler;
import app.ipc.RxAdapter;
import androidx.appcompat.content.res.AppCompatResources;
import text.TextProvider;
import app.ui.text.DictionaryStrings;
import app.ui3.ArticleFields;
import app.ui3.BaseSortingView;
import app.ui3.DefaultSortingView;
import app.ui3.DrawerAttachable;
import app.ui3.SortOption;

import java.util.Date;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

public class FavoritesFolderFragment extends BaseFavoritesFragment implements DrawerAttachable {

    /**
     * Footer view of the list that holds the add button.
     */
    public View      container;
    public String    newFolderName;
    public boolean   editTextVisible;
    public DrawerLayout    drawerLayout;

    @Override
    public final void openFolder(final int position) {
        // When deletion is allowed, a folder tap shows a confirmation dialog instead of opening
        // the folder. The clicked position travels in the dialog extras under
        // dialog_bundle_clicked_item_position, and the dialog carries the delete_folder_dialog_tag
        // tag.
        if (controller.canDeleteFolder()) {
            Bundle args = new Bundle();
            args.putInt("dialog_bundle_clicked_item_position", position);
            DialogHelper.DialogParams params = new DialogHelper.DialogParams();
            params.title = getString(R.string.font_parameters_dialog_title);
            params.message = getString(2131820760);
            params.positiveButton = getString(R.string.font_parameters_dialog_apply);
            params.negativeButton = getString(R.string.favorites_menu_cancel);
            params.extras = args;
            DialogHelper.show(this, "delete_folder_dialog_tag", params);
        } else {
            super.openFolder(position);
        }
    }

    @Override
    public final FavoritesAdapter createAdapter() {
        return new FavoritesAdapter();
    }

    @Override
    public final View getSortingAnchorView() {
        View anchor = getActivity().findViewById(R.id.sort_item);
        // The item has no view while it is hidden (a folder with subfolders): the list anchors.
        return anchor != null ? anchor : recyclerView;
    }

    @Override
    public final DefaultSortingView createSortingPopup(Context context, View anchorView) {
        DefaultSortingView sortingView = new DefaultSortingView(context, anchorView);
        sortingView.forceShowIcon = false;
        // One checkable menu entry per known sort mode
        for (SortOption mode : BaseSortingView.sortModes) {
            int titleRes;
            int itemId;
            // Only ordinals 0 to 3 get an entry; any other mode is skipped, so a new SortOption
            // needs its own case here to appear.
            switch (mode.ordinal()) {
                case 0:
                    titleRes = 2131820785;
                    itemId = 2131296564;
                    break;
                case 1:
                    titleRes = 2131820786;
                    itemId = 2131296565;
                    break;
                case 2:
                    titleRes = 2131820787;
                    itemId = 2131296566;
                    break;
                case 3:
                    titleRes = 2131820788;
                    itemId = 2131296567;
                    break;
                default:
                    continue;
            }
            // Every entry uses group 1 and order 0, so entries keep the iteration order of
            // sortModes.
            sortingView.getMenu().add(1, itemId, 0, titleRes).setCheckable(true);
        }
        // Makes group 1 exclusive, so checking one sort entry unchecks the others.
        sortingView.getMenu().setGroupCheckable(1, true, true);
        return sortingView;
    }

    @Override
    public final void setupRecycler(View view) {
        // These base fields are assigned before super.setupRecycler runs; container is used below
        // for the add button.
        progressBar = view.findViewById(R.id.fav_list_progress_bar);
        recyclerView = view.findViewById(R.id.list);
        emptyText = view.findViewById(R.id.empty_text);
        container = view.findViewById(R.id.list_footer);

        super.setupRecycler(view);

        // Without a context, the empty text and its font are left unchanged.
        if (getContext() != null) {
            String emptyString = getContext().getString(R.string.favorites_empty);
            SpannableString spannable = new SpannableString(emptyString);
            // Icons replace the placeholders only when both placeholders appear and both drawables
            // load; otherwise the string is shown with the placeholders as written.
            if (emptyString.contains("$ADD$") &&
                    emptyString.contains("$EDIT$")) {
                Drawable addIcon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_favorites_folder_plus);
                Drawable editIcon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_favorites_edit);
                if (editIcon != null && addIcon != null) {
                    // Both sizes derive from the edit icon's intrinsic size. For a 24 by 24 edit
                    // icon, the add icon gets 28 by 28 (28.8 truncated) and the edit icon gets 19
                    // by 19 (19.2 truncated).
                    addIcon.setBounds(0, 0, (int) (editIcon.getIntrinsicWidth() * 1.2),
                            (int) (editIcon.getIntrinsicHeight() * 1.2));

                    editIcon.setBounds(0, 0, (int) (editIcon.getIntrinsicWidth() * 0.8),
                            (int) (editIcon.getIntrinsicHeight() * 0.8));

                    // indexOf marks only the first occurrence of each placeholder; the add icon
                    // aligns to the text bottom and the edit icon to the baseline.
                    spannable.setSpan(new ImageSpan(addIcon, DynamicDrawableSpan.ALIGN_BOTTOM),
                            emptyString.indexOf("$ADD$"),
                            emptyString.indexOf("$ADD$") + "$ADD$".length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    spannable.setSpan(new ImageSpan(editIcon, DynamicDrawableSpan.ALIGN_BASELINE),
                            emptyString.indexOf("$EDIT$"),
                            emptyString.indexOf("$EDIT$") + "$EDIT$".length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO, emptyText);
            emptyText.setText(spannable);
        }

        // Hands the restored name and edit-row state to the adapter, whose edit row and
        // FolderNameWatcher read and update them from then on.
        FavoritesAdapter favoritesAdapter = (FavoritesAdapter) adapter;
        favoritesAdapter.newFolderName = newFolderName;
        favoritesAdapter.editTextVisible = editTextVisible;

        container.findViewById(R.id.add_favorites_button).setOnClickListener(
                new ClickHandler(5, this));
    }

    @Override
    public final void onAddClick() {
        // Builds sample article fields from the current date and dictionary names. Nothing happens
        // while getContext() is null.
        if (getContext() != null) {
            final Date now = new Date();
            final String nowDayMonth = dateFormat.format(now);
            final String nowYear = yearFormat.format(now);

            // This literal is used when the controller has no source provider; the target text
            // falls back to the source text when no target dictionary id is set.
            String sourceText = "OALD";
            final TextProvider sourceProvider = controller.getSourceProvider();

            if (sourceProvider != null) {
                sourceText = sourceProvider.getText();
            }

            String targetText = sourceText;
            final String targetDictionaryId = controller.getTargetDictionaryId();
            if (targetDictionaryId != null) {
                targetText = getString(DictionaryStrings.getDictionaryNameRes(new Dictionary.DictionaryId(targetDictionaryId)));
            }

            ArticleFields fields = new ArticleFields();
            // The title and footer use the day-month string, and the header uses the year.
            fields.title = getString(R.string.short_article_test_title_1, sourceText, nowDayMonth);
            fields.description = getString(R.string.short_article_test_description_1, targetText);
            fields.header = getString(R.string.short_article_test_header_1, sourceText, nowYear);
            fields.footer = getString(R.string.short_article_test_footer_1, targetText, nowDayMonth);
            fields.link = getString(R.string.short_article_test_link_1, targetText);
            fields.color = "#1A3561";

            controller.showArticleInfo(getContext(), fields);
        }
    }

    /**
     * Only stored here, for onSaveInstanceState; the adapter keeps its own copy, which
     * setupRecycler sets.
     */
    @Override
    public final void onFilterChanged(String newFolderName, boolean editVisible) {
        this.newFolderName = newFolderName;
        editTextVisible = editVisible;
    }

    @Override
    public final void refreshContent() {
        // Does nothing until both adapter and controller exist. The item count includes leading
        // rows, so in a subfolder with no folders or articles the up-folder row alone keeps the
        // empty text hidden.
        if (adapter != null && controller != null) {
            super.refreshContent();
            emptyText.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_favorites_folder, menu);
    }

	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before super, so the fields already hold the saved values during the base view
        // creation; on a first start they keep their defaults, null and false.
        if (savedInstanceState != null) {
            newFolderName = savedInstanceState.getString("save_new_folder_name_key");
            editTextVisible = savedInstanceState.getBoolean("save_edit_text_visibility_key");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Looked up on every prepare, before the base method runs; findItem gives null for any id
        // the menu lacks.
        sortItem = menu.findItem(R.id.sort_item);
        addItem = menu.findItem(R.id.add_item);
        selectAllItem = menu.findItem(R.id.select_all_item);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
    	// These keys must match the ones read in onCreateView.
    	outState.putString("save_new_folder_name_key", newFolderName);
        outState.putBoolean("save_edit_text_visibility_key", editTextVisible);
    	super.onSaveInstanceState(outState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume and adds the observer to disposables. Emissions are observed on the
        // main thread: values go to DispatchingCallback(24, this), errors go to RxAdapter(4), and
        // completion and subscription get empty handlers.
        Observable favorites = controller.getFavoritesObservable()
                .observeOn(AndroidSchedulers.mainThread());
        LambdaObserver observer = new LambdaObserver<>(new DispatchingCallback(24, this),
                new RxAdapter(4), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        favorites.subscribe(observer);
        disposables.add(observer);
    }

    @Override
    public final void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final void onFolderRenamed(String newFolderName) {
        // Checks run in order: a taken name first, then an invalid one; each shows its toast and
        // skips the rename. If renameFolder returns false, no toast is shown. Example: a name that
        // is both taken and invalid gets only the folder_exists toast.
        int message = R.string.folder_renamed_successfully;
        if (controller.isNameTaken(newFolderName)) {
            message = R.string.folder_exists;
        } else if (controller.isNameInvalid(newFolderName)) {
            message = R.string.invalid_folder_name;
        } else if (!controller.renameFolder(newFolderName)) {
            return;
        }
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void showSortMenu(final int position) {
        // Same confirmation pattern as openFolder, tagged delete_article_dialog_tag; it replaces
        // the sort menu while deletion is allowed.
        if (controller.canDeleteFolder()) {
            Bundle args = new Bundle();
            args.putInt("dialog_bundle_clicked_item_position", position);
            DialogHelper.DialogParams params = new DialogHelper.DialogParams();
            params.title = getString(R.string.delete_article);
            params.message = getString(R.string.delete_article_description);
            params.positiveButton = getString(R.string.font_parameters_dialog_apply);
            params.negativeButton = getString(R.string.favorites_menu_cancel);
            params.extras = args;
            DialogHelper.show(this, "delete_article_dialog_tag", params);
        } else {
            super.showSortMenu(position);
        }
    }
}
