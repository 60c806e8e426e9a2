/*
 * Renders a text into a TextView, with one tappable chip-styled span per article group in the
 * presenter's articleList. updateText formats the text with MessageFormatter. For each non-null
 * group it takes that group's TextRange in the formatted string and lays a
 * NinePatchReplacementSpan over it. The group at the list's position gets the selected color and
 * background, and the others get the default ones. A TabLinkSpan carrying the group index goes
 * over the same range. Colors, text size and backgrounds are read once, from the theme given to
 * the constructor.
 */
package app.ui.navigation;

import app.ipc.MessageFormatter;
import app.text.NinePatchReplacementSpan;

import android.content.res.Resources;
import android.graphics.drawable.NinePatchDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.galmefen.article_manager.ArticleController;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.article_manager.ArticleSearchPresenter;

import app.observable.SearchCollectionView;
import ranges.TextRange;
import res.ThemeHolder;

public class SpannedTextBuilder implements SearchCollectionView.ChangeListener, SearchCollectionView.RefreshListener {
    public NinePatchDrawable defaultBackground;
    public int defaultColor;
    public final ArticleController manager;
    public float textSize;
    public final TextView textView;
    /**
     * Source text for MessageFormatter. The group ranges index into the formatted result, not into
     * this string.
     */
    public final String text;
    public int selectedColor;
    public final Resources resources;
    public final SearchCollectionView<SearchCollectionView<ArticleInfo, TextRange>, Boolean> tabGroups;
    public NinePatchDrawable selectedBackground;

    public SpannedTextBuilder(Resources.Theme theme, TextView textView, String str, ArticleController articleController) {
        this.textView = textView;
        this.resources = textView.getResources();
        this.text = str;
        this.manager = articleController;
        this.tabGroups = ((ArticleSearchPresenter) articleController).articleList;
        ThreadLocal<TypedValue> typedValues = ThemeHolder.typedValueCache;
        this.selectedColor = this.resources.getColor(2131100296, theme);
        this.defaultColor = this.resources.getColor(2131100293, theme);
        this.textSize = this.resources.getDimension(2131165808);
        // Both drawables must be nine-patches, or the casts throw ClassCastException.
        this.defaultBackground = (NinePatchDrawable) this.resources.getDrawable(2131231019, theme);
        this.selectedBackground = (NinePatchDrawable) this.resources.getDrawable(2131231021, theme);
    }

    public final void updateText() {
        String format = MessageFormatter.format(new StringBuilder(), this.text, "\n ");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(format);
        int i = 0;
        while (true) {
            SearchCollectionView<SearchCollectionView<ArticleInfo, TextRange>, Boolean> searchCollectionView = this.tabGroups;
            if (i >= searchCollectionView.getCount()) {
                break;
            }
            SearchCollectionView<ArticleInfo, TextRange> item = searchCollectionView.getItem(i);
            if (item != null) {
                // Only the group at the list's position gets the selected style. A position of -1
                // leaves every chip in the default style.
                boolean selected = searchCollectionView.getPosition() == i;
                TextRange range = item.getRange();
                // The end is exclusive. For example, start 4 and length 3 cover characters 4 to 6.
                int end = range.getStart() + range.getLength();
                if (selected) {
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
                    // does not join the span.
                    spannableStringBuilder.setSpan(new NinePatchReplacementSpan(this.textSize, this.selectedColor, this.resources, this.selectedBackground), range.getStart(), end, 33);
                } else {
                    spannableStringBuilder.setSpan(new NinePatchReplacementSpan(this.textSize, this.defaultColor, this.resources, this.defaultBackground), range.getStart(), end, 33);
                }
                // Covers the same range as the chip, so a tap on the chip selects group i.
                spannableStringBuilder.setSpan(new TabLinkSpan(this, i), range.getStart(), end, 33);
            }
            i++;
        }
        // Shrinks the last character to 1% of its size. The formatted string must not be empty,
        // since the start would then be -1.
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.01f), format.length() - 1, format.length(), 33);
        this.textView.setText(spannableStringBuilder);
        // Hebrew and Arabic first characters switch the text to right-to-left
        char charAt = TextUtils.isEmpty(format) ? (char) 0 : format.charAt(0);
        // 1424 to 1791 is U+0590 to U+06FF. 4 is View.TEXT_DIRECTION_RTL and 3 is
        // TEXT_DIRECTION_LTR, so an empty string (char 0) reads left-to-right.
        this.textView.setTextDirection((charAt < 1424 || charAt > 1791) ? 3 : 4);
    }

    @Override // app.observable.SearchCollectionView.RefreshListener
    public final void onRefresh() {
        updateText();
    }

    @Override // app.observable.SearchCollectionView.ChangeListener
    public final void onRangeChanged(SearchCollectionView.ChangeType changeType, int i, int i2) {
        // Every change type rebuilds the whole text, whereas DictionaryTabsController reacts only
        // to insertions.
        updateText();
    }
}
