/*
 * Keys for notification icons; IconMap maps the single constant to a drawable.
 */
package com.galmefen.news_manager;

public enum NotificationIcon {
    NOTIFICATION_SMALL_ICON
}
