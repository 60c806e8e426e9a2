package app.article;

import androidx.annotation.NonNull;

import com.galmefen.engine.nativewrapper.NativeArticleResolver;
import com.galmefen.engine.rx.Task;

import v4.r_2;

public final class ArticleSubscriber implements r_2<Task<ArticleResult>> {
    @Override
    public void d(@NonNull x4.c_2 d) {
    }

    /**
     * Results without an article are dropped. Otherwise the request's callback receives the
     * article, its translation and the resolver.
     */
    @Override
    public void e(@NonNull Task<ArticleResult> task) {
        ArticleResult result = task.data;
        if (result.article != null) {
            NativeArticleResolver info = (NativeArticleResolver) result.info;
            result.key.onTranslated(result.article, result.translation, info);
        }
    }

    @Override
    public void b(Throwable e) {
    }

    @Override
    public void a() {
    }
}
