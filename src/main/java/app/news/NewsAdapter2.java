/*
 * List adapter for news rows. Each row is inflated from item_news and bound through
 * NewsViewHolder, which sets the title at the adapter's fontScale in sp and shows the thumbnail
 * only for unread items.
 */
package app.news;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class NewsAdapter2 extends NewsAdapter {

    public final class NewsViewHolder extends NewsAdapter.NewsHolder {
        public final ImageView thumbnail;

        public NewsViewHolder(final View root) {
            super(root);
            thumbnail = root.findViewById(R.id.thumbnail);
            // titleView belongs to the base holder and is assigned here from this row layout.
            titleView = root.findViewById(R.id.title);
        }

        @Override
        public final void bind(final NewsItem item) {
            // GONE rather than INVISIBLE, so a read row's title takes the space the thumbnail
            // leaves.
            thumbnail.setVisibility(item.read ? View.GONE : View.VISIBLE);
            titleView.setText(item.title);
            // fontScale is read at bind time, so a new value shows only on rows bound after it
            // changes.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontScale);
        }
    }

    public NewsAdapter2(final Context context, final CallbackHandler handler) {
        super(context, handler);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View root = inflater.inflate(R.layout.item_news, parent, false);
        return new NewsViewHolder(root);
    }
}
