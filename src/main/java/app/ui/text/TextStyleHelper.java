/*
 * Helpers that turn theme colors into a highlight style and swap bold and italic style spans for
 * typefaces from bundled fonts.
 */
package app.ui.text;

import app.search.ui.HighlightStyle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galmefen.utils_slovoed.font.Font;
import com.galmefen.utils_slovoed.font.FontsUtils;
import com.galmefen.utils_slovoed.font.TypefaceSpan;

public final class TextStyleHelper {

    public static HighlightStyle createColorScheme(@NonNull Context context) {
        HighlightStyle.Builder builder = new HighlightStyle.Builder();
        Resources resources = context.getResources();
        // highlight colors given by resource id
        builder.font = "#" + Integer.toHexString(resources.getColor(2131099662, null));
        // Integer.toHexString drops leading zeros, so 0xFF112233 gives #ff112233 while 0x0F112233
        // gives a seven-digit #f112233.
        builder.color = "#" + Integer.toHexString(context.getResources().getColor(2131099665, null));
        return new HighlightStyle(builder);
    }

    public static void applyFontStyles(@NonNull TextView textView, @NonNull SpannableString spannableString) {
        // Fonts are looked up on every call; if either one is missing, no spans are added, but the
        // text is still set.
        Font regularItalic = FontsUtils.getFont(FontsUtils.FontType.SOURCE_SANS_PRO_ITALIC);
        Font regularSemibold = FontsUtils.getFont(FontsUtils.FontType.SOURCE_SANS_PRO_SEMIBOLD);
        int textLenght = spannableString.length();
        StyleSpan[] foundedSpans = spannableString.getSpans(0, textLenght, StyleSpan.class);
        if (foundedSpans != null && regularItalic != null && regularSemibold != null) {
            int spansCount = foundedSpans.length;
            int i = 0;
            while (i < spansCount) {
                TypefaceSpan typefaceSpan;
                StyleSpan styleSpan = foundedSpans[i];
                // Only plain BOLD and ITALIC are mapped, and BOLD_ITALIC and other styles are left
                // as they are. The original StyleSpan stays on the text next to the new typeface
                // span.
                if (styleSpan.getStyle() == Typeface.BOLD) {
                    typefaceSpan = new TypefaceSpan(regularSemibold.getTypeface());
                } else if (styleSpan.getStyle() == Typeface.ITALIC) {
                    typefaceSpan = new TypefaceSpan(regularItalic.getTypeface());
                } else {
                    i++;
                    continue;
                }
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the new span covers exactly the
                // style span's range and does not grow over text inserted at its edges.
                spannableString.setSpan(typefaceSpan, spannableString.getSpanStart(styleSpan), spannableString.getSpanEnd(styleSpan), 33);
                i++;
            }
        }
        textView.setText(spannableString);
    }
}
