package com.galmefen.news_manager;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmefen.resources.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are copied into the adapter's own list. Later changes to the source list are not seen
 * until setItems is called again.
 */
public class NewsAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private final List<NewsItem> items;
    private OnItemClickListener listener;
    private float textSize;

    public interface OnItemClickListener {
        void onItemClick(NewsItem newsItem);
    }

    private NewsItem getItem(int i) {
        return this.items.get(i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    NewsAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList();
        this.listener = onItemClickListener;
    }

    class NewsItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView unreadDot;
        private TextView headword;

        NewsItemViewHolder(View view) {
            super(view);
            this.unreadDot = (ImageView) view.findViewById(R.id.unread_dot);
            this.headword = (TextView) view.findViewById(R.id.headword);
            view.setOnClickListener(this);
        }

        void bind(NewsItem newsItem) {
            // The dot shows only for unread items.
            this.unreadDot.setVisibility(newsItem.isRead() ? View.GONE : View.VISIBLE);
            this.headword.setText(newsItem.getTitle());
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size scales with the user's font
            // setting. Every row uses the single size passed to setItems.
            this.headword.setTextSize(2, NewsAdapter.this.textSize);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            int id = view.getId();
            View itemView = this.itemView;
            // Only clicks on the row view itself open an item. The listener given to the
            // constructor must be non-null.
            if (id == itemView.getId()) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                NewsAdapter.this.listener.onItemClick(NewsAdapter.this.getItem(getAdapterPosition()));
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public NewsItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new NewsItemViewHolder(this.inflater.inflate(R.layout.news_item, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        onBindViewHolder((NewsItemViewHolder) viewHolder, i);
    }

    public void onBindViewHolder(NewsItemViewHolder newsItemViewHolder, int i) {
        newsItemViewHolder.bind(getItem(i));
    }

    /**
     * Replaces the content wholesale. The new textSize applies to rows bound after this call.
     */
    void setItems(List<NewsItem> list, float size) {
        this.items.clear();
        this.items.addAll(list);
        this.textSize = size;
        notifyDataSetChanged();
    }
}
