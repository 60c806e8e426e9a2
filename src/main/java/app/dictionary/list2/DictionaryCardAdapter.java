/*
 * Binds a list of DictionaryItem values to cards in a RecyclerView. The grouped flag picks one
 * view type for every position, and onCreateViewHolder maps that type to a layout.
 * DescriptionItemHolder looks up views that the chosen layout may lack, so binding skips any that
 * are null. Each bound card gets a fresh DescriptionClickListener carrying this adapter and the
 * item, and through it a click reaches the DictionaryStateConsumer given to the constructor.
 */
package app.dictionary.list2;

import app.async.CoverProvider;
import app.async.DictionaryStateConsumer;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.DictionaryItem;
import com.galmefen.dictionary_manager.R;
import com.galmefen.utils_slovoed.font.FontsUtils;

import app.ui.text.DictionaryStrings;
import views.ViewInflater;

import java.util.Collections;
import java.util.List;

public final class DictionaryCardAdapter extends RecyclerView.Adapter {
    // Implemented by the owner that handles clicks on the cards
    public interface ItemClickListener {

    }

    public static final class DescriptionItemHolder extends RecyclerView.ViewHolder {

        public final View container;
        public final ImageView iconView;
        public final ImageView secondIconView;
        public final TextView descriptionView;
        public final TextView nameView;

        /**
         * The cover, second cover and name views may be absent from a layout, so only the
         * description view is styled without a null check.
         */
        public DescriptionItemHolder(View itemView) {
            super(itemView);
            container = itemView;
            iconView = itemView.findViewById(R.id.dictionary_cover);
            secondIconView = itemView.findViewById(R.id.dictionary_cover_second);
            descriptionView = itemView.findViewById(R.id.dictionary_description);
            nameView = itemView.findViewById(R.id.dictionary_name);
            FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_SEMIBOLD, descriptionView);
            if(nameView!=null) {
                FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO, nameView);
            }
        }
    }

    public final ItemClickListener listener;
    /**
     * Starts empty, so getItemCount is 0 until a caller replaces the list; the field is assigned
     * directly, so the caller must also notify the adapter.
     */
    public List<DictionaryItem> items = Collections.emptyList();
    public boolean grouped = true;

    public DictionaryCardAdapter(DictionaryStateConsumer listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 while grouped and 1 otherwise; onCreateViewHolder turns 0 into the grouped layout
        // and any other value into the plain one.
        return (!grouped) ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        final DescriptionItemHolder holder = (DescriptionItemHolder) holder1;
        final DictionaryItem item = items.get(position);

        // Both cover views show the same provider's image, and a null provider clears the image so
        // a recycled card keeps no earlier cover.
        final CoverProvider provider = item.icon;
        if (holder.iconView != null) {
            if (provider != null) {
                holder.iconView.setImageResource(provider.getCoverResId());
            } else {
                holder.iconView.setImageDrawable(null);
            }
        }

        final CoverProvider provider1 = item.icon;
        if (holder.secondIconView != null) {
            if (provider1 != null) {
                holder.secondIconView.setImageResource(provider1.getCoverResId());
            } else {
                holder.secondIconView.setImageDrawable(null);
            }
        }

        // The title is parsed as HTML, so its markup is rendered as spans and not shown as text.
        Spanned description = Html.fromHtml(item.title.get());
        holder.descriptionView.setText(description);

        if (holder.nameView != null) {
            holder.nameView.setText(DictionaryStrings.getDictionaryName(holder.nameView.getContext(), item.id.toString()));
        }

        // A new listener replaces the one left on a recycled card, so a click always refers to the
        // item bound now.
        holder.container.setOnClickListener(new DescriptionClickListener(this, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int holder = viewType == 0 ? R.layout.dictionary_item_view_grouped : R.layout.dictionary_item_view;
        return new DescriptionItemHolder(ViewInflater.inflate(parent, holder, parent, false));
    }
}
