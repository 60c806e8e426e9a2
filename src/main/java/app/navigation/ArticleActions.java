package app.navigation;

import android.content.Context;
import android.os.Bundle;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.article_manager.ArticleRef;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import screens.ScreenType;

import java.util.List;

/**
 * What a screen may ask of the navigation: open another screen, optionally with extras, and show
 * articles of its dictionary.
 */
public interface ArticleActions {

    Observable<Boolean> getState();

    /**
     * Opens the screen.
     */
    void post(ScreenType screen);

    /**
     * Opens the screen with the extras, which may be null.
     */
    void postEvent(ScreenType screen, Bundle extras);

    String getDictionaryName();

    PublishSubject getResultSubject();

    boolean showArticles(List<ArticleInfo> articles, int position, Context context);

    boolean showArticle(ArticleInfo article, Context context);

    boolean showArticleWithOptions(ArticleInfo article, ArticleRef ref, Context context);
}
