/*
 * Exercises the OALD article screen end to end under Robolectric. The open helper searches
 * dictionary 13155 for a prefix and clicks the results list's current row. It then builds
 * ArticleManagerActivityOALD with OALD_CONTROLLER itself and waits for the article page. The
 * fragment and current helpers reach into that activity for its article fragment and for the
 * history entry on display. The tests drive the toolbar menu, favourites, the in-article find
 * field, links to other articles and to pictures, pronunciation practice, the share screen and the
 * text size setting. They read each outcome back from shadows and controller state.
 */
package com.galmefen.article_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.favorites_manager.BaseFavoritesManager;
import com.galmefen.favorites_manager.ConfirmDeletionDialog;
import com.galmefen.settings_manager.ApplicationSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.search.ui.SearchFragment2;
import app.text.NinePatchReplacementSpan;
import app.ui.navigation.TabLinkSpan;
import app.search.ui.SearchFromStartTest;
import com.galmefen.slovoed.FromStart;
import core.ControllerHolder;
import events.EventBus;

/** The article screen opened from a search result, as a person reaches it. */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreenTest {

    /** Opens the first headword the query finds. */
    private ArticleManagerActivityOALD open(String query) throws Exception {
        SearchFragment2 search = SearchFromStartTest.startAndSearch("13155", query);
        // Measuring and laying out the list gives the RecyclerView child views, without which
        // findViewByPosition returns nothing to click.
        search.resultsRecycler.measure(0, 0);
        search.resultsRecycler.layout(0, 0, 480, 2000);
        search.resultsRecycler.getLayoutManager().findViewByPosition(search.resultsAdapter.collection.getPosition()).performClick();
        // Idling the main looper runs the work the click posted before the activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = new Intent(RuntimeEnvironment.getApplication(), ArticleManagerActivityOALD.class)
                .putExtra("CONTROLLER_ID", "OALD_CONTROLLER");
        // visible() attaches the decor view to a window, which View.isShown depends on in the
        // find-field test.
        ArticleManagerActivityOALD activity = Robolectric.buildActivity(ArticleManagerActivityOALD.class, started).setup().visible().get();
        WebView web = fragment(activity).webViewHolder.webView;
        // The article arrives asynchronously, so the helper returns only after the WebView has
        // received a page.
        SearchFromStartTest.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return activity;
    }

    private static ArticleFragmentBase fragment(BaseArticleActivity activity) {
        return (ArticleFragmentBase) activity.getSupportFragmentManager().findFragmentById(2131296359);
    }

    private static ArticleInfo current(BaseArticleActivity activity) {
        // The presenter is cast to ArticleControllerBase to reach its history; currentIndex points
        // at the article now shown and moves when a link or a neighbour step replaces it.
        ArticleHistory history = ((ArticleControllerBase) activity.presenter).viewState.history;
        return history.getArticle(history.currentIndex);
    }

    @Test
    public void theToolbarShowsTheArticleActions() throws Exception {
        ArticleManagerActivityOALD activity = open("bea");
        assertNotNull(activity.getSupportActionBar());
        // A standalone MenuBuilder is filled by the activity's own create and prepare callbacks,
        // so the visibility checked is what prepare leaves set.
        Menu menu = new androidx.appcompat.view.menu.MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.article_manager_ui_add_to_favorites).isVisible());
        assertTrue(menu.findItem(R.id.article_manager_ui_share).isVisible());
    }

    @Test
    public void addingToFavouritesTurnsTheItemToDelete() throws Exception {
        ArticleManagerActivityOALD activity = open("comp");
        assertEquals("Add favorite", favouritesItem(activity).getTitle().toString());
        // The favourites item is passed to the activity's own handler, just as a tap on the
        // toolbar would pass it.
        activity.onOptionsItemSelected(favouritesItem(activity));
        // Adding completes asynchronously; the wait re-reads the item's title until it changes.
        SearchFromStartTest.waitFor(() -> "Delete favorite".equals(favouritesItem(activity).getTitle().toString()));
        assertEquals("Delete favorite", favouritesItem(activity).getTitle().toString());
    }

    @Test
    public void theFindFieldShowsOnlyOnceFindIsChosen() throws Exception {
        ArticleManagerActivityOALD activity = open("comp");
        android.view.View field = fragment(activity).requireView().findViewById(R.id.text_input);
        // The field starts hidden; only choosing find from the toolbar and idling the main looper
        // may show it.
        assertFalse(field.isShown());
        // The find item is taken from the live toolbar menu, so the selection runs through the
        // same menu that is on screen.
        MenuItem find = ((androidx.appcompat.widget.Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar))
                .getMenu().findItem(R.id.article_manager_ui_search_in_article);
        activity.onOptionsItemSelected(find);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(field.isShown());
    }

    /** The action bar's favourites item (the bar's menu is made anew when it is invalidated). */
    private static MenuItem favouritesItem(ArticleManagerActivityOALD activity) {
        return ((androidx.appcompat.widget.Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar))
                .getMenu().findItem(R.id.article_manager_ui_add_to_favorites);
    }

    @Test
    public void aSecondArticleShowsItsOwnHeadwordPronunciationAndExample() throws Exception {
        ArticleManagerActivityOALD activity = open("cand");
        WebView web = fragment(activity).webViewHolder.webView;
        // onLinkClicked returns true when it handles the popup-article link; the wait then runs
        // until the beacon definition is in the page, replacing the page the query opened.
        assertTrue(fragment(activity).onLinkClicked("sld-popup-article:beacon"));
        SearchFromStartTest.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("a fire or light set up high"));
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The headword heading, the pronunciation and the example sentence must all belong to the
        // newly loaded article.
        assertTrue(page.contains("<h1 class=\"headword\">beacon</h1>"));
        assertTrue(page.contains("/bee-kn/"));
        assertTrue(page.contains("A beacon burned on the hill"));
    }

    @Test
    public void aCrossReferenceOpensItsArticleAndTheNeighbourFollows() throws Exception {
        ArticleManagerActivityOALD activity = open("emb");
        // The current history entry must move to candle after the link is followed.
        assertTrue(fragment(activity).onLinkClicked("sld-popup-article:candle"));
        SearchFromStartTest.waitFor(() -> "candle".equals(current(activity).headword));
        assertEquals("candle", current(activity).headword);
        // toggleMute(false) must return true and move the screen to another article, which the
        // test expects to be compass.
        assertTrue(((ArticleControllerBase) activity.presenter).toggleMute(false));
        SearchFromStartTest.waitFor(() -> !"candle".equals(current(activity).headword));
        assertEquals("compass", current(activity).headword);
    }

    @Test
    public void aPictureLinkShowsThePictureOnThePictureScreen() throws Exception {
        ArticleManagerActivityOALD activity = open("comp");
        // The full-image link starts a new activity; the shadow records its intent instead of
        // launching it, so the test builds the picture screen from that intent.
        assertTrue(fragment(activity).onLinkClicked("sld-full-image:compass.png"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageArticleActivityOALD10.class.getName(), started.getComponent().getClassName());
        ImageArticleActivityOALD10 picture = Robolectric.buildActivity(ImageArticleActivityOALD10.class, started).setup().get();
        // The picture's WebView is taken as the first child of the image_fragment container.
        WebView web = (WebView) ((android.view.ViewGroup) picture.findViewById(R.id.image_fragment)).getChildAt(0);
        SearchFromStartTest.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The page must embed the picture itself as a base64 PNG data URI, with the file name as
        // its alt text.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("alt=\"compass.png\" style=\"width:100%\" src=\"data:image/png;base64,iVBOR"));
        // Up navigation must be handled, and it goes back to the article screen with
        // FLAG_ACTIVITY_CLEAR_TOP set, checked by masking the intent's flags.
        assertTrue(picture.onSupportNavigateUp());
        Intent up = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleManagerActivityOALD.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void pronunciationPracticeOpensTheWordsPracticeArticle() throws Exception {
        ArticleManagerActivityOALD activity = open("bea");
        Menu menu = new androidx.appcompat.view.menu.MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        // The practice item starts the article screen under its own controller id, whose
        // controller is then looked up in the article loader's registry.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.article_manager_ui_pronunciation_practice)));
        Intent practice = shadowOf(activity).getNextStartedActivity();
        assertNotNull(practice);
        assertEquals("CONTROLLER_ID_PRACTICE_PRONUNCIATION", practice.getStringExtra("CONTROLLER_ID"));
        ArticleControllerBase controller = ((ArticleManager.ControllerEntry) app.registry.ServiceRegistry.articleLoader
                .controllers.get("CONTROLLER_ID_PRACTICE_PRONUNCIATION")).controller;
        // That controller loads its article asynchronously, so the wait runs until its history has
        // a current entry.
        SearchFromStartTest.waitFor(() -> controller.viewState.history.getArticle(controller.viewState.history.currentIndex) != null);
        ArticleInfo shown = controller.viewState.history.getArticle(controller.viewState.history.currentIndex);
        // The practice article must be the same word the search opened, beacon, with article id 5.
        assertEquals("beacon", shown.headword);
        assertEquals(5, shown.articleId);
    }

    @Test
    public void theOptionsButtonAsksBeforeDeleting() throws Exception {
        ArticleManagerActivityOALD activity = open("bea");
        BaseFavoritesManager favorites = (BaseFavoritesManager) ControllerHolder.favoritesManager;
        ArticleInfo beacon = current(activity);
        // The article goes straight into the favourites root through the manager, and the test
        // waits until canDelete reports it, so that the options button offers deletion.
        favorites.addArticle(beacon, favorites.rootDirectory);
        SearchFromStartTest.waitFor(() -> favorites.canDelete(beacon));
        ArticleFragment2 fragment = (ArticleFragment2) fragment(activity);
        fragment.optionsButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A dialog under ConfirmDeletionDialog.TAG in the fragment's child manager shows that the
        // user was asked; the article is still a favourite, so the click alone deleted nothing.
        Fragment dialog = fragment.getChildFragmentManager().findFragmentByTag(ConfirmDeletionDialog.TAG);
        assertNotNull(dialog);
        assertTrue(favorites.isArticleAdded(beacon));
    }

    @Test
    public void theShareScreenShowsTheSharedWordAsPills() throws Exception {
        SearchFromStartTest.startAndSearch("13155", "bea");
        // the share screen looks the word up once the licences are known: the store answers that nothing is bought
        FromStart.waitFor(() -> EventBus.getController().isAllInitialized());
        // DEMO state for 13155 shows that the licence check found nothing bought.
        assertEquals(Dictionary.State.DEMO, EventBus.getController().findDictionary(new Dictionary.DictionaryId("13155")).state);
        Intent shared = new Intent(RuntimeEnvironment.getApplication(), ShareActivityOald.class)
                .putExtra(Intent.EXTRA_TEXT, "beacon");
        ShareActivityOald activity = Robolectric.buildActivity(ShareActivityOald.class, shared).setup().get();
        // The activity must not finish on start, so the shared text was accepted.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // one pill per search group; a tap on a pill selects its group
        TextView queryView = activity.findViewById(R.id.share_query);
        Spanned query = (Spanned) queryView.getText();
        TabLinkSpan[] pills = query.getSpans(0, query.length(), TabLinkSpan.class);
        // There must be one TabLinkSpan per entry of articleList, at least one in all, and as many
        // NinePatchReplacementSpans as pills.
        assertEquals(activity.getController().articleList.getCount(), pills.length);
        assertTrue(pills.length > 0);
        assertEquals(pills.length, query.getSpans(0, query.length(), NinePatchReplacementSpan.class).length);
        // the first group's first article is shown
        WebView web = fragment(activity).webViewHolder.webView;
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("beacon"));
        // The position is set to -1 first, so the assertion proves that the tap set it to 0 and
        // that it was not already 0.
        activity.getController().articleList.setPosition(-1);
        pills[0].onClick(queryView);
        assertEquals(0, activity.getController().articleList.getPosition());
    }

    @Test
    public void aTextSizeSetInSettingsReachesTheArticlesPage() throws Exception {
        // The text size is saved before the screen opens, so the page built afterwards must carry
        // it; for a size of 20 the test expects font-size:125% in the HTML.
        ApplicationSettings settings = EventBus.settingsManager.getSettings();
        settings.setTextSize(20f);
        EventBus.settingsManager.saveSettings(settings);
        ArticleManagerActivityOALD activity = open("bea");
        assertTrue(shadowOf(fragment(activity).webViewHolder.webView).getLastLoadDataWithBaseURL().data.contains("font-size:125%"));
    }
}
