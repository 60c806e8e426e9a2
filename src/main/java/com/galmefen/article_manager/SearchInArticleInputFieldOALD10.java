package com.galmefen.article_manager;

import android.content.Context;
import android.util.AttributeSet;

import app.article.SearchInputField;
import app.resource.ViewIds;

/**
 * Search-in-article field for the OALD layouts. ArticleManagerActivityOALD casts its searchField
 * view to this type.
 */
public class SearchInArticleInputFieldOALD10 extends SearchInputField
{
    public SearchInArticleInputFieldOALD10( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    /**
     * These ids name the text input and the result view inside the field's own layout.
     */
    @Override
    public int getEditTextInputId()
    {
        return ViewIds.text_input;
    }

    @Override
    public int getSearchResultViewId()
    {
        return ViewIds.search_result;
    }
}
