package app.ui;

import app.navigation.NavigationItem;

/**
 * Article controller that resets the article view before opening Favorites or History.
 */
final public class BilingualNavigationController extends ExtendedArticleController {
    public BilingualNavigationController(NavigationRegistry registry, String name) {
        super(registry, name);
    }

    @Override
    public void post(NavigationItem item) {
        // The reset with all-null options happens before the event is posted. Other items are only
        // posted.
        if (NavigationItem.Favorites.equals(item) || NavigationItem.History.equals(item))
            showArticleWithOptions(null, null, null);
        postEvent(item, null);
    }
}
