/*
 * Shows the favorites folder screen, with header buttons to add or delete a folder and a pending
 * new-folder row. The pending name and whether its text field shows are held in two fields. They
 * survive recreation through the saved-instance Bundle, are copied into a fresh FavoritesAdapter
 * each time setupViews runs, and are cleared by resetFolderState after a folder is made.
 */
package app.ui3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.search.ui.ActionClickListener;
import app.ui.navigation.ClickActionListener;
import com.galmefen.favorites_manager.BaseFavoritesFolderFragment;
import com.galmefen.favorites_manager.FavoritesAdapter;

public class FavoritesFolderFragment extends BaseFavoritesFolderFragment
{
    public String newFolderName;
    public boolean editTextVisible;

    /**
     * Method to show the error for a folder name. Basically shows Toast. Can be
     * overridden to extend UI representation of folder naming operations.
     * @param errorText text to be shown.
     */
    @Override
    public final void showNameError(String errorText)
    {
        Context context;
        int resId;

        // The message is chosen from the name itself. An empty name and a duplicate name each get
        // their own text; any other name falls to the generic text, such as one that passed both
        // checks but that createFolder refused.
        if (nameChecker.isEmptyName(errorText))
        {
            context = getContext();
            resId = R.string.fav_empty_folder_name_error;
        }
        else if (nameChecker.isDuplicate(errorText))
        {
            context = getContext();
            resId = R.string.fav_duplicate_folder_name_error;
        }
        else
        {
            context = getContext();
            resId = R.string.fav_empty_name_error;
        }

        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void resetFolderState()
    {
        super.resetFolderState();

        newFolderName = "";
        editTextVisible = false;
    }

    @Override
    public final void setupViews(View view)
    {
        recyclerView = view.findViewById(R.id.favorites_recycler_view);
        progressBar = view.findViewById(R.id.hint_progress);

        // A new adapter is made on every call, so the pending name and field visibility must be
        // copied in here or the new-folder row would come back blank.
        FavoritesAdapter favoritesAdapter = new FavoritesAdapter();
        adapter = favoritesAdapter;
        favoritesAdapter.newFolderName = newFolderName;
        favoritesAdapter.editTextVisible = editTextVisible;

        view.findViewById(R.id.fav_header_add_folder).setOnClickListener(new ActionClickListener(3, this));

        view.findViewById(R.id.fav_header_delete_folder).setOnClickListener(new ClickActionListener(3, this));

        super.setupViews(view);
    }

    /**
     * Cancels current new folder creation.
     */
    @Override
    public final void cancelNewFolder()
    {
        if (nameChecker.isBusy())
        {
            Toast.makeText(getContext(), R.string.fav_busy_cancel_error, Toast.LENGTH_SHORT).show();
        }
        else if (nameChecker.isDialogShown() && dialog != null)
        {
            Toast.makeText(getContext(), R.string.fav_dialog_cancel_error, Toast.LENGTH_SHORT).show();
            // Only this branch clears the pending name, and it sets it to null rather than the
            // empty string resetFolderState uses.
            newFolderName = null;
            dialog.dismiss();
        }
        else
        {
            Toast.makeText(getContext(), R.string.fav_no_folder_name_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The header's add button: the folder named in the new-folder row is made in the current
     * folder and the list shown afresh, or showNameError says why the name can't be used.
     */
    public final void onActionClick()
    {
        String name = adapter.newFolderName;
        // The || chain short-circuits, so createFolder runs only for a non-empty name that isn't a
        // duplicate. A false return from it is reported the same way as a bad name.
        if (nameChecker.isEmptyName(name) || nameChecker.isDuplicate(name) || !controller.createFolder(name))
        {
            showNameError(name);
        }
        else
        {
            // State is reset before setupViews so the rebuilt adapter starts with an empty, hidden
            // new-folder row.
            resetFolderState();
            setupViews(getView());
        }
    }

    @Override
    public final void setNewFolderState(String newFolderName, boolean editTextVisible)
    {
        // Only the fragment's fields change here; the adapter picks them up on the next
        // setupViews.
        this.newFolderName = newFolderName;
        this.editTextVisible = editTextVisible;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The keys must match those written in onSaveInstanceState. A first creation with no
        // Bundle keeps the fields' current values.
        if (savedInstanceState != null)
        {
            newFolderName = savedInstanceState.getString("save_new_folder_name_key");
            editTextVisible = savedInstanceState.getBoolean("save_edit_text_visibility_key");
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putString("save_new_folder_name_key", newFolderName);
        outState.putBoolean("save_edit_text_visibility_key", editTextVisible);
    }
}
