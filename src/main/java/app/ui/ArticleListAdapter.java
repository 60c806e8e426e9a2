/*
 * Abstract RecyclerView adapter that lists headwords from a SearchCollectionView source.
 * Subclasses create view holders that extend ArticleViewHolder and set titleView. Binding applies
 * the optional text size, the headword text and an ActionClickListener with action 0. That
 * listener forwards the tap to clickListener and stores the item in selectedItem.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.info.InformationItem;
import app.info.InformationViewModel;
import app.observable.SearchCollectionView;
import com.galmefen.article_manager.ArticleInfo;

public abstract class ArticleListAdapter extends RecyclerView.Adapter implements SearchCollectionView.ChangeListener {
    public View.OnClickListener clickListener;
    public Float textSize;
    public InformationItem selectedItem;
    public final SearchCollectionView<? extends InformationItem, Void> source;
    public final InformationViewModel config;

    public abstract static class ArticleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Must be assigned by the subclass holder, because onBindViewHolder dereferences it for
         * every non-null item.
         */
        public TextView titleView;

        public ArticleViewHolder(View view) {
            super(view);
        }
    }

    public ArticleListAdapter(SearchCollectionView<? extends InformationItem, Void> searchCollectionView, InformationViewModel informationViewModel) {
        this.source = searchCollectionView;
        this.config = informationViewModel;
    }

    @Override
    public final int getItemCount() {
        // Read live from the source on each call, so the count follows the source without copying
        // it.
        return this.source.getCount();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ArticleViewHolder articleViewHolder = (ArticleViewHolder) viewHolder;
        InformationItem informationItem = this.source.getItem(i);
        // A null item leaves the holder untouched, so a recycled holder keeps the previous item's
        // text and click listener.
        if (informationItem != null) {
            Float f = this.textSize;
            if (f != null) {
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP. When textSize is null, the view keeps its
                // current size.
                articleViewHolder.titleView.setTextSize(2, f.floatValue());
            }
            articleViewHolder.titleView.setEnabled(true);
            ArticleInfo article = informationItem.article;
            // An attached article's display headword takes precedence; otherwise the item's plain
            // text is shown.
            String displayHeadword = article != null ? article.getDisplayHeadword() : informationItem.text;
            TextView textView = articleViewHolder.titleView;
            textView.setText(displayHeadword);
            // A fresh listener is built on every bind, so a tap always records the item currently
            // bound to this row.
            textView.setOnClickListener(new ActionClickListener(0, this, informationItem));
        }
    }
}
