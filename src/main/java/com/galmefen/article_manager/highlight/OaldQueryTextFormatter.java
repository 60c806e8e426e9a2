package com.galmefen.article_manager.highlight;

import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.TextView;

import com.galmefen.article_manager.ArticleSearchPresenter;

/**
 * The query counts as found while the search presenter's article list has a word for it; the
 * highlight is the theme's accent colour.
 */
public class OaldQueryTextFormatter extends QueryTextFormatter
{
    private final Resources.Theme theme;
    private final ArticleSearchPresenter controller;

    public OaldQueryTextFormatter(Resources.Theme theme, TextView view, String query, ArticleSearchPresenter controller)
    {
        super(view, query);
        this.theme = theme;
        this.controller = controller;
    }

    @Override
    protected int getHighlightColor()
    {
        TypedValue value = new TypedValue();
        theme.resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true);
        return value.data;
    }

    @Override
    protected boolean isFound()
    {
        return controller.articleList != null && controller.articleList.getCount() > 0;
    }
}
