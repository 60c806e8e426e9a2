/*
 * Base RecyclerView adapter over a list of news items, where the item count is the list's size.
 * Each row holder binds its item through the subclass's bind method. On a click, it looks up the
 * item at the row's current adapter position and passes it to the list fragment presenter's
 * selectItem.
 */
package app.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class NewsAdapter extends RecyclerView.Adapter {

    public interface AdapterHost {
    }

    public final LayoutInflater inflater;
    public final ArrayList items;
    public final AdapterHost host;
    public float fontScale;

    public NewsAdapter(Context context, CallbackHandler host) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
        this.host = host;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NewsHolder) holder).bind((NewsItem) items.get(position));
    }

    public abstract class NewsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;

        public NewsHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            if (view.getId() == itemView.getId()) {
                int position = getAdapterPosition();
                // NO_POSITION is returned while a row is being removed or its data changed before
                // layout. The click is dropped rather than indexing the list with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The position is read at click time rather than fixed at bind time, so it still
                // matches the row after insertions or removals have shifted it.
                NewsItem item = (NewsItem) NewsAdapter.this.items.get(position);
                ((NewsListFragment) ((CallbackHandler) NewsAdapter.this.host).target).controller.selectItem(item);
            }
        }

        public abstract void bind(NewsItem item);
    }
}
