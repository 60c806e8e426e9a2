/*
 * Resolves a notification icon key to a drawable resource id through a static lookup table filled
 * once when the class loads.
 */
package com.galmefen.news_manager;

import com.galmefen.resources.R;

import java.util.HashMap;
import java.util.Map;

public class IconMap implements IconProvider {
    private static Map<NotificationIcon, Integer> ICONS;
    static {
        ICONS = new HashMap<>();
        ICONS.put(NotificationIcon.NOTIFICATION_SMALL_ICON, R.drawable.ic_notification_news);
    }

    @Override
    public int getIconResId(NotificationIcon iconId) {
        return ICONS.get(iconId);
    }
}
