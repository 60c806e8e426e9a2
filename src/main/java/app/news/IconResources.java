/*
 * Static map from notification icon keys to drawable resources, filled once when the class loads;
 * it has only the small-icon entry.
 */
package app.news;

import com.galmefen.news_manager.NotificationIcon;

import java.util.HashMap;

public final class IconResources {
    public static final HashMap iconMap = new HashMap<>();

    static {
        iconMap.put(NotificationIcon.NOTIFICATION_SMALL_ICON,
                R.drawable.ic_notification_small);
    }
}
