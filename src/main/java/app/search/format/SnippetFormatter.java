/*
 * Builds a styled one-line snippet for a result row from an article's fields, using empty text for
 * a missing title, footer or subtitle.
 */
package app.search.format;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

import app.search.ui.HighlightStyle;

import com.galmefen.article_manager.ArticleInfo;

/**
 * The snippet of a result row: title, raised and smaller footer, then the subtitle in italics,
 * coloured with the style's colour when there is a style.
 */
public final class SnippetFormatter {
    private SnippetFormatter() {
    }

    public static SpannableString formatSnippet(ArticleInfo info, HighlightStyle style) {
        String title = info.alternativeTitle != null ? info.alternativeTitle : info.headword;
        String footer = info.footer != null ? info.footer : "";
        String subtitle = info.subtitle != null ? info.subtitle : "";
        SpannableString result = new SpannableString(new StringBuilder().append(title != null ? title : "").append(footer).append(" ").append(subtitle).append(" "));
        // Offsets follow the concatenation. Title "cat", footer "1" and subtitle "n." give "cat1
        // n. ", so the footer span runs from 3 to 4 and the subtitle span from 5 to 7; the +1
        // skips the space.
        int footerStart = title != null ? title.length() : 0;
        int subtitleStart = footerStart + footer.length() + 1;
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a span's edge is not styled.
        // With an empty footer, both footer spans cover nothing.
        result.setSpan(new SuperscriptSpan(), footerStart, footerStart + footer.length(), 33);
        result.setSpan(new RelativeSizeSpan(0.7f), footerStart, footerStart + footer.length(), 33);
        result.setSpan(new StyleSpan(2), subtitleStart, subtitleStart + subtitle.length(), 33);
        if (style != null) {
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse.
            result.setSpan(new ForegroundColorSpan(Color.parseColor(style.color)), subtitleStart, subtitleStart + subtitle.length(), 33);
        }
        return result;
    }
}
