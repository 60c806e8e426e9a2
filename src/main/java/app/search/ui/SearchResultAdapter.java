/*
 * Binds ArticleInfo rows for the search results list. The constructor snapshots each dictionary's
 * FTS type by id, and onBindViewHolder reads that map together with the controller's search type
 * and the row's isFavorite. Those pick between a snippet-style title with an alternative subtitle
 * and a plain title with a coloured source name. The binding then sets the sound, favorite and
 * history flags and two markers on an ItemViewHolder.
 */
package app.search.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.LayoutHelper;
import search.ArticleItemList;
import com.galmefen.native_engine.SearchType;
import app.ui.text.TextStyleHelper;
import com.galmefen.article_manager.ArticleConstants;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.search_manager.BaseSearchResultCollectionViewAdapter;
import com.galmefen.utils_slovoed.font.FontsUtils;

import java.util.List;
import java.util.TreeMap;

public final class SearchResultAdapter extends BaseSearchResultCollectionViewAdapter {

    /**
     * Maps dictionary id to FTS type and is filled once in the constructor, so dictionaries added
     * later get no markers; as a TreeMap it needs mutually comparable ids.
     */
    public final TreeMap<Dictionary.DictionaryId, Dictionary.FtsType> directions;

    public SearchResultAdapter(SearchController controller) {
        super(controller);
        final List<Dictionary> dictionaries = controller.getDictionaries();
        directions = new TreeMap<>();
        if(dictionaries != null) {
            for(Dictionary tmp : dictionaries) {
                directions.put(tmp.id, tmp.ftsType);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from view_search_results, and the resulting views are looked up
        // once in ItemViewHolder.
        View holder = LayoutHelper.inflate(parent, R.layout.view_search_results, parent, false);
        return new ItemViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ItemViewHolder holder = (ItemViewHolder)viewHolder;
        final ArticleInfo info = (ArticleInfo)getItem(position);
        // The adapter's textSize is applied in sp to both text views on every bind, so refresh
        // only has to rebind.
        final float size = textSize;
        TextView[] textViews = {holder.titleView, holder.subtitleView};
        for(TextView textView : textViews)
        {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO, textViews);

        if (info != null) {
            // isHistoryItem is true for any FTS search; together with a non-null isFavorite it
            // selects the snippet layout.
            final boolean isHistoryItem = SearchType.SEARCH_TYPE_FTS.equals(controller.getSearchType());
            final String headword = info.headword;
            final Boolean isFavorite = info.isFavorite;

            boolean hasFavoritesDirection = false;
            boolean hasHistoryDirection = false;

            if(isHistoryItem || isFavorite!=null) {
                if (!TextUtils.isEmpty(headword)) {
                    TextStyleHelper.applyFontStyles(holder.titleView,
                            FontsUtils.setCustomFontForPartOfText(controller.formatResultSnippet(info, highlight), "\u2194",
                                    FontsUtils.FontType.DEJA_VU_SANS_EXTRALIGHT));
                    holder.titleView.setVisibility(View.VISIBLE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                }
                // The subtitle shows the formatted title only when alternativeTitle is non-empty.
                if (TextUtils.isEmpty(info.alternativeTitle)) {
                    holder.subtitleView.setVisibility(View.GONE);
                } else {
                    TextStyleHelper.applyFontStyles(holder.subtitleView, controller.formatResultTitle(info, highlight));
                    holder.subtitleView.setVisibility(View.VISIBLE);
                }
            } else {
                TextStyleHelper.applyFontStyles(holder.titleView, controller.formatResultTitle(info, highlight));
                holder.titleView.setVisibility(View.VISIBLE);
                // A null or blank source name hides the subtitle; otherwise the whole name is
                // coloured with result_source_color.
                if (info.sourceName != null && info.sourceName.trim().length() > 0) {
                    final Context context = holder.subtitleView.getContext();
                    SpannableString sourceName = new SpannableString(info.sourceName);
                    final int textColor = context.getResources().getColor(R.color.result_source_color);
                    sourceName.setSpan(new ForegroundColorSpan(textColor), 0,
                            info.sourceName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextStyleHelper.applyFontStyles(holder.subtitleView, sourceName);
                    holder.subtitleView.setVisibility(View.VISIBLE);
                } else {
                    holder.subtitleView.setVisibility(View.GONE);
                }
            }

            holder.article = info;
            // INVISIBLE keeps the sound flag's space, while the other flags use GONE; isFavorite
            // true shows the favorite flag, false the history flag, and null neither.
            holder.pinView.setVisibility(info.hasSound ? View.VISIBLE : View.INVISIBLE);
            holder.favoriteView.setVisibility(Boolean.TRUE.equals(isFavorite) ? View.VISIBLE :View.GONE);
            holder.historyView.setVisibility(Boolean.FALSE.equals(isFavorite) ? View.VISIBLE :View.GONE);

            // Markers appear only for rows of a Collocations dictionary during a phrase search. A
            // CustomList row shows the first marker only with a non-empty headword, and never the
            // second. Any other row shows the first marker, plus the second when title is
            // non-null; rows of a Regular dictionary show neither.
            if(directions.containsKey(info.dictionaryId) &&
                    Dictionary.FtsType.Collocations.equals(directions.get(info.dictionaryId)) &&
                    collection!=null && ((ArticleItemList) collection).isPhraseSearch())
            {
                hasHistoryDirection = true;
                if(ArticleConstants.CustomList.equals(info.type))
                {
                    hasHistoryDirection = !TextUtils.isEmpty(headword);
                }
                else if(info.title!=null)
                {
                    hasFavoritesDirection = true;
                }
            }
            holder.firstMarker.setVisibility(hasHistoryDirection ? View.VISIBLE : View.GONE);
            holder.secondMarker.setVisibility(hasFavoritesDirection ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Adds the subtitle, three flag views and two markers to the base holder, which supplies
     * titleView and the bound article.
     */
    public final class ItemViewHolder extends ArticleAdapter<ItemViewHolder>.ArticleViewHolder {
        public final TextView subtitleView;
        public final View pinView;
        public final View favoriteView;
        public final View historyView;
        public final View firstMarker;
        public final View secondMarker;

        public ItemViewHolder(View v) {
            super(v);
            subtitleView = v.findViewById(R.id.result_alt_title_view);
            pinView = v.findViewById(R.id.result_sound_flag);
            favoriteView = v.findViewById(R.id.result_favorite_flag);
            historyView = v.findViewById(R.id.result_history_flag);
            firstMarker = v.findViewById(R.id.result_marker_one);
            secondMarker = v.findViewById(R.id.result_marker_two);
        }
    }
}
