/*
 * Points the shared search-in-article input field at this layout's text input and result view ids.
 */
package com.galmefen.article_manager;

import android.content.Context;
import android.util.AttributeSet;

import app.article.SearchInputField;

public class SearchInArticleInputFieldOALD10 extends SearchInputField
{
    public SearchInArticleInputFieldOALD10( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    @Override
    public int getEditTextInputId()
    {
        // The base class asks for these ids to find its child views.
        return R.id.text_input;
    }

    @Override
    public int getSearchResultViewId()
    {
        return R.id.search_result;
    }
}
