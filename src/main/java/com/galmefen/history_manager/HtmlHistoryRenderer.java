/*
 * Turns a list of articles into plain share text. The with-calls store a color, a header, the
 * article list and a footer. buildHtml wraps the header, one paragraph per article and the footer
 * in an HTML page. toString then parses that page back into plain text, so the color and italics
 * are dropped and the paragraphs become line breaks.
 */
package com.galmefen.history_manager;

import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.galmefen.article_manager.Article;

import java.util.List;

public class HtmlHistoryRenderer implements HistoryBuilder
{
    private List<Article> articles;
    private String footer;
    private String header;
    private int color;

    private String buildArticlesHtml()
    {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Requires withItems to have been called first; a null list makes size() throw.
        for (int i = 0; i < articles.size(); i++)
        {
            Article article = articles.get(i);
            SpannableStringBuilder headword = new SpannableStringBuilder(article.getDisplayTitle());
            int fromIndex = -1;
            int toIndex = -1;
            // For the title "run" and the path "verb", the headword becomes "run verb" and the
            // span range is 4 to 8, which covers only the path.
            if (article.getPath() != null)
            {
                headword.append(" ");
                fromIndex = headword.length();
                headword.append(article.getPath());
                toIndex = headword.length();
            }
            if (fromIndex != -1 && toIndex != -1)
            {
                applyStyle(headword, fromIndex, toIndex);
            }
            // Html.toHtml turns the styled headword into markup, so the path's color and italics
            // are kept inside the page.
            builder.append("<p>" + Html.toHtml(headword) + "</p>");
        }
        return builder.toString();
    }

    private void applyStyle(SpannableStringBuilder ssb, int fromIndex, int toIndex)
    {
        ssb.setSpan(new ForegroundColorSpan(color), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.ITALIC), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private String wrapParagraph(String value)
    {
        // String.valueOf turns a null header or footer into the text "null", and htmlEncode
        // escapes characters such as < and &.
        return "<p>" + TextUtils.htmlEncode(String.valueOf(value)) + "</p>";
    }

    @Override
    public HistoryBuilder withCount(int count)
    {
        // The value passed as count is used as the text color of the path.
        this.color = count;
        return this;
    }

    @Override
    public HistoryBuilder withQuery(String query)
    {
        this.header = query;
        return this;
    }

    @Override
    public HistoryBuilder withItems(List<Article> articles)
    {
        this.articles = articles;
        return this;
    }

    @Override
    public HistoryBuilder withKey(String key)
    {
        this.footer = key;
        return this;
    }

    @Override
    public String toString()
    {
        String html = buildHtml();
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // FROM_HTML_MODE_LEGACY is used from API 24 on, where the one-argument fromHtml is
            // deprecated.
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        else
        {
            result = Html.fromHtml(html);
        }
        return result.toString();
    }

    public String buildHtml()
    {
        return "<html><head><meta charset=\"UTF-8\"></head><body>" + wrapParagraph(header) + buildArticlesHtml() + wrapParagraph(footer) + "</body></html>";
    }
}
