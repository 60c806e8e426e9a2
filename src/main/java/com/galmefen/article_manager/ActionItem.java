package com.galmefen.article_manager;

import android.graphics.drawable.Drawable;
import com.galmefen.utils_slovoed.buttons.ButtonState;
import com.galmefen.utils_slovoed.buttons.ButtonVisibility;
import com.galmefen.utils_slovoed.buttons.CheckState;

/**
 * Button state plus the icon and title that updateMenuItem copies onto a menu item. Neither the
 * icon nor the title is checked for null.
 */
class ActionItem extends ButtonState
{
    private final Drawable icon;
    private final String title;

    ActionItem(ButtonVisibility buttonVisibility, CheckState checkState, Drawable icon, String title)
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
