/*
 * Builds a plain-text rendering of an article list. toString assembles an HTML document from an
 * escaped header paragraph, one paragraph per article and a footer paragraph, then parses it back
 * with Html.fromHtml and returns only its text. Each article paragraph is a headword, with its
 * subtitle when present, converted by Html.toHtml. withColor sets the highlight color, which must
 * be a string Color.parseColor accepts before toString runs on any article that has a subtitle.
 */
package app.article.list2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.galmefen.article_manager.ArticleInfo;

import java.util.List;

public final class ArticleHtmlBuilder implements HtmlBuilder {
    public List<ArticleInfo> articles;
    public String footer;
    public String header;
    public String highlightColor;

    @Override
    public final ArticleHtmlBuilder withColor(String str) {
        this.highlightColor = str;
        return this;
    }

    @Override
    public final String toString() {
        // The header is escaped with TextUtils.htmlEncode, and String.valueOf turns a null header
        // into the text "null".
        StringBuilder result = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body>")
                .append("<p>" + TextUtils.htmlEncode(String.valueOf(header)) + "</p>");

        SpannableStringBuilder articlesHTML = new SpannableStringBuilder();

        for (int i = 0, counts = articles.size(); i < counts; i++) {
            ArticleInfo article = articles.get(i);
            SpannableStringBuilder headword = new SpannableStringBuilder(article.getDisplayHeadword());
            String subTitle = article.subtitle;
            // Both indices stay -1 when there is no subtitle, so the span step below is skipped.
            int start = -1, end = -1;
            if (subTitle != null) {
                headword.append(" ");
                // start is taken after the space, so the space is not styled: headword "run" with
                // subtitle "verb" gives "run verb", start 4, end 8.
                start = headword.length();
                headword.append(subTitle);
                end = headword.length();
            }
            // The subtitle is shown after the headword in the highlight color and in italics
            if (start != -1 && end != -1) {
                headword.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                headword.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            articlesHTML.append("<p>");
            articlesHTML.append(Html.toHtml(headword));
            articlesHTML.append("</p>");
        }
        result.append(articlesHTML.toString());
        // Unlike the header, the footer is not escaped, so markup in it is interpreted by
        // fromHtml.
        result.append("<p>" + footer + "</p>");
        result.append("</body></html>");
        // Flag 0 is the legacy parsing mode, and toString keeps only the characters, so the color
        // and italic styling do not reach the returned string.
        Spanned html = Html.fromHtml(result.toString(), 0);
        return html.toString();
    }
}
