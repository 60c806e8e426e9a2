/*
 * Tests the search result adapter over the explanatory sample's article list, opened on the native
 * dictionary. A proxy controller formats each row's title and snippet as the article's headword.
 * The adapter is attached to a recycler that is measured and laid out at a fixed size, so that
 * rows are bound. The first two rows are amber and anchor. Only anchor's flag is visible, and
 * clicking amber passes its article to the listener.
 */
package app.search.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.list.NormalArticleList;
import app.search2.SearchManagerTest;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.NativeDictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchResultAdapterTest {

    /** A controller that shows each result under its headword, in plain search. */
    private static SearchController controller() {
        // A dynamic proxy stands in for the controller interface; the handler answers by method
        // name alone.
        return (SearchController) Proxy.newProxyInstance(SearchController.class.getClassLoader(),
                new Class[]{SearchController.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "formatResultTitle":
                        case "formatResultSnippet":
                            // Title and snippet both show the headword of the article passed as
                            // the first argument.
                            return new SpannableString(((ArticleInfo) args[0]).headword);
                        case "getTextSize":
                            // The text size is returned as a float, 16.
                            return 16f;
                        default:
                            // Every other method returns null.
                            return null;
                    }
                });
    }

    @Test
    public void rowsShowTheWordListAndAClickChoosesTheRowsArticle() {
        Context context = RuntimeEnvironment.getApplication();
        Dictionary dictionary = SearchManagerTest.sample("GXEN");
        NormalArticleList list = new NormalArticleList();
        // The list is opened at position 0 on the sample dictionary, opened through the native
        // wrapper.
        list.open(dictionary.id, NativeDictionary.open(context, dictionary, false, true), 0, null);

        SearchResultAdapter adapter = new SearchResultAdapter(controller());
        List<ArticleInfo> chosen = new ArrayList<>();
        // The listener records each chosen article, so the test can check both the number of
        // clicks and what was chosen.
        adapter.listener = (position, info) -> chosen.add(info);
        adapter.setCollection(list);
        RecyclerView recycler = new RecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(adapter);
        // Exact measure specs give the recycler a fixed 1000 by 3000 size, so it binds the first
        // rows without a window.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 3000);

        // Rows follow the word list's order: amber at 0, anchor at 1.
        SearchResultAdapter.ItemViewHolder amber = (SearchResultAdapter.ItemViewHolder) recycler.findViewHolderForAdapterPosition(0);
        SearchResultAdapter.ItemViewHolder anchor = (SearchResultAdapter.ItemViewHolder) recycler.findViewHolderForAdapterPosition(1);
        assertEquals("amber", amber.titleView.getText().toString());
        assertEquals("anchor", anchor.titleView.getText().toString());
        // The flag marks the rows that have rows under them; the others keep its place.
        assertEquals(View.INVISIBLE, amber.pinView.getVisibility());
        assertEquals(View.VISIBLE, anchor.pinView.getVisibility());

        // The click goes through the row's item view, and the listener receives amber's article.
        amber.itemView.performClick();
        assertEquals(1, chosen.size());
        assertEquals("amber", chosen.get(0).headword);
    }
}
