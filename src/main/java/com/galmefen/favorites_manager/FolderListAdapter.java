package com.galmefen.favorites_manager;

import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmefen.article_manager.Article;
import com.galmefen.resources.R;
import com.galmefen.settings_manager.AppSettings;
import com.galmefen.utils_slovoed.directory.ArticleGroup;
import com.galmefen.utils_slovoed.font.FontsUtils;

/**
 * The views for the tree structure. The contents depend on what the current mode is.
 */
public class FolderListAdapter extends RecyclerView.Adapter {

    /**
     * Null until setData; getItemCount() reports no rows while it is null.
     */
    private ArticleGroup<Article> folderData;
    private FolderActionListener listener;
    private DisplayMode displayMode;

    private String newFolderText;
    private boolean newFolderVisible;
    /**
     * Used until setData supplies the controller's zoom value.
     */
    private float textSize = AppSettings.getDefaultFontSize();

    /**
     * Counts the back row at position 0. Outside ADD_MODE it exists only inside a subfolder, never
     * at the root.
     */
    private int getFolderHeaderCount() {
        if (DisplayMode.ADD_MODE.equals(displayMode)) {
            // The header row is always shown in the add mode.
            return 1;
        } else if (folderData != null && null != folderData.getParent()) {
            return 1;
        }
        return 0;
    }

    /**
     * The 'None' row, shown only in ADD_MODE.
     */
    private int getAddModeRowCount() {
        return (DisplayMode.ADD_MODE.equals(displayMode)) ? 1 : 0;
    }

    /**
     * Converts the row number in the view in the row number for the directories of {@link #folderData}.
     *
     * @param position The zero-based index of the row.
     *
     * @return The directory's index in the {@link #folderData}.
     */
    private int toEntryIndex(int position) {
        // Example: ADD_MODE at level 1 with three subgroups has header, None and new-folder rows,
        // so row 3 maps to subgroup 0.
        return position - getFolderHeaderCount() - getAddModeRowCount() - getExtraRowCount();
    }

    /**
     * Converts the position from the adapter in the position on the words list. The result can be a negative number, in
     * which case the provided position represents a folder to be clicked.
     *
     * @param position The position of the row.
     *
     * @return The word's row number in the {@link #folderData}.
     */
    private int toWordIndex(int position) {
        // Words follow all subgroups. Example: VIEW_MODE in a subfolder with two subgroups gives 3
        // - 2 - 1 = 0 for row 3, the first word.
        return position -
            (folderData == null ? 0 : folderData.getSubgroups().size()) -
            getFolderHeaderCount() -
            getAddModeRowCount() -
            getExtraRowCount();
    }

    private int getExtraRowCount() {
        // The ternary binds loosest, so this is 1 only when folderData is set, its level is below
        // 2 and the mode is ADD_MODE or EDITING_MODE; it is the new-folder row.
        return ((folderData != null) && (folderData.getLevel() < 2) ? 1 : 0) != 0 &&
            (DisplayMode.ADD_MODE.equals(displayMode) || DisplayMode.EDITING_MODE.equals(displayMode)) ? 1 : 0;
    }

    /**
     * Obtains the number of rows.
     *
     * @return Obtains the number of rows.
     */
    @Override
    public int getItemCount() {
        // Without folder data even the ADD_MODE header is not shown.
        if (folderData == null) {
            return 0;
        }
        // Words are left out in ADD_MODE, so the dialog lists folders only. Example: ADD_MODE,
        // level 1, three subgroups gives 3 + 1 + 1 + 1 = 6 rows.
        return (folderData.getSubgroups().size() +
            getFolderHeaderCount() +
            getAddModeRowCount() +
            getExtraRowCount() +
            (DisplayMode.ADD_MODE.equals(displayMode) ? 0 : folderData.getItems().size()));
    }

    public FavoriteViewHolder createViewHolder(ViewGroup parent, int viewType) {
        final FavoriteViewHolder result;

        // These numbers must match the types returned by getItemViewType(); any other type, in practice 4, gets
        // the word layout.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.back_directory_layout,
                parent,
                false);
            result = new BackViewHolder(v);
        } else if (2 == viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.none_layout, parent, false);
            result = new NoneViewHolder(v);
        } else if (1 == viewType) {
            View v =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.favorites_new_folder, parent, false);
            result = new NewFolderViewHolder(v);
        } else if (3 == viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_directory_layout,
                parent,
                false);
            result = new DirectoryViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_word_layout,
                parent,
                false);
            result = new WordViewHolder(v);
        }

        return result;
    }

    /**
     * Initializes the view holder at the given position.
     *
     * @param viewHolder The row where the relevant information is to be sent, initialized by this, previously.
     * @param position   The 0-based index of the information to render.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((FavoriteViewHolder) viewHolder, position);
    }

    void setMode(DisplayMode mode) {
        displayMode = mode;
    }

    /**
     * Determines the row type at the position, converts the position to the index of the directory or word, then
     * invokes a binding callback on the view holder.
     *
     * @param holder   The view holder to bind.
     * @param position The position of the row in the view.
     */
    public void bindItem(FavoriteViewHolder holder, int position) {
        // Row types 2 and 4 reach the last branch, which binds a word only outside ADD_MODE, where
        // getItemCount() counts words.
        final int type = getItemViewType(position);

        if (type == 0) {
            holder.bind(null, folderData);
        } else if (type == 1) {
            // The new-folder row is bound with both arguments null, which is what
            // NewFolderViewHolder.bind waits for.
            holder.bind(null, null);
        } else if (type == 2) {
            holder.bind(null, folderData);
        } else if (type == 3 && folderData != null) {
            holder.bind(null, (ArticleGroup) folderData.getSubgroups().get(toEntryIndex(position)));
        } else {
            if (!DisplayMode.ADD_MODE.equals(displayMode) && folderData != null) {
                holder.bind((Article) folderData.getItems().get(toWordIndex(position)), null);
            }
        }
    }

    /**
     * The external {@link FolderActionListener}, to be called on user actions.
     *
     * @param newListener The listener object.
     */
    void setListener(FolderActionListener newListener) {
        listener = newListener;
    }

    /**
     * Sets the new data for the folder and resets the displayed rows.
     *
     * @param newFolderData The data with the folder's children, so the structure can be correctly rendered.
     * @param textSize      The font size used for the views' label.
     */
    void setData(ArticleGroup<Article> newFolderData, float textSize) {
        // Row count and every row type are derived from folderData, so a new folder replaces the
        // whole layout.
        folderData = newFolderData;
        this.textSize = textSize;
        notifyDataSetChanged();
    }

    void setNewFolderText(String text, boolean visible) {
        // Only stores the values; they take effect when the new-folder row is next bound.
        this.newFolderText = text;
        this.newFolderVisible = visible;
    }

    /**
     * Row order is back header (0), 'None' (2, ADD_MODE only), new folder (1), directories (3),
     * then words (4); each check compares against the rows of all earlier bands.
     */
    @Override
    public int getItemViewType(int position) {
        if (getFolderHeaderCount() != 0 && position == 0) {
            return 0;
        }

        // Outside ADD_MODE this band is empty, since position 0 was handled above.
        if (position < getFolderHeaderCount() + getAddModeRowCount()) {
            return 2;
        }

        if (position < getFolderHeaderCount() + getExtraRowCount() + getAddModeRowCount()) {
            return 1;
        }

        // Example: EDITING_MODE in a parentless folder at level 0 has no header, so row 0 is the
        // new-folder row and directories start at 1.
        if (folderData != null &&
            position < folderData.getSubgroups().size() + getFolderHeaderCount() + getAddModeRowCount() + getExtraRowCount()) {
            return 3;
        }

        return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    /**
     * Obtains the mode used for displaying the data in this view.
     *
     * @return Obtains the mode used for displaying the data in this view.
     */
    DisplayMode getMode() {
        return displayMode;
    }

    /**
     * The type of display used for the list.
     */
    public enum DisplayMode {
        /**
         * Folders and words, with a back row inside subfolders.
         */
        VIEW_MODE,
        /**
         * Folders only, with the back header and the 'None' row, plus a new-folder row below level
         * 2.
         */
        ADD_MODE,
        /**
         * Shows delete icons, ignores back and 'None' clicks, and adds a new-folder row below
         * level 2.
         */
        EDITING_MODE
    }

    /**
     * The listener interface for receiving updates on actions from base views.
     */
    public interface FolderActionListener {
        /**
         * A callback to be triggered if a word row was clicked.
         *
         * @param position The position of the word in the folder.
         */
        void onEntryDeleted(int position);

        /**
         * A callback to be triggered if the name of the new folder or the visibility of its input is updated.
         *
         * @param path    The path for the new folder
         * @param visible Whether the view used to add new folders is visible.
         */
        void onNewFolderTextChanged(String path, boolean visible);

        /**
         * A callback to be triggered if a new folder should be created.
         *
         * @param path The path for the new folder
         */
        void onNewFolderSubmitted(String path);

        /**
         * A callback to be triggered if the 'None' row was clicked.
         */
        void onNewFolderCancelled();

        /**
         * A callback to be triggered if the user clicked to go back to the previous folder.
         */
        void onFolderBackClicked();

        /**
         * A callback to be triggered if the user clicked a folder to navigate in the structure.
         *
         * @param position The position of the directory in the current folder, to allow navigation.
         */
        void onFolderSelected(int position);

        /**
         * A callback to be triggered if the focus should change for a specific view.
         *
         * @param view      The view that should take the focus.
         * @param requested Whether the focus should be given to the view.
         */
        void onFocusChanged(View view, boolean requested);
    }

    /**
     * This class is used as the view holder for rows of type 0, hosting the back directory layout. It shows the
     * current folder and allows to return to the parent folder.
     */
    class BackViewHolder extends DirectoryViewHolder {
        private final ImageView backIcon;

        BackViewHolder(View view) {
            super(view);
            backIcon = (ImageView) view.findViewById(R.id.back_icon);
            // The superclass constructor has already run this override; calling it again sets the
            // same listener.
            setupClick(view);
        }

        @Override
        protected void setupClick(View view) {
            view.setOnClickListener(new PrimaryClickListener(this));
        }

        final void onBackClicked(View view) {
            // Back navigation is ignored while editing.
            if (listener != null && !DisplayMode.EDITING_MODE.equals(displayMode)) {
                listener.onFolderBackClicked();
            }
        }

        /**
         * Sets the label and the back icon visibility for the current folder.
         *
         * @param folderData The values to be populated in this objects.
         */
        private void bindBack(ArticleGroup<Article> folderData) {
            folderLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

            // At the root the row acts as a title, with a fixed label and no back icon.
            if (folderData.getParent() == null) {
                folderLabel.setText(R.string.favorites_manager_ui_select_folder);
                backIcon.setVisibility(View.GONE);
            } else {
                folderLabel.setText(folderData.getName());
                // In editing the icon is INVISIBLE rather than GONE, so the label keeps its
                // position.
                backIcon.setVisibility(
                    DisplayMode.EDITING_MODE.equals(displayMode) ? View.INVISIBLE : View.VISIBLE);
            }
        }

        @Override
        void bind(Article article, ArticleGroup<Article> folderData) {
            if (folderData != null) {
                bindBack(folderData);
            }
        }
    }

    /**
     * This class is used as the view holder for rows of type 1, hosting the new folder layout.
     */
    class NewFolderViewHolder extends DirectoryViewHolder {

        View newFolderContainer;
        View addFolderContainer;
        View topSpace2;

        private final EditText newFolderEditText;
        private final TextView cancelButton;
        private final TextView addButton;
        private TextWatcher newFolderWatcher;

        NewFolderViewHolder(View view) {
            super(view);
            newFolderContainer = view.findViewById(R.id.new_folder_container_view);
            addFolderContainer = view.findViewById(R.id.add_folder_container_view);
            topSpace2 = view.findViewById(R.id.top_extra_space);
            newFolderEditText = (EditText) view.findViewById(R.id.new_folder_edit_text);
            addButton = (TextView) view.findViewById(R.id.add);
            cancelButton = (TextView) view.findViewById(R.id.cancel);
        }

        /**
         * Left empty so the inherited directory click, which would report onFolderSelected, is not
         * attached to this row.
         */
        @Override
        protected void setupClick(View view) {

        }

        private void setupNewFolderListeners() {
            folderLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            topSpace2.setVisibility(getAdapterPosition() > 0 ? View.GONE : View.VISIBLE);
            newFolderContainer.setOnClickListener(new QuaternaryClickListener(this));
            cancelButton.setOnClickListener(new QuinaryClickListener(this));
            newFolderEditText.setOnKeyListener(new KeyEventListener(this));

            // A null text leaves the field's current contents; an empty input is stored as null by
            // the watcher below.
            if (newFolderText != null) {
                newFolderEditText.setText(newFolderText);
            }

            // Calls the listener without a null check, so setListener must come before this row is
            // first bound.
            setAddFolderMode(newFolderVisible);

            newFolderEditText.removeTextChangedListener(newFolderWatcher);
            newFolderWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                    // Empty input becomes null, so the isEmpty checks on submit and the saved
                    // state treat it as no name.
                    newFolderText = TextUtils.isEmpty(text.toString()) ? null : text.toString();
                    listener.onNewFolderTextChanged(newFolderText, newFolderVisible);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            newFolderEditText.addTextChangedListener(newFolderWatcher);

            newFolderEditText.setOnEditorActionListener(new EditorActionListener(this));
            addButton.setOnClickListener(new SenaryClickListener(this));
        }

        /**
         * Shows or hides the container for a new folder.
         */
        private void setAddFolderMode(boolean show) {
            // Kept in the adapter rather than the holder, so a rebound row and the saved state see
            // the same value.
            newFolderVisible = show;
            // Exactly one of the two containers is visible at a time.
            addFolderContainer.setVisibility(newFolderVisible ? View.VISIBLE : View.GONE);
            newFolderContainer.setVisibility(!newFolderVisible ? View.VISIBLE : View.GONE);

            // The fragment answers this by posting a soft input show or hide for the field.
            listener.onFocusChanged(newFolderEditText, newFolderVisible);
            listener.onNewFolderTextChanged(newFolderText, newFolderVisible);
        }

        final boolean onFolderKey(View view, int keyCode, KeyEvent event) {
            // Handled only on key up and only while the input is open; once it is closed, back
            // returns false and passes on.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP &&
                addFolderContainer.getVisibility() == View.VISIBLE) {
                setAddFolderMode(false);
                return true;
            }
            return false;
        }

        /**
         * Returns true even when the name is empty, so the editor action is always consumed but
         * nothing is submitted.
         */
        final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            if (!TextUtils.isEmpty(newFolderText)) {
                listener.onNewFolderSubmitted(newFolderText);
                // Clearing the field runs the watcher, which resets newFolderText to null and
                // reports it before the input is closed.
                newFolderEditText.setText("");
                setAddFolderMode(false);
            }
            return true;
        }

        final void onConfirmClicked(View view) {
            if (!TextUtils.isEmpty(newFolderText)) {
                listener.onNewFolderSubmitted(newFolderText);
                newFolderEditText.setText("");
                setAddFolderMode(false);
            }
        }

        final void onClearClicked(View view) {
            newFolderEditText.setText("");
            setAddFolderMode(false);
        }

        final void onAddClicked(View view) {
            setAddFolderMode(true);
        }

        @Override
        void bind(Article article, ArticleGroup<Article> folderData) {
            // Only the new-folder call from bindItem passes both arguments null.
            if (article == null && null == folderData) {
                setupNewFolderListeners();
            }
        }
    }

    /**
     * This class is used as the view holder for rows of type 2, hosting the 'None' layout.
     */
    class NoneViewHolder extends DirectoryViewHolder {
        private final TextView noneLabel;

        NoneViewHolder(View view) {
            super(view);
            noneLabel = (TextView) view.findViewById(R.id.favorite_none_label);
            setupClick(view);
        }

        @Override
        protected void setupClick(View view) {
            view.setOnClickListener(new FieldClickListener(this));
        }

        final void onNoneClicked(View view) {
            // Ignored in EDITING_MODE, as on the back row.
            if (listener != null && !DisplayMode.EDITING_MODE.equals(displayMode)) {
                listener.onNewFolderCancelled();
            }
        }

        /**
         * Sets the text size of the label.
         *
         * @param folderData The values to be populated in this objects.
         */
        private void bindNone(ArticleGroup<Article> folderData) {
            noneLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

        @Override
        void bind(Article article, ArticleGroup<Article> folderData) {
            if (folderData != null) {
                bindNone(folderData);
            }
        }
    }

    /**
     * This class is used as the view holder for rows of type 3, hosting the folder layout.
     */
    class DirectoryViewHolder extends FavoriteViewHolder {
        TextView folderLabel;
        View arrowIcon;
        View deleteIcon;
        View topSpace;

        DirectoryViewHolder(View view) {
            super(view);
            topSpace = view.findViewById(R.id.top_extra_space);
            folderLabel = (TextView) view.findViewById(R.id.favorite_dir_label);
            arrowIcon = view.findViewById(R.id.arrow_icon);
            deleteIcon = view.findViewById(R.id.delete_icon);
            // Called from the constructor, so it dispatches to subclass overrides before their own
            // fields are assigned.
            setupClick(view);
        }

        protected void setupClick(View view) {
            view.setOnClickListener(new SecondaryClickListener(this));
        }

        final void onDirectoryClicked(View view) {
            if (listener != null) {
                // The listener receives an index into folderData's subgroups, not a row number.
                listener.onFolderSelected(toEntryIndex(getAdapterPosition()));
            }
        }

        /**
         * Sets the label and the icons' visibility, based on the current mode.
         *
         * @param folderData The values to be populated in this objects.
         */
        private void bindDirectory(ArticleGroup<Article> folderData) {
            folderLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            folderLabel.setText(folderData.getName());
            topSpace.setVisibility(getAdapterPosition() > 0 ? View.GONE : View.VISIBLE);
            // Editing swaps the arrow for the delete icon; INVISIBLE keeps both slots, so the
            // label width does not change.
            arrowIcon.setVisibility(DisplayMode.EDITING_MODE.equals(displayMode) ? View.INVISIBLE : View.VISIBLE);
            deleteIcon.setVisibility(DisplayMode.EDITING_MODE.equals(displayMode) ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        void bind(Article article, ArticleGroup<Article> folderData) {
            if (folderData != null) {
                bindDirectory(folderData);
            }
        }
    }

    /**
     * This class is used as the view holder for the remaining rows, hosting the word layout.
     */
    class WordViewHolder extends FavoriteViewHolder {
        TextView wordLabel;
        TextView partOfSpeechLabel;
        View deleteIcon;
        View topSpace;

        WordViewHolder(View view) {
            super(view);
            topSpace = view.findViewById(R.id.top_extra_space);
            wordLabel = (TextView) view.findViewById(R.id.favorite_item_label);
            partOfSpeechLabel = (TextView) view.findViewById(R.id.favorite_item_part_of_speech);
            deleteIcon = view.findViewById(R.id.delete_icon);
            setupClick(view);
        }

        private void setupClick(View view) {
            view.setOnClickListener(new TertiaryClickListener(this));
        }

        /**
         * Obtains the position, converts it and notifies the listener.
         */
        final void onWordClicked(View view) {
            if (listener != null) {
                // Every click on a word row is reported as onEntryDeleted, in any mode, with an
                // index into folderData's items.
                listener.onEntryDeleted(toWordIndex(getAdapterPosition()));
            }
        }

        /**
         * Updates the labels and the deletion button.
         *
         * @param article The values to be populated in this objects.
         */
        private void bindWord(Article article) {
            wordLabel.setText(article.getDisplayTitle());
            wordLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            partOfSpeechLabel.setText(article.getPath());
            partOfSpeechLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            topSpace.setVisibility(getAdapterPosition() > 0 ? View.GONE : View.VISIBLE);
            // Unlike directory rows, the word delete icon is GONE outside editing and takes no
            // space.
            deleteIcon.setVisibility(DisplayMode.EDITING_MODE.equals(displayMode) ? View.VISIBLE : View.GONE);

            FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO, wordLabel);
            FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_ITALIC, partOfSpeechLabel);
        }

        @Override
        void bind(Article article, ArticleGroup<Article> folderData) {
            if (article != null) {
                bindWord(article);
            }
        }
    }

    abstract class FavoriteViewHolder extends RecyclerView.ViewHolder {

        FavoriteViewHolder(View view) {
            super(view);
        }

        /**
         * Word rows expect an article, back and directory rows a folder, and the new-folder row
         * both null; other combinations are ignored.
         */
        abstract void bind(Article article, ArticleGroup<Article> folderData);

    }
}
