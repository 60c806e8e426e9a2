/*
 * Comparator whose behavior depends on mode. Mode 0 orders QuizProgress entries by a fixed id
 * rank: all, usage_notes, idioms, then phrasal_verbs. Any other mode orders DirectoryNode items by
 * time values taken through the FavoritesSorter held in context. The context's type must match the
 * mode, or the cast throws.
 */
package com.galmefen.quiz;

import com.galmefen.utils_slovoed.directory.DirectoryNode;

import app.ui3.FavoritesSorter;

import java.util.Comparator;

public final class QuizSortComparator implements Comparator {
    public final int mode;
    public final Object context;

    public QuizSortComparator(int mode, Object context) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final int compare(Object p1, Object p2) {
        Object ctx = this.context;
        switch (mode) {
            case 0: {
                QuizProgress progressItem1 = (QuizProgress) p1;
                QuizProgress progressItem2 = (QuizProgress) p2;
                int order1;
                // Ranks run from 1 to 4. An id outside these four throws IllegalArgumentException,
                // so every list sorted here may hold only these ids. Example: "idioms" against
                // "all" compares 3 with 1 and returns a positive value, which places "all" first.
                switch (progressItem1.getId()) {
                    case "all": {
                        order1 = 1;
                        break;
                    }
                    case "usage_notes": {
                        order1 = 2;
                        break;
                    }
                    case "idioms": {
                        order1 = 3;
                        break;
                    }
                    case "phrasal_verbs": {
                        order1 = 4;
                        break;
                    }
                    default: {
                        throw new IllegalArgumentException("Invalid progress item id");
                    }
                }
                int order2;
                switch (progressItem2.getId()) {
                    case "all": {
                        order2 = 1;
                        break;
                    }
                    case "usage_notes": {
                        order2 = 2;
                        break;
                    }
                    case "idioms": {
                        order2 = 3;
                        break;
                    }
                    case "phrasal_verbs": {
                        order2 = 4;
                        break;
                    }
                    default: {
                        throw new IllegalArgumentException("Invalid progress item id");
                    }
                }
                return Integer.compare(order1, order2);
            }
            default: {
                DirectoryNode node1 = (DirectoryNode) p1;
                DirectoryNode node2 = (DirectoryNode) p2;
                FavoritesSorter singleton = (FavoritesSorter) ctx;
                Long time1;
                Long time2;
                // With no query, each node is keyed by FavoritesSorter.getMinDictId(); with a
                // query, by its time for that query.
                if (singleton.query == null) {
                    time1 = FavoritesSorter.getMinDictId(node1);
                    time2 = FavoritesSorter.getMinDictId(node2);
                } else {
                    time1 = node1.getTimeByDictId(singleton.query);
                    time2 = node2.getTimeByDictId(singleton.query);
                }
                // Orders ascending by the Long values.
                return time1.compareTo(time2);
            }
        }
    }
}
