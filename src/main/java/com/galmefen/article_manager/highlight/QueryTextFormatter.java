package com.galmefen.article_manager.highlight;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Shows a search query in a TextView, marked in the highlight colour while isFound says the query
 * was found.
 */
public abstract class QueryTextFormatter
{
    protected final TextView view;
    protected final String query;

    protected QueryTextFormatter(TextView view, String query)
    {
        this.view = view;
        this.query = query;
    }

    protected abstract int getHighlightColor();

    protected abstract boolean isFound();

    public void format()
    {
        SpannableString text = new SpannableString(query);
        if(isFound())
            text.setSpan(new ForegroundColorSpan(getHighlightColor()), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
    }
}
