/*
 * Runs the search from the start on a large landscape screen. It checks that the article is shown
 * in the pane fragment kept under ScreenType.Article, and that no separate activity is started for
 * it.
 */
package com.galmefen.article_manager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.registry.ServiceRegistry;
import app.search.ui.SearchFromStartTest;
import screens.ScreenType;

@RunWith(RobolectricTestRunner.class)
public class ArticlePaneTabletTest {

    @Test
    @Config(qualifiers = "large-land")
    public void onATabletTheSearchListShowsItsArticleInThePane() throws Exception {
        SearchFromStartTest.startAndSearch("13155", "bea");
        ArticleFragmentBase pane = (ArticleFragmentBase) ServiceRegistry.navigationHelper.fragmentClasses.get(ScreenType.Article);
        // The pane's view holder is checked for null first, because the wait can begin before the
        // fragment has one.
        SearchFromStartTest.waitFor(() -> pane.webViewHolder != null && shadowOf(pane.webViewHolder.webView).getLastLoadDataWithBaseURL() != null);
        // An empty queue of started activities shows that the article did not open as a screen of
        // its own.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the list stands at "beacon", whose article the pane beside it shows
        String html = shadowOf(pane.webViewHolder.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("a fire or light set up high as a signal or warning"));
    }
}
