package net.zendezo;

/**
 * Stand-in for the SHDD download component's source of notification texts (net.zendezo).
 */
public interface DownloadTextProvider {
    enum TextKind {
        TITLE,
        TEXT,
        SUB_TEXT,
        SIZE,
        REMAINING,
        SPEED
    }

    /**
     * The text for one part of a task's notification, or null for none.
     */
    String getNotificationText(DownloadTask downloadTask, TextKind textKind);

    /**
     * The small icon of a task's notification.
     */
    int getNotificationIcon(DownloadTask downloadTask);
}
