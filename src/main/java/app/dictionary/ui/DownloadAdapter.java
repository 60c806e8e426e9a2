/*
 * Details adapter whose rows offer update and download actions for one dictionary component, with
 * labels chosen by the component's class. onCreateViewHolder inflates a row, looks up its action,
 * pause, resume and progress views and gives the four buttons the semibold font. The view holder
 * builds action texts from a given size string and a progress text from a percentage. It also
 * builds a list of detail lines from the component's own size, and these texts are supplied
 * through the DetailsViewHolder overrides.
 */
package app.dictionary.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.DictionaryDetailsAdapter;
import com.galmefen.dictionary_manager_ui.R;
import com.galmefen.utils_slovoed.font.FontsUtils;
import com.galmefen.utils_slovoed_ui_common.view.ProgressBarAppCompatButton;

import java.util.List;

import app.sources.SourceWrapper;
import app.layout.LayoutHelper;
import com.galmefen.dictionary_manager.DictionaryEntry;
import com.galmefen.dictionary_manager.BasicItem;
import com.galmefen.dictionary_manager.SoundItem;
import com.galmefen.dictionary_manager.WordBaseItem;

public final class DownloadAdapter extends DictionaryDetailsAdapter
{
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // The views are stored on the holder so each is looked up once per created row.
        final DownloadViewHolder downloadViewHolder = new DownloadViewHolder(LayoutHelper.inflate(viewGroup, R.layout.details_item, viewGroup, false));
        downloadViewHolder.actionButton = (AppCompatButton)downloadViewHolder.itemView.findViewById(R.id.bt_action);
        downloadViewHolder.primaryButton = (AppCompatButton)downloadViewHolder.itemView.findViewById(R.id.button_pause);
        downloadViewHolder.secondaryButton = (AppCompatButton)downloadViewHolder.itemView.findViewById(R.id.button_resume);
        downloadViewHolder.progressButton = (ProgressBarAppCompatButton)downloadViewHolder.itemView.findViewById(R.id.downloading_progress);
        downloadViewHolder.progressBar = (ProgressBar)downloadViewHolder.itemView.findViewById(R.id.progress_bar);
        // Casting the Button array to TextView[] is valid because Button extends TextView and Java
        // arrays are covariant.
        FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_SEMIBOLD, (TextView[])new Button[] { downloadViewHolder.actionButton, downloadViewHolder.primaryButton, downloadViewHolder.secondaryButton, downloadViewHolder.progressButton });
        return downloadViewHolder;
    }

    public final class DownloadViewHolder extends DetailsViewHolder
    {
        public DownloadViewHolder(final View view) {
            super(view);
        }

        @Override
        public final String getPrimaryText(final Context context, final String s) {
            // Falls back to the generic force-update text when the entry is null or none of the
            // three types. WordBaseItem and SoundItem are tested before BasicItem, so if either
            // extends BasicItem it still gets its own text.
            String format = context.getString(R.string.dv_item_action_force_update);
            final DictionaryEntry item = this.entry;
            if (item instanceof WordBaseItem) {
                format = context.getString(R.string.dv_item_action_update_gl, new Object[] { s });
            }
            else if (item instanceof SoundItem) {
                // Sound entries put the audio URL first and the size second.
                format = context.getString(R.string.dv_item_action_update_aes, new Object[] { ((SoundItem)item).audioUrl, s });
            }
            else if (item instanceof BasicItem) {
                format = context.getString(R.string.dv_item_action_update_ui, new Object[] { s });
            }
            return format;
        }

        @Override
        public final String getProgressText(final Context context, final int i) {
            // i goes straight into the string's format argument, so 42 gives the progress text
            // formatted with 42.
            return context.getString(R.string.dv_item_progress, new Object[] { i });
        }

        @Override
        public final String getSecondaryText(final Context context, final String s) {
            // Same type dispatch as getPrimaryText, with download texts instead of update texts.
            String format = context.getString(R.string.dv_item_action_force_download);
            final DictionaryEntry item = this.entry;
            if (item instanceof WordBaseItem) {
                format = context.getString(R.string.dv_item_action_download_gl, new Object[] { s });
            }
            else if (item instanceof SoundItem) {
                format = context.getString(R.string.dv_item_action_download_aes, new Object[] { ((SoundItem)item).audioUrl, s });
            }
            else if (item instanceof BasicItem) {
                format = context.getString(R.string.dv_item_action_download_ui, new Object[] { s });
            }
            return format;
        }

        @Override
        public final List<String> getDetailLines(final Context context) {
            final DetailList list = new DetailList();
            // The first line is always the progress text at 100, padded with spaces, even for
            // unknown entry types.
            list.add(context.getString(R.string.dv_item_progress, new Object[] { 100 }) + "         ");
            final DictionaryEntry item = this.entry;
            // Unlike the primary and secondary texts, which take a size string from the caller,
            // the detail lines format the entry's own size; a null entry throws here.
            final long size = item.size;
            DownloadAdapter.this.sizeFormatter.getClass();
            final String o = SourceWrapper.formatSize(size);
            String format2;
            // Each known type adds two lines, its update text and then its download text, for
            // three lines in all.
            if (item instanceof WordBaseItem) {
                list.add(context.getString(R.string.dv_item_action_update_gl, new Object[] { o }));
                format2 = context.getString(R.string.dv_item_action_download_gl, new Object[] { o });
            }
            else if (item instanceof SoundItem) {
                list.add(context.getString(R.string.dv_item_action_update_aes, new Object[] { ((SoundItem)item).audioUrl, o }));
                format2 = context.getString(R.string.dv_item_action_download_aes, new Object[] { ((SoundItem)item).audioUrl, o });
            }
            else {
                // An entry of any other type returns only the progress line.
                if (!(item instanceof BasicItem)) {
                    return list;
                }
                list.add(context.getString(R.string.dv_item_action_update_ui, new Object[] { o }));
                format2 = context.getString(R.string.dv_item_action_download_ui, new Object[] { o });
            }
            list.add(format2);
            return list;
        }
    }
}
