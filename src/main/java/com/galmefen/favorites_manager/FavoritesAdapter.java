/*
 * Drives the favourites RecyclerView for one DirectoryNode folder. Rows come in a fixed order: an
 * up-folder row when getHeaderCount() is 1, then getFolderRowCount() list-header rows, then an
 * optional new-folder name row, then one row per child folder, then one row per article (none in
 * add mode). getItemCount, getItemViewType, onBindViewHolder and getArticlePosition all subtract
 * the same leading counts, so they must change together. The holders read the adapter's mode,
 * node, listener and text size. The new-folder row shares newFolderName and editTextVisible with
 * FolderNameWatcher and the hosting fragment.
 */
package com.galmefen.favorites_manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.search.ui.ActionClickListener;
import app.ui3.SearchActionListener;
import app.async.ClickDispatcher;
import app.ui.navigation.ClickActionListener;
import views.ViewInflater;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

public final class FavoritesAdapter extends BaseFavoritesAdapter {

    /**
     * Row for the current folder itself (view type 0). It shows the folder's name with a parent
     * icon, or a prompt when the folder has no parent. In add mode at the top folder
     * getHeaderCount() is still 1, so this row shows the select-folder prompt and hides the icon.
     */
    public final class UpFolderViewHolder extends FolderViewHolder {
        public final ImageView icon;

        public UpFolderViewHolder(View itemView) {
            // The super constructor already calls setupClick through this class's override before
            // icon is assigned, so that override must not use icon.
            super(itemView);
            this.icon = itemView.findViewById(R.id.parent_image);
            this.setupClick(itemView);
        }

        @Override
        public final void bindFolder(@NonNull DirectoryNode<ArticleInfo> item) {
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so textSize is applied in scaled pixels.
            this.nameText.setTextSize(2, FavoritesAdapter.this.textSize);
            DirectoryNode<ArticleInfo> parent = item.getParent();
            int visibility = View.VISIBLE;
            if (parent == null) {
                this.nameText.setText(R.string.select_folder_value);
                visibility = View.GONE;
            } else {
                this.nameText.setText(item.getName());
                // In editing mode the icon is INVISIBLE rather than GONE, so it still takes its
                // space in the row.
                if (Mode.EDITING_MODE.equals(FavoritesAdapter.this.mode)) {
                    visibility = View.INVISIBLE;
                }
            }
            this.icon.setVisibility(visibility);
        }

        @Override
        public final void setupClick(View itemView) {
            itemView.setOnClickListener(new ActionClickListener(4, this));
        }

    }

    /**
     * Holder for the list-header rows (view type 2). Its headerText is assigned by
     * onCreateViewHolder after construction.
     */
    public final class HeaderViewHolder extends BaseFavoritesAdapter.BaseHeaderViewHolder {
        public HeaderViewHolder(BaseFavoritesAdapter adapter, View itemView) {
            // The qualified super call is needed because the base holder is an inner class of
            // BaseFavoritesAdapter; the adapter passed in becomes its enclosing instance.
            adapter.super(itemView);
        }
    }

    /**
     * Row for one child folder (view type 3); it is also the base of the up-folder row.
     */
    public class FolderViewHolder extends BaseFavoritesAdapter.BaseFolderViewHolder {
        public final FavoritesAdapter adapter = FavoritesAdapter.this;
        public final View editButton;

        public FolderViewHolder(View itemView) {
            super(itemView);
            this.selectionView = itemView.findViewById(R.id.selection_image);
            this.nameText = itemView.findViewById(R.id.name_text);
            this.divider = itemView.findViewById(R.id.divider);
            this.editButton = itemView.findViewById(R.id.more_options_button);
            // setupClick is called from this constructor, so a subclass override runs before that
            // subclass's own fields are set.
            this.setupClick(itemView);
            // While editing, the folder's button asks for its new name.
            this.editButton.setOnClickListener(v -> folderController.askFolderName(v.getContext(), node.getChildList().get(getBindingAdapterPosition() - getHeaderCount() - getFolderRowCount() - getNewFolderRowCount()), listener));
        }

        @Override
        public void bindFolder(@NonNull DirectoryNode<ArticleInfo> item) {
            super.bindFolder(item);
            // Outside editing mode the button is INVISIBLE, not GONE, so the name keeps the same
            // width in both modes.
            this.editButton.setVisibility(Mode.EDITING_MODE.equals(FavoritesAdapter.this.mode) ? View.VISIBLE : View.INVISIBLE);
        }

        public void setupClick(View itemView) {
            itemView.setOnClickListener(new ClickActionListener(5, this));
        }

    }

    /**
     * Row for typing a new folder's name (view type 1); it exists only when getNewFolderRowCount()
     * is 1. Its watcher and setEditMode write the shared adapter fields newFolderName and
     * editTextVisible.
     */
    public final class EditFolderViewHolder extends BaseFavoritesAdapter.BaseEditFolderViewHolder {
        public final EditText nameEdit;
        public final View actionsView;
        public final TextView titleView;
        public final TextView summaryView;

        public EditFolderViewHolder(View itemView) {
            super(itemView);
            this.editContainer = itemView.findViewById(R.id.edit_container);
            this.actionsView = itemView.findViewById(R.id.actions_view);
            itemView.findViewById(R.id.selection_image);
            this.nameEdit = itemView.findViewById(R.id.folder_name_edit);
            this.nameEdit.addTextChangedListener(new FolderNameWatcher(this));
            this.nameEdit.setOnEditorActionListener(new SearchActionListener(this));
            // A tap on the row opens its name field.
            this.editContainer.setOnClickListener(v -> setEditMode(true));

            this.titleView = itemView.findViewById(R.id.title_view);
            this.summaryView = itemView.findViewById(R.id.summary_view);
        }

        // Gives the folder name watcher access to the owning adapter
        public FavoritesAdapter getOwnerAdapter() {
            return FavoritesAdapter.this;
        }

        /**
         * The flag lives on the adapter, so FolderNameWatcher reads the same value. Leaving edit
         * mode first tells the listener to cancel, then the views swap: actionsView shows and
         * editContainer hides while editing, and the reverse when not. The save button is
         * refreshed last, so it sees both the current name and the new flag.
         */
        public final void setEditMode(boolean editMode) {
            if (!editMode) {
                FavoritesAdapter.this.listener.cancelEditing();
            }
            FavoritesAdapter.this.editTextVisible = editMode;
            this.actionsView.setVisibility(FavoritesAdapter.this.editTextVisible ? View.VISIBLE : View.GONE);
            this.editContainer.setVisibility(FavoritesAdapter.this.editTextVisible ? View.GONE : View.VISIBLE);
            FavoritesAdapter.this.listener.setNameVisibility(this.nameEdit, FavoritesAdapter.this.editTextVisible);
            FavoritesAdapter.this.listener.updateSaveButton(FavoritesAdapter.this.newFolderName, FavoritesAdapter.this.editTextVisible);
        }
    }

    /**
     * Row for one article of the current folder (view type 4); in add mode getItemCount leaves
     * articles out, so none are shown.
     */
    public final class ArticleViewHolder extends BaseFavoritesAdapter.BaseArticleViewHolder {

        public final View menuButton;
        public final TextView countText;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            this.selectionView = itemView.findViewById(R.id.selection_image);
            this.titleText = itemView.findViewById(2131296559);
            this.countText = itemView.findViewById(R.id.tag_text);
            this.subtitleText = itemView.findViewById(R.id.description_text);
            this.menuButton = itemView.findViewById(R.id.more_options_button);
            itemView.setOnClickListener(new ClickDispatcher(4, this));
            // The word's options: deleted while editing, else moved to another folder.
            this.menuButton.setOnClickListener(v -> listener.onSortChanged(getArticlePosition(getBindingAdapterPosition())));
        }

    }

    /**
     * Name typed in the new-folder row, or null while the field is empty; written by
     * FolderNameWatcher and by the fragment in setupRecycler.
     */
    public String    newFolderName;
    /**
     * True while the new-folder row shows its name field; set by setEditMode and by the fragment.
     */
    public boolean   editTextVisible;

    public FavoritesAdapter() {
        // Starts from the settings default; the up-folder row applies it in sp.
        this.textSize = ApplicationSettings.DEFAULT_TEXT_SIZE;
    }

    /**
     * Sums the leading rows, child folders and articles; a null node gives an empty list even in
     * add mode. Example: in a subfolder outside add and editing modes, with F list-header rows, 2
     * child folders and 3 articles, the count is 1 + F + 0 + 2 + 3.
     */
    @Override
    public final int getItemCount() {
        DirectoryNode<ArticleInfo> node = this.node;
        if (node == null) {
            return 0;
        }
        int objectsCount = node.getChildList().size();
        int articlesCount = !Mode.ADD_MODE.equals(this.mode) ? node.getItems().size() : 0;
        return objectsCount + getHeaderCount() + getFolderRowCount() + getNewFolderRowCount() + articlesCount;
    }

    /**
     * Walks the leading blocks in order: 0 up-folder, 2 list header, 1 new-folder row, 3 child
     * folder, 4 article. Example with one up-folder row, F = 0, one new-folder row and 2 children:
     * position 0 is type 0, position 1 is type 1, positions 2 and 3 are type 3, and position 4
     * onward is type 4.
     */
    @Override
    public final int getItemViewType(int position) {
        int nextPos = 0;
        if (getHeaderCount() != 0 && position == 0) {
            return 0;
        }
        nextPos += getHeaderCount();
        if (position < nextPos + getFolderRowCount()) {
            return 2;
        }
        nextPos += getFolderRowCount();
        if (position < nextPos + getNewFolderRowCount()) {
            return 1;
        }
        if (this.node != null) {
            nextPos = this.node.getChildList().size() + getHeaderCount() + getFolderRowCount();
            if (position < nextPos + getNewFolderRowCount()) {
                return 3;
            }
        }
        return 4;
    }

    /**
     * Each branch uses the same offsets as getItemViewType; in add mode, rows that reach the
     * default branch are left unbound.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        switch (getItemViewType(position)) {
            case 0:
                // The up-folder row is bound to the current folder itself, not to a child.
                viewHolder.bind(null, this.node);
                return;
            case 1:
                // The new-folder row has no backing folder or article.
                viewHolder.bind(null, null);
                return;
            case 3:
                DirectoryNode<ArticleInfo> item = this.node;
                if (item == null) {
                    return;
                }
                // Child index is the position minus the leading rows: with one up-folder row, F =
                // 0 and one new-folder row, position 2 binds child 0.
                viewHolder.bind(null, item.getChildList().get(position - getHeaderCount() - getFolderRowCount() - getNewFolderRowCount()));
                return;
            default:
                if (!Mode.ADD_MODE.equals(this.mode)) {
                    DirectoryNode<ArticleInfo> item2 = this.node;
                    if (item2 != null) {
                        // getArticlePosition turns the adapter position into an index into
                        // node.getItems().
                        viewHolder.bind(item2.getItems().get(getArticlePosition(position)), null);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Inflates one layout per view type; any type other than 0 to 3 gets an article row.
     */
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (0 == viewType) {
            View upFolderItemView = ViewInflater.inflate(parent, R.layout.favorite_up_folder_row, parent, false);
            viewHolder = new UpFolderViewHolder(upFolderItemView);
        } else if (2 == viewType) {
            View header = ViewInflater.inflate(parent, R.layout.favorite_list_header, parent, false);
            HeaderViewHolder headerViewHolder = new HeaderViewHolder(this, header);
            viewHolder = headerViewHolder;
            headerViewHolder.headerText = header.findViewById(R.id.text);
        } else if (1 == viewType) {
            View newFolderView = ViewInflater.inflate(parent, R.layout.fragment_favorites_row_set_name, parent, false);
            viewHolder = new EditFolderViewHolder(newFolderView);
        } else if (3 == viewType) {
            View view = ViewInflater.inflate(parent, R.layout.favorites_row_folder, parent, false);
            viewHolder = new FolderViewHolder(view);
        } else {
            View view2 = ViewInflater.inflate(parent, R.layout.favorites_row_article_with_folders, parent, false);
            viewHolder = new ArticleViewHolder(view2);
        }
        return viewHolder;
    }

    /**
     * In add mode the up-folder row is always shown, as a prompt at the top folder; otherwise it
     * is shown only when the open folder has a parent.
     */
    public final int getHeaderCount() {
        if (Mode.ADD_MODE.equals(this.mode)) {
            return 1;
        }
        DirectoryNode<ArticleInfo> node = this.node;
        return (node == null || node.getParent() == null) ? 0 : 1;
    }

    /**
     * Index into node.getItems(): the position minus the child folders and all leading rows.
     * Example: one up-folder row, F = 0, no new-folder row and 2 children put article 0 at
     * position 3.
     */
    public final int getArticlePosition(int position) {
        DirectoryNode<ArticleInfo> node = this.node;
        int itemsCount = node == null ? 0 : node.getChildList().size();
        return (position - itemsCount) - getHeaderCount() - getFolderRowCount() - getNewFolderRowCount();
    }

    /**
     * Returns 1 only when a folder is open, its depth() is below 2 and the mode is add or editing.
     * Example: editing at depth 1 gives 1; the same folder in any other mode, or any folder at
     * depth 2, gives 0.
     */
    public final int getNewFolderRowCount() {
        DirectoryNode<ArticleInfo> node = this.node;
        boolean hasNewFolderRow = true;
        if (node == null || node.depth() >= 2 || !(BaseFavoritesAdapter.Mode.ADD_MODE.equals(this.mode) || BaseFavoritesAdapter.Mode.EDITING_MODE.equals(this.mode))) {
            hasNewFolderRow = false;
        }
        return hasNewFolderRow ? 1 : 0;
    }

}
