/*
 * Checks that the text ArticleHtmlBuilder produces for a shared list puts the header first and the
 * footer last, with one line per article.
 */
package app.article.list2;

import static org.junit.Assert.assertEquals;

import com.galmefen.article_manager.ArticleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ArticleHtmlBuilderTest {

    /**
     * Builds an ArticleInfo with only the title fields set and an empty dictionaryNames array, so
     * nothing else appears in the text.
     */
    private static ArticleInfo article(String headword, String alternativeTitle, String subtitle) {
        ArticleInfo.ArticleInfoBuilder builder = new ArticleInfo.ArticleInfoBuilder(null, "k", 1);
        builder.headword = headword;
        builder.alternativeTitle = alternativeTitle;
        builder.subtitle = subtitle;
        builder.dictionaryNames = new String[0];
        return new ArticleInfo(builder);
    }

    @Test
    public void sharedListIsPlainTextWithSubtitleAfterTheTitle() {
        ArticleHtmlBuilder builder = new ArticleHtmlBuilder().withColor("#1A3561");
        builder.header = "My history";
        builder.footer = "end";
        builder.articles = Arrays.asList(article("run", null, "verb"), article("go", "went", null));

        String text = builder.toString();

        // Splitting on runs of newlines drops blank lines. "run" with subtitle "verb" becomes "run
        // verb", while "go" with alternative title "went" is expected to show only "went".
        assertEquals(Arrays.asList("My history", "run verb", "went", "end"),
                Arrays.asList(text.trim().split("\n+")));
    }
}
