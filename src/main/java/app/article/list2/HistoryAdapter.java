/*
 * Adapter for the history list. It inflates history_item_view for each holder and binds each
 * article's display headword and subtitle into two text views at the adapter's textSize. The
 * separator is shown only on the first row.
 */
package app.article.list2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.utils_slovoed.font.FontsUtils;

import views.ViewInflater;

public final class HistoryAdapter extends ArticleListAdapter {

    public final class HistoryItemViewHolder extends ArticleViewHolder {

        public final View separator;
        public final TextView subtitleView;

        public HistoryItemViewHolder(View view) {
            super(view);
            this.separator = view.findViewById(R.id.history_separator);
            // titleView is declared in ArticleViewHolder and is assigned here because only this
            // layout knows its id.
            this.titleView = view.findViewById(R.id.home_title);
            this.subtitleView = (TextView) view.findViewById(R.id.home_subtitle);
        }

        @Override
        public final void bindItem(int i) {
            // The base call looks up the article and runs bindArticle before the separator is set.
            super.bindItem(i);
            // Only the first item shows the separator
            int visibility = 8;
            if (i <= 0) {
                visibility = 0;
            }
            this.separator.setVisibility(visibility);
        }

        @Override
        public final void bindArticle(ArticleInfo article) {
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP. textSize is read at bind time, so a new size
            // only shows on rows that are bound again.
            this.titleView.setTextSize(2, HistoryAdapter.this.textSize);
            float size = HistoryAdapter.this.textSize;
            this.subtitleView.setTextSize(2, size);
            this.titleView.setText(article.getDisplayHeadword());
            this.subtitleView.setText(article.subtitle);
            // Fonts are set on every bind because recycled holders are reused for other rows.
            FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO, this.titleView);
            FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_ITALIC, this.subtitleView);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HistoryItemViewHolder(ViewInflater.inflate(viewGroup, R.layout.history_item_view, viewGroup,false));
    }
}
