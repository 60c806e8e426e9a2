/*
 * Displays a list of QuizProgress rows in a RecyclerView. setItems replaces the backing list and
 * redraws it, onCreateViewHolder inflates the item layout into a ProgressViewHolder, and
 * onBindViewHolder fills in the title and a "correct of total" line. Each holder reads two sets of
 * margins once per view, so binding can give position 0 its own top and bottom margins and put the
 * layout's own margins back on every other row.
 */
package com.galmefen.quiz;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ProgressAdapter extends RecyclerView.Adapter {
    /**
     * Holds QuizProgress elements; onBindViewHolder casts each one, so an element of another type
     * fails when it is bound.
     */
    public final ArrayList items;

    public final Context context;
    public final LayoutInflater inflater;


    public ProgressAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
    }

    /**
     * Replaces the rows with the given progress items.
     */
    public final void setItems(List progressItems) {
        // Clearing and then adding copies the element references, so later changes to the caller's
        // list do not reach the adapter until setItems is called again.
        items.clear();
        items.addAll(progressItems);
        // notifyDataSetChanged redraws every row, because no finer-grained change is worked out.
        notifyDataSetChanged();
    }


    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_category, parent, false);
        return new ProgressViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProgressViewHolder viewHolder = (ProgressViewHolder) holder;
        QuizProgress item = (QuizProgress) items.get(position);
        boolean isFirst = position == 0;

        String title = item.getTitle();
        // A null or empty title falls back to a string resource; otherwise only the first
        // character is upper-cased, so "verbs" becomes "Verbs".
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.MESSAGE_NO_TITLE);
        } else {
            title = title.substring(0, 1).toUpperCase() + title.substring(1);
        }

        viewHolder.titleView.setText(title);

        // Locale.US keeps the counts in Western digits whatever the device locale is; with 3
        // correct out of 10 the line reads "3 of 10".
        Locale locale = Locale.US;
        String details = String.format(locale, "%d" + " of " + "%d", item.getCorrect(), item.getTotal());
        viewHolder.detailsView.setText(details);

        // Both branches set margins because a holder that once showed row 0 can be recycled for
        // another row, and it would otherwise keep the first-row margins.
        if (isFirst) {
            View itemView = viewHolder.itemView;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.topMargin = viewHolder.topMargin;
            layoutParams.bottomMargin = viewHolder.bottomMargin;
            itemView.setLayoutParams(layoutParams);
        } else {
            View itemView = viewHolder.itemView;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.topMargin = viewHolder.defaultTopMargin;
            layoutParams.bottomMargin = viewHolder.defaultBottomMargin;
            itemView.setLayoutParams(layoutParams);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return items.size();
    }

    public final class ProgressViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView detailsView;
        public final int topMargin;
        public final int bottomMargin;
        private final int defaultTopMargin;
        private final int defaultBottomMargin;

        public ProgressViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.category_title);

            detailsView = view.findViewById(R.id.category_details);

            Context context = view.getContext();
            // getDimension returns pixels as a float, which is truncated to int here.
            topMargin = (int) context.getResources()
                    .getDimension(R.dimen.default_divider_view_size);
            bottomMargin = (int) context.getResources()
                    .getDimension(R.dimen.default_view_bottom_margin);
            // The cast relies on the layout params set by inflating against the parent; these
            // margins are the ones restored on every row except the first.
            ViewGroup.MarginLayoutParams initialParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            defaultTopMargin = initialParams.topMargin;
            defaultBottomMargin = initialParams.bottomMargin;
        }
    }
}
