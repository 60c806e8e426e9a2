package com.galmefen.article_manager.highlight;

import app.observable.SearchCollectionView;

/**
 * The share screen's query line as BaseShareActivity drives it: app.ui.navigation.SpannedTextBuilder
 * fills it (one clickable pill per search group) and redraws on the groups' changes.
 */
public interface QueryTextFormatter extends SearchCollectionView.ChangeListener, SearchCollectionView.RefreshListener
{
    void updateText();
}
