package notification;

/**
 * The kinds of notification the app posts; each has its own id, so one kind can be cancelled
 * without touching the others.
 */
public enum NotificationCategory {
    NewsItem(1003);

    public final int id;

    NotificationCategory(int id) {
        this.id = id;
    }
}
