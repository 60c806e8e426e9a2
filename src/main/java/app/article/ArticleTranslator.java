/*
 * Turns article requests into translated HTML through one RxJava chain that is built on the first
 * request and then reused. Each request becomes a task pushed into subject. TaskRegistrar cancels
 * any pending task for the same callback and records the new one, ArticleLoader finds the
 * dictionary and translates, and the result passes TaskFilter. TaskRemover then drops the
 * callback's entry, and ArticleSubscriber delivers the result. The tasks map is the state these
 * stages share and holds at most one task per callback.
 */
package app.article;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.galmefen.article_manager.ArticleConstants;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ArticleItemFactory;
import com.galmefen.engine.nativewrapper.NativeArticleResolver;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.engine.nativewrapper.ListInfo;
import com.galmefen.engine.nativewrapper.ListType;
import com.galmefen.engine.rx.NativeEngineHolder;
import com.galmefen.engine.rx.SchedulerTransformer;
import com.galmefen.engine.rx.Task;
import com.galmefen.engine.rx.TaskManager;
import com.galmefen.native_engine.HtmlBuilderParams;

import engine.Translation;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.subjects.PublishSubject;

public final class ArticleTranslator extends TaskManager<ArticleRequest> {

    /**
     * Entry point of the chain: emitTask pushes tasks here, and the chain built in requestArticle
     * subscribes to it.
     */
    @NonNull
    public final PublishSubject<Task<ArticleRequest>> subject = PublishSubject.create();
    /**
     * Latest task per callback. TaskRegistrar writes it, TaskRemover clears it, and
     * getCurrentTasks exposes it.
     */
    @NonNull
    public final HashMap<Translation.Callback, Task<ArticleRequest>> tasks = new HashMap<>();

    public NativeEngineHolder engine;
    /**
     * Null until the chain is built, and set to null again when an error ends the chain, so the
     * next request builds a new one.
     */
    public ArticleSubscriber subscription = null;

    public void requestArticle(
            @NonNull final Translation.Callback key,
            @NonNull final ArticleInfo article,
            @NonNull final HtmlBuilderParams params
    ) {
        assertInitCalled();

        // The native engine is created lazily on the first request and kept for later ones.
        if (engine == null) {
            engine = new NativeEngineHolder(applicationContext);
        }

        if (subscription == null) {
            SchedulerTransformer.Mode observe = SchedulerTransformer.Mode.Observe;
            SchedulerTransformer.SchedulerType compute = SchedulerTransformer.SchedulerType.Computation;
            // Both handlers wrap the looper of the calling thread. On a thread without a looper
            // both are null, so loading and delivery are not rescheduled and run on the thread
            // that emits.
            Looper computationLooper = Looper.myLooper();
            Handler computationHandler = computationLooper != null
                    ? new Handler(computationLooper)
                    : null;
            SchedulerTransformer.SchedulerType caller = SchedulerTransformer.SchedulerType.Caller;
            Looper callerLooper = Looper.myLooper();
            Handler observeHandler = callerLooper != null
                    ? new Handler(callerLooper)
                    : null;

            // Registration runs before any scheduler switch, so a newer request cancels the older
            // one as soon as it is emitted.
            Observable subscribe = subject.doOnNext(new TaskRegistrar());

            subscribe = computationHandler == null || computationHandler.getLooper() == null
                    ? subscribe
                    : observe.apply(subscribe, compute.createScheduler(computationHandler.getLooper()), -1L);

            subscribe = new ObservableMap<>(subscribe, new ArticleLoader());

            subscribe = observeHandler == null || observeHandler.getLooper() == null
                    ? subscribe
                    : observe.apply(subscribe, caller.createScheduler(observeHandler.getLooper()), -1L);

            // The filter and TaskRemover come after the switch to the caller's scheduler, so they
            // run on the delivery thread.
            subscribe = new ObservableFilter<>(subscribe, new TaskManager.TaskFilter())
                    .doOnNext(new TaskRemover());

            ArticleSubscriber subscription = new ArticleSubscriber();
            // A chain that a loader error has ended is built again by the next request.
            subscribe.doOnError(error -> this.subscription = null).subscribe(subscription);
            this.subscription = subscription;
        }
        // The current dictionary list is captured now, and ArticleLoader searches it rather than a
        // later list.
        emitNewTask(new ArticleRequest(key, article, dictionaryManager.getDictionaries(), params));
    }

    @Override
    public void emitTask(@NonNull Task<ArticleRequest> task) {
        subject.onNext(task);
    }

    @NonNull
    @Override
    public Collection<Task<ArticleRequest>> getCurrentTasks() {
        return tasks.values();
    }

    /**
     * Builds the ArticleInfo to translate. An interactive extra-info article that has a direction
     * and a source id is resolved through the resolver. Any other article is built from the
     * dictionary list that matches it, and additional info is checked first. For example, a popup
     * article that is not additional info reads ListType.PopupArticles.
     */
    public static ArticleInfo createArticleItem(
            final ArticleTranslator translator,
            final @NonNull ArticleInfo article,
            final @NonNull NativeArticleResolver resolver,
            final @NonNull NativeDictionary dictionary
    ) {
        if (ArticleConstants.SpecialAdditionalInteractiveInfo.equals(article.type) && article.direction != null && article.sourceId != null) {
            return resolver.resolve(article.dictionaryId, article.sourceId, article.direction.getCode());
        } else {
            SparseArray<ListInfo> list;
            if (article.isAdditionalInfo()) {
                list = dictionary.getLists(ListType.AdditionalInfo);
            } else if (ArticleConstants.PopupArticles.equals(article.type)) {
                list = dictionary.getLists(ListType.PopupArticles);
            } else if (ArticleConstants.MorphologyArticles.equals(article.type)) {
                list = dictionary.getLists(ListType.MorphologyArticles);
            } else {
                list = dictionary.getLists(ListType.Main);
            }
            // articleId must key an entry in the chosen list; otherwise SparseArray.get returns
            // null and the next call throws.
            ListInfo ListModel = list.get(article.articleId);
            int[] variants = ListModel.getVariantIndices(ArticleItemFactory.NORMAL_VARIANTS);
            String[] translations = new String[ArticleItemFactory.NORMAL_VARIANTS.length];
            // articleKey must parse as an int, or Integer.parseInt throws NumberFormatException.
            return ArticleItemFactory.createFromTranslate(
                    article.dictionaryId,
                    dictionary,
                    article.articleId,
                    dictionary.resetList(article.articleId, Integer.parseInt(article.articleKey)),
                    variants,
                    translations,
                    article.headword,
                    article.alternativeTitle,
                    article.pronunciation,
                    article.title,
                    article.links,
                    article.dictionaryNames);
        }
    }

    // #. Operators

    public final class TaskRegistrar implements Consumer<Task<ArticleRequest>> {
        @Override
        public void accept(Task<ArticleRequest> task) {
            Translation.Callback trackerId = task.data.key;
            // An earlier task for the same callback is cancelled. ArticleLoader checks that state,
            // so the older task skips translation if it has not got that far.
            Task<ArticleRequest> cancelled = tasks.get(trackerId);
            if (cancelled != null) {
                cancelled.cancel();
            }
            tasks.put(trackerId, task);
        }
    }

    public final class TaskRemover implements Consumer<Task<ArticleResult>> {
        @Override
        public void accept(Task<ArticleResult> task) {
            // Drops the callback's entry once its result reaches this stage, so getCurrentTasks
            // stops listing it.
            tasks.remove(task.data.key);
        }
    }

    public final class ArticleLoader implements Function<Task<ArticleRequest>, Task<ArticleResult>> {
        @Override
        public Task<ArticleResult> apply(Task<ArticleRequest> task) {
            ArticleResult result;
            ArticleRequest request = task.data;
            // Default result: the request's article with an empty translation and no resolver. It
            // is returned when the task is cancelled or when the dictionary, native dictionary or
            // article item is missing, and ArticleSubscriber still delivers it.
            result = new ArticleResult(request.key, request.article, "", null);

            if (!task.state.isCancelled() && request.article != null) {
                Dictionary dictionary = null;
                // The first dictionary whose id equals the article's dictionaryId wins.
                for (Dictionary d : request.dictionaries) {
                    if (request.article.dictionaryId.equals(d.id)) {
                        dictionary = d;
                        break;
                    }
                }
                if (dictionary != null) {
                    NativeDictionary nativeDictionary = engine.getDictionary(dictionary, true);
                    // Cancellation is checked again after getDictionary, so a task cancelled
                    // meanwhile skips translation.
                    if (!task.state.isCancelled() && nativeDictionary != null) {
                        // Resolving and translating hold the native dictionary's lock, so tasks
                        // using the same dictionary take turns.
                        synchronized (nativeDictionary) {
                            NativeArticleResolver info = new NativeArticleResolver(
                                    engine.nativeEngine,
                                    Collections.singletonMap(request.article.dictionaryId, nativeDictionary),
                                    request.dictionaries
                            );
                            ArticleInfo article = createArticleItem(ArticleTranslator.this, request.article, info, nativeDictionary);
                            if (article != null) {
                                // The list is reset from the built item's articleId and
                                // articleKey. For a resolved article these may differ from the
                                // request's.
                                String translation = nativeDictionary.translate(
                                        article.articleId,
                                        nativeDictionary.resetList(article.articleId, Integer.parseInt(article.articleKey)),
                                        request.params
                                );
                                result = new ArticleResult(
                                        request.key,
                                        article,
                                        translation,
                                        info
                                );
                            }
                        }
                    }
                }
            }
            return task.derive(result);
        }
    }
}
