/*
 * Adapter for the nested list of article rows. Each row's title is a localized label chosen by the
 * entry's type, with the entry's formatted size filled in. The parent ArticleListAdapter decides
 * which entry each position binds and calls bindDetails during bind. This class supplies only the
 * row layout, the label text and the selected-row background.
 */
package app.dictionary.ui;

import app.sources.SourceWrapper;
import app.layout.LayoutHelper;
import app.ui.DispatchingCallback;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager_ui.R;

import com.galmefen.dictionary_manager.DictionaryEntry;
import com.galmefen.dictionary_manager.SoundItem;

public final class ArticleAdapter extends ArticleListAdapter
{
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // The viewType argument is ignored, so every row uses the same layout.
        return new ArticleItemViewHolder(LayoutHelper.inflate(viewGroup, R.layout.dictionary_entry_article, viewGroup, false));
    }

    public ArticleAdapter(final DispatchingCallback callback) {
        super(callback);
    }

    public final class ArticleItemViewHolder extends ArticleViewHolder
    {
        public ArticleItemViewHolder(final View view) {
            super(view);
        }

        @Override
        public final void bindDetails() {
            final SourceWrapper sizeFormatter = ArticleAdapter.this.sizeFormatter;
            final long size = this.article.size;
            sizeFormatter.getClass();
            // formatSize is static, so the text does not depend on the wrapper instance; the
            // getClass() call before it only throws if the adapter's formatter field is null.
            final String o = SourceWrapper.formatSize(size);
            final TextView titleView = this.titleView;
            final Context context = titleView.getContext();
            // Starts empty so that an entry of any other type clears the label left on a recycled
            // row. Sound entries also pass their audio URL as the first format argument, ahead of
            // the size.
            String s = "";
            if (DictionaryEntry.EntryType.WORD_BASE.equals(this.article.type)) {
                s = context.getString(R.string.dv_item_action_update_gl, new Object[] { o });
            }
            else if (DictionaryEntry.EntryType.PICT.equals(this.article.type)) {
                s = context.getString(R.string.dv_item_action_update_ui, new Object[] { o });
            }
            else if (DictionaryEntry.EntryType.SOUND.equals(this.article.type)) {
                s = context.getString(R.string.dv_item_action_update_aes, new Object[] { ((SoundItem)this.article).audioUrl, o });
            }
            titleView.setText((CharSequence)s);
        }

        @Override
        public final Drawable getSelectedBackground() {
            // Passing a null theme resolves the drawable without theme attributes.
            return itemView.getResources().getDrawable(R.drawable.transparent_list_item_selected, null);
        }
    }
}
