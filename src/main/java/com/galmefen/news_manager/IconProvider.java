/*
 * Contract for mapping a notification icon key to a drawable resource id.
 */
package com.galmefen.news_manager;

public interface IconProvider {
    int getIconResId(NotificationIcon iconId);
}
