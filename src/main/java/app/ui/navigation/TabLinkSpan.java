/*
 * Clickable span that makes the article group at its index the selected one, resets that group to
 * its first article, and asks the presenter to open it.
 */
package app.ui.navigation;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galmefen.article_manager.ArticleSearchPresenter;

import app.observable.SearchCollectionView;

public final class TabLinkSpan extends ClickableSpan {
    public final SpannedTextBuilder holder;
    /**
     * The group's index in articleList at the time updateText built the span.
     */
    public final int index;

    public TabLinkSpan(SpannedTextBuilder spannedTextBuilder, int i) {
        this.holder = spannedTextBuilder;
        this.index = i;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        ArticleSearchPresenter articleSearchPresenter = (ArticleSearchPresenter) this.holder.manager;
        SearchCollectionView searchCollectionView = null;
        // An index at or past the count still moves the list position but opens nothing.
        if (this.index < articleSearchPresenter.articleList.getCount()) {
            SearchCollectionView item = articleSearchPresenter.articleList.getItem(this.index);
            if (item != null) {
                item.setPosition(0);
            }
            searchCollectionView = item;
        }
        articleSearchPresenter.articleList.setPosition(this.index);
        if (searchCollectionView != null) {
            articleSearchPresenter.openSelectedItem(searchCollectionView);
        }
    }

    @Override // android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
    }
}
