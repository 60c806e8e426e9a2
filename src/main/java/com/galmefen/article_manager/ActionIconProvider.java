package com.galmefen.article_manager;

import android.content.Context;

import pair.ObjectPair;

/**
 * Builds the icon and label of an article screen's toolbar action from its state.
 */
public abstract class ActionIconProvider {

    /**
     * Null when the action gets no icon or no label in this state.
     */
    public abstract IconButtonState createIconState(Context context, int itemId, ObjectPair objectPair, ArticleView articleView);
}
