/*
 * An ArticleController variant whose post() clears the shown article before posting Favorites or
 * History.
 */
package app.ui;

import screens.ScreenType;

final public class BilingualNavigationController extends ExtendedArticleController {
    public BilingualNavigationController(NavigationRegistry registry, String name) {
        super(registry, name);
    }

    @Override
    public void post(ScreenType item) {
        // Other screens skip the reset and go straight to postEvent.
        if (ScreenType.Favorites.equals(item) || ScreenType.History.equals(item))
            showArticleWithOptions(null, null, null);
        postEvent(item, null);
    }
}
