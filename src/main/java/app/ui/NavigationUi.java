package app.ui;

/**
 * The navigation UI a swipe gesture tracker drives; the tablet navigation UI is one.
 */
public interface NavigationUi {
}
