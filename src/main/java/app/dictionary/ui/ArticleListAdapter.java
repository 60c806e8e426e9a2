/*
 * Base adapter for a list of dictionary entries that can show one extra last row for a selected
 * entry and can mark a selected and a hidden entry. getItemCount adds that row whenever
 * selectedArticle is set, and onBindViewHolder binds position articles.size() to selectedArticle
 * and every other position to the list. ArticleViewHolder.bind stores the entry, wires the action
 * and drag listeners and calls the subclass's bindDetails. It then picks the row's background and
 * visibility from the adapter's selectedArticle and hiddenArticle fields, so callers set those
 * before asking for a rebind.
 */
package app.dictionary.ui;

import app.sources.SourceWrapper;
import app.ui.DispatchingCallback;
import com.galmefen.dictionary_manager.DictionaryEntry;
import app.async.ClickDispatcher;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager_ui.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ArticleListAdapter extends RecyclerView.Adapter {
    /**
     * Entry whose row is drawn INVISIBLE, so it keeps its space in the layout; null hides nothing.
     */
    public DictionaryEntry hiddenArticle;
    public final BaseDictionaryFragment.Callbacks callback;
    /**
     * When non-null, the list gains one extra last row bound to this entry, and any row whose
     * entry equals it gets the selected background.
     */
    public DictionaryEntry selectedArticle;
    public List<DictionaryEntry> articles = new ArrayList<DictionaryEntry>();
    /**
     * DictionaryEntryAdapter.EntryViewHolder.updateDragEnabled sets this to false when its list
     * has one item or fewer; rows bound after that get no drag-start listener.
     */
    public boolean longClickEnabled = true;
    /**
     * When false, bind sets each row's action view to GONE.
     */
    public boolean actionsVisible = true;
    public final SourceWrapper sizeFormatter = new SourceWrapper(7);

    public ArticleListAdapter(final DispatchingCallback callback) {
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        // Example: three articles and a selected entry give 4 rows, with positions 0 to 2 from the
        // list and position 3 for the selected entry.
        return (this.selectedArticle == null) ? this.articles.size() : (this.articles.size() + 1);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        final ArticleViewHolder articleViewHolder = (ArticleViewHolder) viewHolder;
        // Position articles.size() is the extra row and is bound only while selectedArticle is
        // set. A null list element returns early and leaves the row's previous binding in place.
        if (i == this.articles.size()) {
            final DictionaryEntry selectedArticle = this.selectedArticle;
            if (selectedArticle == null) {
                return;
            }
        } else if (this.articles.get(i) == null) {
            return;
        }
        final ArticleViewHolder articleViewHolder2 = articleViewHolder;
        final DictionaryEntry selectedArticle2 = this.selectedArticle;
        // Binds from the list unless this is the extra last row with a selection present.
        if (selectedArticle2 == null || this.articles.size() != i) {
            articleViewHolder2.bind(this.articles.get(i));
        } else {
            articleViewHolder2.bind(selectedArticle2);
        }
    }

    public abstract class ArticleViewHolder extends RecyclerView.ViewHolder {
        public final ArticleListAdapter adapter = ArticleListAdapter.this;
        public DictionaryEntry article;
        public final View actionView;
        public final TextView titleView;
        /**
         * Captured once from the inflated layout so bind can restore it after a row stops being
         * the selected one.
         */
        private final Drawable defaultBackground;

        public ArticleViewHolder(final View view) {
            super(view);
            this.defaultBackground = view.getBackground();
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.actionView = view.findViewById(R.id.item_action);
        }

        public final void bind(final DictionaryEntry article) {
            this.article = article;
            // Set on every bind, before bindDetails, so a recycled holder is rewired each time it
            // is reused.
            this.actionView.setOnClickListener((View.OnClickListener) new ClickDispatcher(1, (Object) this));
            if (!ArticleListAdapter.this.actionsVisible) {
                this.actionView.setVisibility(View.GONE);
            }
            // article is already assigned here, so the subclass can read this.article.
            this.bindDetails();
            View.OnLongClickListener onLongClickListener;
            if (ArticleListAdapter.this.longClickEnabled) {
                onLongClickListener = new DragStartListener(this);
            }
            else {
                onLongClickListener = null;
            }
            this.itemView.setOnLongClickListener(onLongClickListener);
            // equals is called on the bound entry, so bind must not receive null. Both checks
            // compare with equals, not identity.
            if (this.article.equals(ArticleListAdapter.this.selectedArticle)) {
                this.itemView.setBackground(this.getSelectedBackground());
            } else {
                this.itemView.setBackground(this.defaultBackground);
            }
            if (article.equals(ArticleListAdapter.this.hiddenArticle)) {
                this.itemView.setVisibility(View.INVISIBLE);
            } else {
                this.itemView.setVisibility(View.VISIBLE);
            }
        }

        public abstract void bindDetails();

        public abstract Drawable getSelectedBackground();
    }
}
