/*
 * Subclass that adds no behavior and passes the theme, view, text and controller straight to
 * SpannedTextBuilder.
 */
package app.ui.navigation;

import android.content.res.Resources;
import android.widget.TextView;

import com.galmefen.article_manager.ArticleController;

public class ThemedSpannedTextBuilder extends SpannedTextBuilder {
    public ThemedSpannedTextBuilder(Resources.Theme theme, TextView textView, String str, ArticleController articleController) {
        super(theme, textView, str, articleController);
    }
}
