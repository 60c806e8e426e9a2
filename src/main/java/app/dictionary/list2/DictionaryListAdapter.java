/*
 * Shows the dictionaries of a DictionaryController as cards, using holder and binder types from
 * BaseDictionaryAdapter. reloadItems takes a snapshot of controller.getDictionaries() and
 * refreshes the list, and it runs once from the constructor. Each DictionaryItemHolder creates a
 * DictionaryDetailsHolder binder that finds the card's views. Its header and state updates read
 * prices, installation dates and expiration times from the DictionaryManager2. For a
 * DictionaryPack item with no dictionary set, the header builds one composite cover from the
 * covers of the pack's members.
 */
package app.dictionary.list2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.BaseDictionaryAdapter;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryCallbacks2;
import com.galmefen.dictionary_manager.DictionaryController;
import com.galmefen.dictionary_manager.DictionaryItem;
import com.galmefen.dictionary_manager.DictionaryItemBinder;
import com.galmefen.dictionary_manager.DictionaryManager2;
import com.galmefen.dictionary_manager.DictionaryPack;
import com.galmefen.dictionary_manager.Price;
import com.galmefen.dictionary_manager.R;
import com.galmefen.utils_slovoed.font.FontsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;

public final class DictionaryListAdapter extends BaseDictionaryAdapter {
    public final DictionaryManager2 manager;
    /**
     * Month names and the AM/PM marker stay English whatever the device locale, and the hour uses
     * the 12-hour clock.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy, h:mm a", Locale.ENGLISH);

    public DictionaryListAdapter(DictionaryManager2 manager, DictionaryController controller, OnDictionaryClickListener listener) {
        super(controller, listener, R.layout.dictionary_list_2_card);
        this.manager = manager;
        // reloadItems reads the inherited controller field, so it can only run after super; the
        // list is therefore filled before any card is bound.
        reloadItems();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is inflated as a layout resource, so the item view type must be a layout id
        // such as the one passed to super.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new DictionaryItemHolder(v);
    }

    public final void reloadItems() {
        // Arrays.asList wraps the returned array as a fixed-size list, and notifyDataSetChanged
        // then rebinds every card.
        items = Arrays.asList(controller.getDictionaries());
        notifyDataSetChanged();
    }

    public final class DictionaryItemHolder extends DictionaryViewHolder {
        public DictionaryItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final DictionaryItemBinder createBinder(View view, DictionaryCallbacks2 callbacks2, OnDictionaryClickListener onDictionaryClickListener) {
            // Each holder gets its own binder, so the view lookups below are done once per card.
            return new DictionaryDetailsHolder(view, callbacks2, onDictionaryClickListener);
        }
    }

    public final class DictionaryDetailsHolder extends DictionaryItemBinder {
        public final TextView badgeView;

        public DictionaryDetailsHolder(View itemView, DictionaryCallbacks2 callbacks2, OnDictionaryClickListener onClickListener) {
            super(itemView, callbacks2, onClickListener);
            titleView = root.findViewById(R.id.dictionary_name);
            iconView = root.findViewById(R.id.dictionary_cover);
            detailsButton = root.findViewById(R.id.dictionary_action);
            updateButton = root.findViewById(R.id.dictionary_author);
            purchaseButton = root.findViewById(R.id.dictionary_info);
            primaryButton = root.findViewById(R.id.dictionary_about);
            downloadButton = root.findViewById(R.id.dictionary_installation_date);
            badgeView = root.findViewById(R.id.dictionary_badge);
            // The four button views are cast to TextView, so the layout must declare them as
            // TextView or a subclass, or the cast throws.
            FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_SEMIBOLD, (TextView) updateButton, (TextView) purchaseButton, (TextView) primaryButton, (TextView) downloadButton);
            FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO, badgeView);
        }

        @Override
        public final void updateHeader() {
            super.updateHeader();
            if (titleView != null) {
                // The base update runs first, and the title's visibility then follows only whether
                // dictionary is set.
                titleView.setVisibility(dictionary != null ? View.VISIBLE : View.GONE);
            }
            if (iconView != null && dictionary == null && item instanceof DictionaryPack) {
                // A pack shows the covers of its dictionaries side by side and overlapping:
                // the biggest one in the middle, smaller ones towards the edges.
                Resources resources = iconView.getResources();
                DictionaryPack pack = (DictionaryPack) item;
                int dictionaryCount = manager.getDictionaries().size();
                int capacity = manager.getDictionaryPacks().size() + dictionaryCount;
                // Maps every known dictionary and pack by id, dictionaries first; a pack with the
                // same id as a dictionary replaces the value but keeps the key's first position.
                LinkedHashMap<Dictionary.DictionaryId, DictionaryItem> itemsById = new LinkedHashMap<>(capacity);
                for (Dictionary dict : manager.getDictionaries()) {
                    itemsById.put(dict.id, dict);
                }
                for (DictionaryPack otherPack : manager.getDictionaryPacks()) {
                    itemsById.put(otherPack.id, otherPack);
                }
                LinkedList<Dictionary.DictionaryId> containedIds = new LinkedList<>();
                LinkedList<Dictionary.DictionaryId> orderedIds = new LinkedList<>();
                // Only ids the manager knows are kept, in the map's order and not the pack's own
                // order.
                for (Dictionary.DictionaryId id : itemsById.keySet()) {
                    if (pack.dictionaryIds.contains(id)) {
                        containedIds.add(id);
                    }
                }
                // Alternate the ids to the front and the back so the first ones end up in the middle
                while (!containedIds.isEmpty()) {
                    // For A, B, C, D, E this yields E, C, A, B, D, so A lands in the middle with B
                    // beside it.
                    orderedIds.addFirst(containedIds.removeFirst());
                    if (!containedIds.isEmpty()) {
                        orderedIds.addLast(containedIds.removeFirst());
                    }
                }
                ArrayList<Bitmap> bitmaps = new ArrayList<>(orderedIds.size());
                int coverSize = 0;
                for (Dictionary.DictionaryId id : orderedIds) {
                    DictionaryItem packItem = itemsById.get(id);
                    if (packItem != null) {
                        // Members without a cover bitmap are skipped, which can shift the rest off
                        // centre; coverSize ends as the smallest width found, or 0 if there is
                        // none.
                        Bitmap bitmap = packItem.icon.getCoverBitmap();
                        if (bitmap != null) {
                            bitmaps.add(bitmap);
                            int width = bitmap.getWidth();
                            if (coverSize == 0 || width < coverSize) {
                                coverSize = width;
                            }
                        }
                    }
                }
                ArrayList<Integer> sizes = new ArrayList<>(bitmaps.size());
                ArrayList<Integer> offsets = new ArrayList<>(bitmaps.size());
                int totalWidth = 0;
                // Each cover shrinks by 0.8 per step away from the middle, where distance counts
                // from the nearer edge. With five covers and coverSize 100 the sizes are 64, 80,
                // 100, 80, 64; with four covers they are 80, 100, 100, 80.
                for (int i = 0; i < bitmaps.size(); i++) {
                    float scaledSize = coverSize;
                    int distance = i < bitmaps.size() / 2 ? i : bitmaps.size() - i - 1;
                    for (int step = (bitmaps.size() - 1) / 2; step > distance; step--) {
                        scaledSize *= 0.8F;
                    }
                    sizes.add((int) scaledSize);
                    float overlap;
                    // Each cover starts a little left of the previous end. It overlaps by 4.6% of
                    // its size, and that size is first cut by a further 0.8 for covers up to the
                    // middle. For the five sizes above, the offsets are 0, 61, 137, 233, 310 and
                    // totalWidth ends at 374.
                    if (i > 0) {
                        if (i <= bitmaps.size() / 2) {
                            scaledSize *= 0.8F;
                        }
                        overlap = scaledSize * 0.046F;
                    } else {
                        overlap = 0.0F;
                    }
                    offsets.add((int) (totalWidth - overlap));
                    totalWidth = offsets.get(i) + sizes.get(i);
                }
                // Layers go from the edges to the middle so the middle cover is drawn on top
                ArrayList<Integer> layerOrder = new ArrayList<>(bitmaps.size() + 1);
                // Outer pairs come first and the middle comes last, so five covers give 0, 4, 1,
                // 3, 2, 2. Only the first five are used, and the extra capacity slot takes the
                // doubled middle.
                for (int i = 0; i <= (bitmaps.size() - 1) / 2; i++) {
                    layerOrder.add(i);
                    layerOrder.add(bitmaps.size() - i - 1);
                }
                Drawable[] layers = new Drawable[bitmaps.size()];
                for (int i = 0; i < bitmaps.size(); i++) {
                    Bitmap bitmap = bitmaps.get(layerOrder.get(i));
                    int layerSize = sizes.get(layerOrder.get(i));
                    // Each layer is scaled to a square of its computed size, so a cover that is
                    // not square is stretched to fit.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, layerSize, layerSize, true);
                    layers[i] = new BitmapDrawable(resources, scaledBitmap);
                }
                LayerDrawable drawable = new LayerDrawable(layers);
                for (int i = 0; i < bitmaps.size(); i++) {
                    int layerSize = sizes.get(layerOrder.get(i));
                    int offset = offsets.get(layerOrder.get(i));
                    int freeSpace = coverSize - layerSize;
                    int top = freeSpace / 2;
                    // Each layer sits at its offset and is centred vertically within coverSize.
                    // For example, a 64-pixel layer at offset 0 in a 374 by 100 drawable gets
                    // insets 0, 18, 310, 18.
                    drawable.setLayerInset(i, offset, top, totalWidth - offset - layerSize, freeSpace - top);
                }
                // The bounds span the whole strip: totalWidth wide and as tall as the smallest
                // cover.
                drawable.setBounds(0, 0, totalWidth, coverSize);
                iconView.setImageDrawable(drawable);
            }
        }

        @Override
        public final void updateState() {
            super.updateState();
            DictionaryItem localItem = item;
            Dictionary.State state = localItem.state;
            final Context context = root.getContext();
            final boolean isPurchased = state.equals(Dictionary.State.PURCHASED_USER_CORE);
            String detailsText, dateText = context.getString(R.string.details_dictionary_bundle_badge_not_installed);
            Date stateDate = manager.getInstallationDate(localItem.id);
            // Badge text priority: an expiration time above 0 wins unless the item is purchased.
            // Next comes the installation date of a purchased item, then the price period, and
            // otherwise the not-installed text.
            if (manager.getExpirationTime(localItem.id) > 0 && !isPurchased) {
                // The expiration time is read as milliseconds since the epoch by new Date(long).
                detailsText = context.getString(R.string.details_dictionary_badge_expireson, dateFormat.format(new Date(manager.getExpirationTime(localItem.id))));
            } else if (isPurchased && stateDate != null) {
                detailsText = context.getString(R.string.details_dictionary_badge_installedon, dateFormat.format(stateDate));
            } else if (manager.getPrice(item) != null) {
                String itemPeriod = "";
                Price.PricePeriod pricePeriod = manager.getPrice(item).period;
                // Only a period of exactly one year or one month gets a unit; a two-year period or
                // a null period leaves itemPeriod empty.
                if (pricePeriod != null) {
                    if (Price.PeriodUnit.YEAR.equals(pricePeriod.unit) && pricePeriod.count == 1) {
                        itemPeriod = context.getResources().getString(R.string.access_year_unit);
                    } else if (Price.PeriodUnit.MONTH.equals(pricePeriod.unit) && pricePeriod.count == 1) {
                        itemPeriod = context.getResources().getString(R.string.access_month_unit);
                    }
                }
                detailsText = context.getString(R.string.details_dictionary_bundle_badge_access_for, itemPeriod);
            } else {
                detailsText = dateText;
            }
            // The badge shows only while dictionary is set; otherwise it is hidden, and the text
            // computed for that item is never displayed.
            if (dictionary != null) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setText(detailsText);
            }
            if (dictionary == null) {
                badgeView.setVisibility(View.GONE);
            }
        }

        @Override
        public final boolean hasDictionary() {
            // True for every item, whether or not dictionary is set.
            return true;
        }

        @Override
        public final int getDetailsVisibility() {
            return View.VISIBLE;
        }

        @Override
        public final String getButtonText(DictionaryItem item) {
            final Context context = root.getContext();
            // A price or a purchased state takes precedence, and both are read from the bound
            // item; only the final fallback uses the title of the item passed in.
            return manager.getPrice(this.item) != null || this.item.state.equals(Dictionary.State.PURCHASED_USER_CORE)
                    ? context.getString(R.string.details_dictionary_button_verb_send_order)
                    : dictionary != null
                        ? context.getString(R.string.details_dictionary_button_verb_open_lsdbk_when_dictionary_present)
                        : item.title.get();
        }
    }
}
