/*
 * Exposes ThemedSpannedTextBuilder through QueryTextFormatter; as a concrete class that declares
 * nothing, it takes updateText and the listener callbacks from the superclass.
 */
package com.galmefen.article_manager.highlight;

import android.content.res.Resources;
import android.widget.TextView;

import app.ui.navigation.ThemedSpannedTextBuilder;

import com.galmefen.article_manager.ArticleController;

/**
 * The name that ShareActivityOald gives the first commit's ThemedSpannedTextBuilder.
 */
public class OaldQueryTextFormatter extends ThemedSpannedTextBuilder implements QueryTextFormatter
{
    public OaldQueryTextFormatter(Resources.Theme theme, TextView view, String query, ArticleController controller)
    {
        // Passes all four arguments through unchanged.
        super(theme, view, query, controller);
    }
}
