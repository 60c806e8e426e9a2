package com.galmefen.favorites_manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galmefen.analytics.AnalyticsEvent;
import com.galmefen.resources.R;
import com.galmefen.utils_slovoed.directory.ArticleGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The dialog that is displayed when adding words to favorites is triggered. Allows to create a new folder or preview
 * & select the destination.
 */
public class AddToFavoritesFragment extends androidx.fragment.app.DialogFragment implements CheckedCallback {

    // Stored to be used on rotation, to keep the input.
    private String newFolderName;
    // Stored to be used on rotation, to keep the visibility of the "Add to folder".
    private boolean newFolderVisible;

    private FolderListAdapter folderAdapter;
    private ProgressBar progressBar;

    private CompositeDisposable disposables;
    private FavoritesSource controller;

    /**
     * All adapter callbacks go to the controller. onEntryDeleted does nothing because ADD_MODE
     * never lists words.
     */
    private void bindAdapterListeners(FolderListAdapter adapter) {
        adapter.setListener(new FolderListAdapter.FolderActionListener() {
            @Override
            public void onFolderBackClicked() {
                selectCurrentFolder();
            }

            @Override
            public void onEntryDeleted(int index) {
            }

            @Override
            public void onFocusChanged(View v, boolean newFolder) {
                postSoftInput(v, newFolder);
            }

            @Override
            public void onNewFolderSubmitted(String folderName) {
                Context context;
                final int message;
                // An existing name is reported without calling addFolder, so duplicates never
                // reach the controller.
                if (controller.folderExists(folderName)) {
                    context = getContext();
                    message = R.string.favorites_manager_ui_folder_already_added;
                } else if (controller.addFolder(folderName)) {
                    context = getContext();
                    message = R.string.favorites_manager_ui_folder_successfully_added;
                } else {
                    context = getContext();
                    message = R.string.favorites_manager_ui_folder_error_not_added;
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNewFolderTextChanged(String text, boolean visible) {
                newFolderName = text;
                newFolderVisible = visible;
            }

            @Override
            public void onNewFolderCancelled() {
                // Choosing the 'None' row runs the same save path as the Save button.
                onSaveEntry();
            }

            @Override
            public void onFolderSelected(int position) {
                // position is already a subgroup index, converted from the row number by the
                // adapter.
                controller.openDirectory((ArticleGroup) controller.getCurrentFolder().getSubgroups().get(position));
            }
        });
    }

    /**
     * controller stays unassigned when ControllerHolder holds no instance, and later lifecycle
     * calls use it unchecked, so setInstance must run before this fragment starts.
     */
    private void initController() {
        final FavoritesController fc = ControllerHolder.getInstance();

        if (fc != null) {
            controller = fc.createSession("DEFAULT_CONTROLLER");
        }
    }

    private void onSaveEntry() {
        Context context;
        int message;

        // Only the isEmpty branch clears the pending folder name and dismisses the dialog; the
        // other two branches show a toast and keep it open.
        if (controller.isSelectionMode()) {
            context = getContext();
            message = R.string.favorites_manager_ui_entry_already_added;
        } else if (controller.isEmpty()) {
            Toast.makeText(getContext(), R.string.favorites_manager_ui_entry_successfully_added, Toast.LENGTH_SHORT)
                .show();
            newFolderName = null;
            getDialog().dismiss();
            return;
        } else {
            context = getContext();
            message = R.string.favorites_manager_ui_entry_error_not_added;
        }

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private void resetState() {
        if (controller != null) {
            controller.reload();
        }

        // A fresh dialog starts with an empty name and the input hidden; cancel and a successful
        // save set the name to null instead.
        newFolderName = "";
        newFolderVisible = false;
    }

    private void refreshFolders() {
        if (folderAdapter != null && controller != null) {
            folderAdapter.setData(
                controller.getCurrentFolder(),
                controller.getZoom()
            );
        }
    }

    private void selectCurrentFolder() {
        // At the root getParent is null, so the back row does nothing there.
        if (controller != null && controller.getCurrentFolder() != null
            && controller.getCurrentFolder().getParent() != null) {
            controller.openDirectory(controller.getCurrentFolder().getParent());
        }
    }

    private void postSoftInput(View v, boolean show) {
        // Posted so the focus and keyboard change runs after the current callback returns; new
        // Handler needs a Looper on the calling thread.
        new Handler().post(new RefreshRunnable(this, v, show));
    }

    private void setupViews(View view) {
        view.findViewById(R.id.save).setOnClickListener(new SecondaryClickForwarder(this));
        view.findViewById(R.id.cancel).setOnClickListener(new TertiaryClickForwarder(this));

        progressBar = (ProgressBar) view.findViewById(R.id.favorites_progress_bar);

        final RecyclerView folderView = (RecyclerView) view.findViewById(R.id.favorites_list);

        folderAdapter = new FolderListAdapter();
        folderView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Bound before setAdapter because the new-folder row calls the listener without a null
        // check when it is first bound.
        bindAdapterListeners(folderAdapter);
        folderView.setAdapter(folderAdapter);
        folderAdapter.setMode(FolderListAdapter.DisplayMode.ADD_MODE);
        // Restores the text and visibility kept across rotation; the adapter reads them when the
        // new-folder row is bound. No rows appear until refreshFolders supplies data.
        folderAdapter.setNewFolderText(newFolderName, newFolderVisible);
    }

    private void setProgressVisible(boolean visible) {
        // INVISIBLE keeps the bar's space, so the layout does not shift while editing toggles.
        progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onResume() {
        // Needs disposables from view inflation and a controller from ControllerHolder; the
        // listener and subscription added here are removed in onPause().
        super.onResume();

        /* Initialize controller used to obtain observables. */
        initController();

        /* Register for notifications of model changes. */
        controller.addListener(this);

        disposables.addAll(new Disposable[]{

            /* Subscribe for favorite articles changes. */
            controller.getFavoritesObservable()

                /* As we are going to do some UI work. */
                .observeOn(AndroidSchedulers.mainThread())

                /* Process favorite articles changes. */
                .subscribe(new SubscriberForwarder(this), ErrorPrinter.ERROR_LOGGER)

        });

        /* Statistics. */
        controller.handleOperation(
            AnalyticsEvent.AddToFavourites,
            getFragmentManager(),
            null);
    }

    @Override
    public void onPause() {

        /* Unregister from model change notifications. */
        controller.removeListener(this);

        /* As we have left the screen - clear the subscriptions. */
        disposables.clear();

        super.onPause();
    }

    /**
     * Inflates the layout for this fragment and binds event listeners from this to the buttons and inner RecyclerView.
     *
     * @param inflater  Inflates the layout.
     * @param container The container that the layout is to be placed in.
     * @param state     The initial state to be restored, null if it's fresh.
     *
     * @return The newly inflated view displayed by this Fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        final View view = inflater.inflate(
            R.layout.add_to_favorites_dialog_fragment, container, false);

        // Only a fresh view reloads the controller; on restore the saved name and input visibility
        // are reused without reloading.
        if (state == null) {
            resetState();
        } else {
            newFolderName = state.getString("save_new_folder_name_key");
            newFolderVisible = state.getBoolean("save_edit_text_visibility_key");
        }

        setupViews(view);

        /* Create disposable container for our observables. */
        disposables = new CompositeDisposable();

        return view;
    }

    /**
     * Sets a dialog style without a title and with the default theme.
     *
     * @param state The state to be restored if not-null.
     */
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    /**
     * Shows or hides the soft input for the given view.
     *
     * @param entryView The view that receives the soft input.
     * @param show      Whether the method should be used to show the soft input or hide it.
     */
    final void toggleSoftInput(View entryView, boolean show) {
        // Does nothing when getActivity() returns null or no view is given; the input service may also be
        // unavailable.
        if (getActivity() != null && entryView != null) {
            final InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

            if (manager == null) {
                return;
            }

            if (show) {
                entryView.requestFocus();
                manager.showSoftInput(entryView, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // HIDE_IMPLICIT_ONLY leaves a keyboard that the user opened explicitly on screen.
                manager.hideSoftInputFromWindow(entryView.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    /**
     * Reacts to a new {@link ArticleGroup} from the controller by refreshing the displayed folders.
     *
     * @param currentFolder The folder that was updated.
     */
    final void onFolderChanged(ArticleGroup currentFolder) {
        // A null folder leaves the current list as it is.
        if (currentFolder != null) {
            refreshFolders();
        }
    }

    /**
     * Unsets the new folder name and dismisses the fragment.
     *
     * @param view The button that was pressed.
     */
    final void onCancelClicked(View view) {
        newFolderName = null;
        getDialog().dismiss();
    }

    /**
     * Attempts to save the latest edited entry.
     *
     * @param v The button that was pressed.
     */
    final void onSaveClicked(View v) {
        onSaveEntry();
    }

    /**
     * Preserves the restoration for cases of screen rotation.
     *
     * @param outState Will be filled with the new folder name and whether the new folder view is visible.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read back in onCreateView() when the state is restored.
        outState.putString("save_new_folder_name_key", newFolderName);
        outState.putBoolean("save_edit_text_visibility_key", newFolderVisible);
    }

    @Override
    public void setEditing(boolean editing) {
        // The progress bar is visible exactly while the controller reports editing.
        setProgressVisible(editing);
    }

}
