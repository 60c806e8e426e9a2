package com.galmefen.favorites_manager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

/**
 * The favourites list of one folder (node): its subfolders and articles, shown in a mode. The
 * rows themselves are the subclass's.
 */
public abstract class BaseFavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum Mode {
        VIEW_MODE,
        EDITING_MODE,
        ADD_MODE
    }

    /**
     * The list's events, handed to the screen.
     */
    public interface FavoritesAdapterListener {
        void onItemLongClick(View view, boolean empty);

        void onFolderClick(int clickedItemPosition);

        void onCheckedChanged(String filterName, boolean hasChanges);

        void onSortChanged(int color);

        void onTitleChanged(String folderTitle);

        void onBackPressed();

        void onSelectionCleared();

        void onListReady();

        /**
         * An article row was clicked: the screen opens the article.
         */
        void openItem(ArticleInfo item);

        /**
         * The new-folder row left editing.
         */
        default void cancelEditing() {
            onSelectionCleared();
        }

        /**
         * Shows or hides the name field of the new-folder row.
         */
        default void setNameVisibility(View nameView, boolean visible) {
            nameView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                nameView.requestFocus();
            }
            onItemLongClick(nameView, visible);
        }

        /**
         * The typed folder name or the field's visibility changed: the screen keeps both.
         */
        default void updateSaveButton(String newFolderName, boolean visible) {
            onCheckedChanged(newFolderName, visible);
        }
    }

    public DirectoryNode<ArticleInfo> node;
    public Mode mode = Mode.VIEW_MODE;
    public float textSize;
    /**
     * The list's scale of the text size, as the controller keeps it.
     */
    public float position = 1.0f;
    public FavoritesAdapterListener listener;
    /**
     * The controller new folders are made through.
     */
    public BaseFavoritesController folderController;

    /**
     * The header row above the subfolders: only the add dialog has one (as the older
     * FolderListAdapter's add-mode row).
     */
    public int getFolderRowCount() {
        return Mode.ADD_MODE.equals(this.mode) ? 1 : 0;
    }

    /**
     * Shows the node again with the current mode and text size.
     */
    public final void updateItems() {
        notifyDataSetChanged();
        if (this.listener != null) {
            this.listener.onListReady();
        }
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binds an article row (item) or a folder row (folder); the other one is null.
         */
        public void bind(ArticleInfo item, DirectoryNode<ArticleInfo> folder) {
        }
    }

    public class BaseHeaderViewHolder extends BaseViewHolder {
        public TextView headerText;

        public BaseHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ArticleInfo item, DirectoryNode<ArticleInfo> folder) {
            if (this.headerText != null && node != null) {
                this.headerText.setText(node.getParent() == null ? "" : node.getName());
                this.headerText.setTextSize(2, textSize);
            }
        }
    }

    public abstract class BaseFolderViewHolder extends BaseViewHolder {
        public View selectionView;
        public TextView nameText;
        public View divider;

        public BaseFolderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bind(ArticleInfo item, DirectoryNode<ArticleInfo> folder) {
            if (folder != null) {
                bindFolder(folder);
            }
        }

        public void bindFolder(@NonNull DirectoryNode<ArticleInfo> item) {
            this.nameText.setText(item.getName());
            this.nameText.setTextSize(2, textSize);
            if (this.selectionView != null) {
                this.selectionView.setVisibility(Mode.EDITING_MODE.equals(mode) ? View.VISIBLE : View.GONE);
            }
        }
    }

    public abstract class BaseEditFolderViewHolder extends BaseViewHolder {
        public View editContainer;

        public BaseEditFolderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract class BaseArticleViewHolder extends BaseViewHolder {
        public View selectionView;
        public TextView titleText;
        public TextView subtitleText;

        public BaseArticleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ArticleInfo item, DirectoryNode<ArticleInfo> folder) {
            if (item == null) {
                return;
            }
            this.titleText.setText(item.getDisplayHeadword());
            this.titleText.setTextSize(2, textSize * position);
            if (this.subtitleText != null) {
                this.subtitleText.setText(item.subtitle);
                this.subtitleText.setVisibility(item.subtitle == null ? View.GONE : View.VISIBLE);
            }
            if (this.selectionView != null) {
                this.selectionView.setVisibility(Mode.EDITING_MODE.equals(mode) ? View.VISIBLE : View.GONE);
                this.selectionView.setActivated(folderController != null && folderController.selectedItems.contains(item));
            }
        }
    }
}
