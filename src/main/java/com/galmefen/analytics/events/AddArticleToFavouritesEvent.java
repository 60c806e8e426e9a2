/*
 * Event with no parameters, recorded under the name ADD_ARTICLE_TO_FAVOURITES.
 */
package com.galmefen.analytics.events;

import com.galmefen.analytics.AnalyticsEvent;

public class AddArticleToFavouritesEvent extends AnalyticsEvent {
    public AddArticleToFavouritesEvent() {
        super("ADD_ARTICLE_TO_FAVOURITES");
    }
}
