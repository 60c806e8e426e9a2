/*
 * Orders two kinds of objects by the mode given to the constructor. Mode 0 sorts WotDItem values
 * by date with the newest first, and every other mode hands ArticleInfo pairs to
 * SlovoedEngine.compareArticles.
 */
package com.galmefen.word_of_day;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.engine.SlovoedEngine;

import java.util.Comparator;

public final class WotDComparator implements Comparator {
    public final int digit;

    public WotDComparator(int i) {
        this.digit = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.digit) {
            case 0:
                WotDItem item = (WotDItem) obj;
                WotDItem otherItem = (WotDItem) obj2;
                int compareTo = item.getDate().compareTo(otherItem.getDate());
                // Negating reverses the natural date order, so a later date sorts ahead of an
                // earlier one.
                return compareTo * -1;
            default:
                return SlovoedEngine.compareArticles((ArticleInfo) obj, (ArticleInfo) obj2);
        }
    }
}
