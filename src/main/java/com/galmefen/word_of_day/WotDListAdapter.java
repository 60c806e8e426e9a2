package com.galmefen.word_of_day;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.settings_manager.ApplicationSettings;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The rows of the word-of-the-day list: one per word, its date and the word, the words not yet
 * viewed in bold. A click on a row goes to the listener.
 */
public final class WotDListAdapter extends RecyclerView.Adapter<WotDListAdapter.ViewHolder> {

    /**
     * Told which word was chosen.
     */
    public interface ItemClickListener {
        void onItemClick(WotDItem item);
    }

    public final ArrayList<WotDItem> items = new ArrayList<>();
    public final ItemClickListener listener;
    public final DateFormat dateFormat;
    public final LayoutInflater inflater;
    /**
     * The settings' font scale, a text size in sp; the row texts keep their sizes in its proportion
     * to the default text size.
     */
    public float textScale = ApplicationSettings.DEFAULT_FONT_SCALE;

    public WotDListAdapter(Context context, ItemClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.word_of_the_day_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final WotDItem item = items.get(position);
        holder.dateView.setText(dateFormat.format(new Date(item.getDate().longValue())));
        holder.wordView.setText(item.getWord());
        holder.wordView.setTypeface(null, item.isViewed() ? Typeface.NORMAL : Typeface.BOLD);
        holder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f * textScale / ApplicationSettings.DEFAULT_TEXT_SIZE);
        holder.wordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f * textScale / ApplicationSettings.DEFAULT_TEXT_SIZE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(item);
            }
        });
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final TextView wordView;

        public ViewHolder(View view) {
            super(view);
            dateView = view.findViewById(R.id.wotd_list_item_date);
            wordView = view.findViewById(R.id.wotd_list_item_word);
        }
    }
}
