/*
 * Extends ObjectPair, whose constructor takes the button visibility and check state, and adds a
 * final Drawable icon and title string read through package-private getters.
 */
package com.galmefen.article_manager;

import android.graphics.drawable.Drawable;
import pair.ObjectPair;
import pair.ViewState;
import pair.CheckState;

class ActionItem extends ObjectPair
{
    private final Drawable icon;
    private final String title;

    ActionItem(ViewState buttonVisibility, CheckState checkState, Drawable icon, String title)
    {
        super(buttonVisibility, checkState);
        this.icon = icon;
        this.title = title;
    }

    Drawable getIcon()
    {
        return icon;
    }

    String getTitle()
    {
        return title;
    }
}
