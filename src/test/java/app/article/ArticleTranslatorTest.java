package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.NativeArticleResolver;
import com.galmefen.native_engine.HtmlBuilderParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.search2.SearchManagerTest;
import engine.Translation;

@RunWith(RobolectricTestRunner.class)
public class ArticleTranslatorTest {
    private ArticleInfo translated;
    private String html;

    @Test
    public void articleRequestReturnsTheEntryHtml() throws Exception {
        Dictionary dictionary = SearchManagerTest.sample("GXEN");
        ArticleTranslator translator = new ArticleTranslator();
        translator.init(RuntimeEnvironment.getApplication(), SearchManagerTest.manager(dictionary));
        Translation.Callback callback = (ArticleInfo article, String text, NativeArticleResolver resolver) -> {
            translated = article;
            html = text;
        };
        // List 0 is the main list; row 7 in pre-order (amber, anchor with its noun and verb rows,
        // basket, beacon, breeze, candle) is "candle".
        ArticleInfo candle = new ArticleInfo(new ArticleInfo.ArticleInfoBuilder(dictionary.id, 0, 7));
        translator.requestArticle(callback, candle, new HtmlBuilderParams(new HtmlBuilderParams.Builder(), null));
        for (int i = 0; i < 200 && html == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }

        assertEquals("candle", translated.headword);
        assertTrue(html, html.contains("<h1 class=\"headword\">candle</h1>"));
        assertTrue(html, html.contains("a stick of wax with a wick that gives light when it burns"));
        assertTrue(html, html.contains("href=\"sld-popup-article:lantern\""));
    }
}
