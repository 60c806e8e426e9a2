/*
 * Final stage of the article pipeline: hands each loaded result to the callback stored in it and
 * skips results without an article. Subscription, error and completion events are ignored.
 */
package app.article;

import androidx.annotation.NonNull;

import com.galmefen.engine.nativewrapper.NativeArticleResolver;
import com.galmefen.engine.rx.Task;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class ArticleSubscriber implements Observer<Task<ArticleResult>> {
    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull Task<ArticleResult> task) {
        ArticleResult result = task.data;
        if (result.article != null) {
            // The cast holds because ArticleLoader stores only a NativeArticleResolver or null.
            NativeArticleResolver info = (NativeArticleResolver) result.info;
            result.key.onTranslated(result.article, result.translation, info);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
