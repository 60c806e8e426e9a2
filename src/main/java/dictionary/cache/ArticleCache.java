/*
 * ArticleCache filled by a load observer: the cache holds a phantom reference to its observer,
 * while the observer reaches the cache only weakly, so the load chain never keeps the cache alive.
 * Each delivered task replaces the whole content with the loaded lists, in order.
 */
package dictionary.cache;

import app.observable.RangeList;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.engine.rx.Task;

import util.ref.Cleanable;
import util.ref.CleanablePhantomReference;

import java.lang.ref.WeakReference;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Holds the articles of all additional info lists of a dictionary.
 */
public final class ArticleCache extends RangeList<ArticleInfo, Void> {
    /**
     * Set and subscribed by DictionaryArticleLoader.openDictionary; its target is the observer the
     * load chain delivers to.
     */
    public CleanablePhantomReference<ArticleLoadObserver> loader = null;

    /**
     * <p>Reacts to task result of loader: clears the cache and appends the loaded lists.
     */
    public static final class ArticleLoadObserver implements io.reactivex.Observer<Task<ArticleLists>>, Cleanable {
        public final WeakReference<ArticleCache> owner;
        public Disposable subscription;

        public ArticleLoadObserver(ArticleCache owner_) {
            owner = new WeakReference<>(owner_);
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            subscription = disposable;
        }

        @Override
        public final void onNext(Task<ArticleLists> item) {
            ArticleCache lists = owner.get();
            if (lists != null) {
                lists.clear();
                for (List<ArticleInfo> list : item.data.lists) {
                    lists.append(list);
                }
                // DictionaryArticleLoader sets the ready flag to true when a task is emitted, and
                // it returns to false here once the lists are appended.
                lists.setReady(false);
            }
        }

        @Override
        public final void onComplete() {

        }

        @Override
        public final void onError(Throwable e) {

        }


        /*Cleanable*/

        @Override
        public final void cleanUp() {
            // A null subscription means onSubscribe never ran; disposing stops further deliveries
            // to this observer.
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
        }
    }
}
