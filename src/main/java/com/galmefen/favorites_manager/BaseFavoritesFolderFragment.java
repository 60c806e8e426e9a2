package com.galmefen.favorites_manager;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.ControllerHolder;

/**
 * The favourites folder screen where new folders are named: the list of the controller's folder
 * and the naming of a new folder, whose rules nameChecker holds.
 */
public abstract class BaseFavoritesFolderFragment extends Fragment {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public FavoritesAdapter adapter;
    /**
     * The dialog naming a new folder while it is shown.
     */
    public Dialog dialog;
    public BaseFavoritesController controller;
    public final NameChecker nameChecker = new NameChecker();

    /**
     * The rules a new folder name must pass.
     */
    public final class NameChecker {
        public boolean isEmptyName(String name) {
            return name == null || TextUtils.isEmpty(name.trim());
        }

        public boolean isDuplicate(String name) {
            return controller != null && controller.isNameTaken(name);
        }

        /**
         * The favourites are loading or saving, so no folder can be made.
         */
        public boolean isBusy() {
            FavoritesManager manager = ControllerHolder.favoritesManager;
            return manager instanceof BaseFavoritesManager && ((BaseFavoritesManager) manager).busy;
        }

        public boolean isDialogShown() {
            return dialog != null && dialog.isShowing();
        }
    }

    public abstract void showNameError(String errorText);

    public abstract void cancelNewFolder();

    public abstract void setNewFolderState(String newFolderName, boolean editTextVisible);

    /**
     * No folder is being named any more: the naming dialog goes.
     */
    public void resetFolderState() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Shows the controller's folder in the list.
     */
    public void setupViews(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        if (controller != null) {
            adapter.node = controller.getCurrentDirectory();
            adapter.position = controller.getPosition();
            adapter.folderController = controller;
        }
        adapter.updateItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FavoritesManager manager = ControllerHolder.favoritesManager;
        if (manager != null) {
            controller = manager.getFolderProvider("DEFAULT_CONTROLLER");
        }
        View view = inflater.inflate(R.layout.fragment_favorites_folder, container, false);
        setupViews(view);
        return view;
    }
}
