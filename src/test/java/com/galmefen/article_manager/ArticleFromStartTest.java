/*
 * Goes from a search to an article the way a person would. SearchFromStartTest.startAndSearch runs
 * the query "bea" on dictionary 13155, and the results list is laid out and its current row
 * clicked. The test then checks that the article manager recorded a started
 * ArticleManagerActivityOALD for OALD_CONTROLLER. Robolectric does not launch the started screen,
 * so the test builds that activity itself with the same controller id and waits for its WebView to
 * receive the article text.
 */
package com.galmefen.article_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.search.ui.SearchFragment2;
import app.search.ui.SearchFromStartTest;

@RunWith(RobolectricTestRunner.class)
public class ArticleFromStartTest {

    @Test
    public void clickingAHeadwordOpensItsArticle() throws Exception {
        SearchFragment2 search = SearchFromStartTest.startAndSearch("13155", "bea");
        // The RecyclerView has to be measured and laid out by hand; otherwise it has no child
        // views and findViewByPosition has nothing to click.
        search.resultsRecycler.measure(0, 0);
        search.resultsRecycler.layout(0, 0, 480, 2000);
        int row = search.resultsAdapter.collection.getPosition();
        search.resultsRecycler.getLayoutManager().findViewByPosition(row).performClick();
        // Idling the main looper runs the work the click posted before the registry is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // the click started the article screen registered for the search's controller ...
        ArticleManager.ControllerEntry entry = (ArticleManager.ControllerEntry) app.registry.ServiceRegistry.articleLoader.controllers.get("OALD_CONTROLLER");
        assertTrue(entry.intentStarted);
        assertEquals(ArticleManagerActivityOALD.class, entry.controllerClass);
        // ... which, started with that controller, shows the article
        Intent started = new Intent(RuntimeEnvironment.getApplication(), ArticleManagerActivityOALD.class)
                .putExtra("CONTROLLER_ID", "OALD_CONTROLLER");
        Activity article = Robolectric.buildActivity(ArticleManagerActivityOALD.class, started).setup().get();
        WebView web = ((ArticleFragmentBase) ((BaseArticleActivity) article).getSupportFragmentManager()
                .findFragmentById(2131296359)).webViewHolder.webView;
        SearchFromStartTest.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertNotNull(page);
        assertTrue(page.data, page.data.contains("a fire or light set up high as a signal or warning"));
    }
}
