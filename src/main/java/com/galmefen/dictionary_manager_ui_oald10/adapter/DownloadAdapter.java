/*
 * Lists dictionary entries in a RecyclerView, one row per entry, each with download, pause and
 * remove buttons driven by a DownloadDataSource. setItems sorts the entries with
 * FormatUtils.orderByCode, stores the dictionary they belong to and rebinds every row. On bind, an
 * ItemViewHolder stores its entry, routes its button clicks back to itself through the listener
 * classes and registers one callback with the data source. That callback re-queries the data
 * source for the entry's state and progress, then shows or hides the buttons. Clicks pass the
 * entry and the stored dictionary back to the data source.
 */
package com.galmefen.dictionary_manager_ui_oald10.adapter;

import android.content.Context;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.galmefen.dictionary_manager_ui_oald10.FormatUtils;
import com.galmefen.dictionary_manager_ui_oald10.R;
import com.galmefen.dictionary_manager_ui_oald10.view.ProgressBarAppCompatButton;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.dictionary_manager.DictionaryEntry;
import com.galmefen.dictionary_manager.components.PictureBase;
import com.galmefen.dictionary_manager.components.SoundBase;
import com.galmefen.dictionary_manager.components.WordBase;
import com.galmefen.utils_slovoed.font.FontsUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter {

    /**
     * Sent along with download and remove requests; it is set only together with items in
     * setItems.
     */
    private Dictionary dictionaryType;
    private final DownloadDataSource dataSource;
    /**
     * Starts empty, so getItemCount is 0 and no row can be clicked before setItems supplies a
     * dictionary.
     */
    private List<DictionaryEntry> items;

    DownloadAdapter(DownloadDataSource downloadDataSource)
    {
        items = new ArrayList<>();
        dataSource = downloadDataSource;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public ItemViewHolder inflateViewHolder(ViewGroup viewGroup, int layout)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ItemViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                .inflate(
                        R.layout.download_manager_component_item_view, viewGroup, false)
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        // The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
        bindItem((ItemViewHolder)viewHolder, i);
    }

    public void bindItem(ItemViewHolder itemViewHolder, int i)
    {
        // A null entry is skipped, and the holder is left as it was.
        if(items.get(i) != null)
        {
            itemViewHolder.bind(items.get(i));
        }
    }

    public void setItems(List<DictionaryEntry> items, Dictionary dictionaryType)
    {
        this.items = FormatUtils.orderByCode(items);
        this.dictionaryType = dictionaryType;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return inflateViewHolder(viewGroup, i);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Receives text only from updateSpaceButtonText; it gets no click listener and no state
         * updates.
         */
        private final AppCompatButton spaceButton;
        private final AppCompatButton downloadButton;
        private final AppCompatButton removeButton;
        private final ProgressBarAppCompatButton pauseButton;
        private final ProgressBar progressBar;
        /**
         * Null until bind; updateProgress and updateState do nothing while it is null.
         */
        private DictionaryEntry item;

        ItemViewHolder(View itemView)
        {
            super(itemView);

            this.spaceButton = (AppCompatButton) itemView.findViewById(R.id.component_space_anchor_button);
            this.downloadButton = (AppCompatButton) itemView.findViewById(R.id.download_base_button);
            this.removeButton = (AppCompatButton) itemView.findViewById(R.id.remove_base_button);
            this.pauseButton = (ProgressBarAppCompatButton) itemView.findViewById(R.id.pause_base_downloading_button);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.base_downloading_progress_bar);

            // Fonts are set once per holder rather than per bind, because the same views are
            // reused for other entries.
            FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_SEMIBOLD,
                    this.spaceButton, this.downloadButton, this.removeButton, this.pauseButton);
        }

        /**
         * One instance per holder, so the same object goes to both registerListener and
         * addProgressCallback. Neither callback takes arguments; each re-reads the current values
         * from the data source.
         */
        private final DictionaryManager.Callback progressListener = new DictionaryManager.Callback() {
            @Override
            public void onProgressChanged()
            {
                updateProgress();
            }

            @Override
            public void onStateChanged()
            {
                updateState();
            }
        };

        /**
         * For example, while the entry is downloading at 37, the pause caption is formatted with
         * 37, the pause button and progress bar are shown, and the fill covers 37%. The fill is
         * rebuilt only during a download.
         */
        private void updateProgress()
        {
            if(item != null)
            {
                boolean isProgress = dataSource.isDownloading(item);
                int percent = dataSource.getProgress(item);

                updatePauseButton(percent, isProgress);
                if (isProgress)
                {
                    pauseButton.setProgress(percent);
                }
            }
        }

        private void updateSpaceButtonText()
        {
            final Context context = spaceButton.getContext();
            // Clearing first makes the loop compare against length 0; otherwise a longer caption
            // left by a previously bound entry would survive.
            spaceButton.setText("");

            final List<String> captionsWithPadding = new ArrayList<String>(){{
                // The progress caption is formatted with 100, the top of the range that
                // setProgress clamps to.
                add(context.getString(R.string.dictionary_manager_ui_oald10__my_dictionaries_download_progress_text, 100));
            }};

            // Entries that are none of the three base types contribute only the progress caption.
            String size = FormatUtils.formatSize(item.getSize());
            if (item instanceof WordBase) {
                captionsWithPadding.add(context.getString(R.string.dictionary_manager_ui_oald10_my_dictionaries_download_word_base_button, size));
                captionsWithPadding.add(context.getString(R.string.dictionary_manager_ui_oald10_my_dictionaries_remove_word_base_button, size));
            } else if (item instanceof SoundBase) {
                String part = ((SoundBase)item).getSoundPart();
                captionsWithPadding.add(context.getString(R.string.dictionary_manager_ui_oald10_my_dictionaries_download_sound_base_button, part, size));
                captionsWithPadding.add(context.getString(R.string.dictionary_manager_ui_oald10_my_dictionaries_remove_sound_base_button, part, size));
            } else if (item instanceof PictureBase) {
                captionsWithPadding.add(context.getString(R.string.dictionary_manager_ui_oald10_my_dictionaries_download_picture_base_button, size));
                captionsWithPadding.add(context.getString(R.string.dictionary_manager_ui_oald10_my_dictionaries_remove_picture_base_button, size));
            }

            // The anchor button takes the longest caption any of the buttons may show
            for (String caption : captionsWithPadding) {
                if ((caption + "    ").length() > spaceButton.getText().length()) {
                    // Both sides count the padding, so a later 12-char caption replaces a 10-char one.
                    spaceButton.setText(caption + "    ");
                }
            }
        }

        private void setEnabledIfChanged(View view, boolean newState) {
            // setEnabled is called only when the value differs.
            if (newState != view.isEnabled()) {
                view.setEnabled(newState);
            }
        }

        private void updateRemoveButton(String size, boolean isAvailable) {
            final Context context = removeButton.getContext();
            // The generic remove text stays for entries that are not a word, sound or picture
            // base.
            String text = context.getString(R.string.dictionary_manager_ui_oald10_my_dictionaries_remove);
            if (item instanceof WordBase) {
                text = context.getString(R.string.dictionary_manager_ui_oald10_my_dictionaries_remove_word_base_button, size);
            }
            else if (item instanceof SoundBase) {
                String soundPart = ((SoundBase)item).getSoundPart();
                text = context.getString(R.string.dictionary_manager_ui_oald10_my_dictionaries_remove_sound_base_button, soundPart, size);
            }
            else if (item instanceof PictureBase) {
                text = context.getString(R.string.dictionary_manager_ui_oald10_my_dictionaries_remove_picture_base_button, size);
            }
            removeButton.setText(text);
            // Shown only when isDownloadAvailable is true, the same flag that hides the download
            // button.
            removeButton.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
        }

        private void updateDownloadButton(String size, boolean isAvailable, boolean isProgress) {
            final Context context = downloadButton.getContext();
            String downloadText = context.getString(R.string.utils_slovoed_ui_download);
            if (item instanceof WordBase) {
                downloadText = context.getString(R.string.dictionary_manager_ui_oald10_my_dictionaries_download_word_base_button, size);
            } else if (item instanceof SoundBase) {
                String soundPart = ((SoundBase)item).getSoundPart();
                downloadText = context.getString(R.string.dictionary_manager_ui_oald10_my_dictionaries_download_sound_base_button, soundPart, size);
            } else if (item instanceof PictureBase) {
                downloadText = context.getString(R.string.dictionary_manager_ui_oald10_my_dictionaries_download_picture_base_button, size);
            }
            downloadButton.setText(downloadText);
            // Download is enabled and visible only when the entry is neither available nor
            // downloading. Available alone shows remove; downloading alone shows pause; both show
            // remove and pause.
            setEnabledIfChanged(downloadButton, !isAvailable && !isProgress);
            downloadButton.setVisibility(isAvailable || isProgress ? View.GONE : View.VISIBLE);
        }

        private void updatePauseButton(int percent, boolean isProgress) {
            String downloadText = pauseButton.getContext()
                    .getString(R.string.dictionary_manager_ui_oald10__my_dictionaries_download_progress_text, percent);
            pauseButton.setText(downloadText);

            setEnabledIfChanged(pauseButton, isProgress);
            // The progress bar follows the pause button, so both appear only while downloading.
            pauseButton.setVisibility(isProgress ? View.VISIBLE : View.GONE);
            progressBar.setVisibility(isProgress ? View.VISIBLE : View.GONE);
        }

        public void updateState()
        {
            if(item != null)
            {
                String size = FormatUtils.formatSize(item.getSize());
                boolean isAvailable = dataSource.isDownloadAvailable(item);
                boolean isProgress = dataSource.isDownloading(item);

                updateDownloadButton(size, isAvailable, isProgress);
                // The percent is reset to 0 here; bind runs updateProgress right after to put in
                // the real value.
                updatePauseButton(0, isProgress);
                // All three buttons are recomputed from the same two flags, so their visibility
                // stays consistent with each other.
                updateRemoveButton(size, isAvailable);
            }
        }

        void bind(final DictionaryEntry item)
        {
            // Assigned first because the listeners, updateSpaceButtonText and the update methods
            // all read it.
            this.item = item;

            // New listeners are created on every bind, replacing those left on a recycled row.
            pauseButton.setOnClickListener(new PauseClickListener(this));
            downloadButton.setOnClickListener(new DownloadClickListener(this));
            removeButton.setOnClickListener(new RemoveClickListener(this));

            dataSource.registerListener(progressListener);

            updateSpaceButtonText();

            // The callback is registered before the first refresh, so the rows can be updated
            // while a download is already running.
            dataSource.addProgressCallback(this.item,progressListener);
            updateState();
            updateProgress();
        }

        final void onDownloadClicked(View view)
        {
            // Starts the download through addCallback, with the dictionary stored by setItems.
            dataSource.addCallback(this.item, dictionaryType);
        }

        final void onPauseClicked(View view)
        {
            // Asks the data source to pause this entry; the visible change arrives through the
            // callback.
            dataSource.pauseDownload(this.item);
        }

        final void onRemoveClicked(View view)
        {
            // Removes the entry for the stored dictionary; button visibility changes when
            // onStateChanged fires.
            dataSource.removeDictionary(this.item, dictionaryType);
        }
    }
}
