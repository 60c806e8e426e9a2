package com.galmefen.history_manager;

import android.content.Context;
import android.util.Pair;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.article.list2.AddHistoryItemTask;
import app.article.list2.ArticleListView;
import app.article.list2.ClearHistoryCallback;
import app.article.list2.HistoryModel;
import app.article.list2.ReloadListener;
import app.article.list2.SettingsListener;
import app.article.list2.LoadHistoryCallback;
import app.article.list2.ReplaceHistoryTask;
import app.article.list2.ResetHistoryTask;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.article_manager.OnHistoryChangedListener;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.engine.SlovoedEngine;
import com.galmefen.history_manager.migration.HistoryMigrationManager;
import com.galmefen.native_engine.PersistentArticle;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * History manager backed by the Room "history" table. articles holds the shown articles, newest
 * first, and articleIds the row id of each; the database tasks run on the io scheduler under lock.
 * The old history moves into it through its migrations, whose callback it is.
 */
public class BaseDBHistoryManager extends HistoryModel implements HistoryMigrationManager.MigrationCallback,
        DownloadController.DictionaryChangeListener {
    public final Object lock = new Object();
    public final Context context;
    public HistoryDatabase database;
    public final HistoryLoadState loadState = new HistoryLoadState();
    /**
     * Reads the stored articles back when the history is restored.
     */
    public SlovoedEngine engine;
    /**
     * Emits TRUE when a clear has ended.
     */
    public final PublishSubject<Boolean> loadingState = PublishSubject.create();
    public final List<ArticleInfo> articles = new ArrayList<>();
    public final Map<ArticleInfo, Long> articleIds = new HashMap<>();
    public final List<OnHistoryChangedListener> listeners = new ArrayList<>();
    public boolean loading;
    /**
     * The list screens' callbacks; reload listeners hear history changes, settings listeners
     * changes of the loading flag.
     */
    public final List<HistoryModel.ModelCallback> callbacks = new ArrayList<>();
    /**
     * The list presenters by controller key; the start-up wiring registers them.
     */
    public final Map<String, ArticleListView> presenters = new HashMap<>();
    /**
     * The migrations of the old history; the start-up wiring hands them over.
     */
    public final List<HistoryMigrationManager> migrations = new ArrayList<>();
    /**
     * The migrations running, with the subscription to each one's result.
     */
    public final Map<HistoryMigrationManager, Disposable> runningMigrations = new HashMap<>();

    public static abstract class HistoryDatabase extends RoomDatabase {
        public abstract HistoryDataSource historyDao();
    }

    public interface HistoryDataSource {
        Flowable observeAll();

        int deleteItems(LinkedList<HistoryItem> items);

        Long[] insertItems(List<HistoryItem> items);

        Flowable observeItemsByDictId(String dictId);

        Flowable countItemsByDictId(String dictId);
    }

    /**
     * One row of the history table; id stays null until an insert returns it.
     */
    public static final class HistoryItem {
        public Long id;
        public String dictId;
        public Long time;
        public byte[] historyElement;

        public static HistoryItem fromArticle(ArticleInfo article, long time) {
            HistoryItem item = new HistoryItem();
            item.dictId = article.dictionaryId.toString();
            item.historyElement = article.imageBytes;
            item.time = time;
            return item;
        }

        /**
         * Keeps list order; the word list is not stored in history.
         */
        public static LinkedList toArticles(List<HistoryItem> list) {
            LinkedList linkedList = new LinkedList();
            for (HistoryItem item : list) {
                linkedList.add(new PersistentArticle(item.dictId, item.historyElement, null));
            }
            return linkedList;
        }
    }

    /**
     * The items of a load in progress and the task loading them; the engine hands it the articles
     * read back from them.
     */
    public final class HistoryLoadState implements SlovoedEngine.ArticleItemsListener {
        public List<HistoryItem> items;
        public Disposable loadTask;

        /**
         * The articles come in the order of items, oldest first; each one still readable goes
         * below those shown in this run, newest first, with its row id.
         */
        @Override
        public void deserializeItems(Map<Serializable, ArticleInfo> deserialized) {
            List<ArticleInfo> read = new ArrayList<>(deserialized.values());
            for (int i = read.size() - 1; i >= 0; i--) {
                ArticleInfo article = read.get(i);
                if (article != null && !articles.contains(article)) {
                    articles.add(article);
                    setArticleId(article, items.get(i).id);
                }
            }
            notifyHistoryChanged();
        }

        @Override
        public void onLoadingChanged(boolean loading) {
            setLoading(loading);
        }
    }

    /**
     * Created once by ServiceRegistry as historyDbFactory; it has no members of its own.
     */
    public static final class HistoryDbHelper {
    }

    public BaseDBHistoryManager(Context context) {
        this.context = context;
    }

    /**
     * Reads the stored history into the list once, with the engine that reads its articles back,
     * and runs the migrations that the old history needs.
     */
    public final void restore(SlovoedEngine engine) {
        this.engine = engine;
        loadItems();
        runMigrations();
    }

    public final void loadItems() {
        ArticleItemsCallback callback = new ArticleItemsCallback(this);
        this.loadState.loadTask = callback;
        getItems(null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }

    /**
     * Runs each migration that needs it and is not running yet, as the favourites run theirs: its
     * result is subscribed before it is started, and lists the items it stored.
     */
    public final void runMigrations() {
        for (HistoryMigrationManager migration : this.migrations) {
            if (!this.runningMigrations.containsKey(migration) && migration.needsMigration()) {
                setLoading(true);
                this.runningMigrations.put(migration, migration.getMigrationResult().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> listMigratedItems(migration)));
                migration.migrate(this);
            }
        }
    }

    public final void listMigratedItems(HistoryMigrationManager migration) {
        this.runningMigrations.remove(migration).dispose();
        setLoading(!this.runningMigrations.isEmpty());
        loadItems();
    }

    /**
     * The per-dictionary migration needs the dictionaries loaded, and picks up those added later.
     */
    @Override
    public final void onDictionaryListChanged() {
        runMigrations();
    }

    // Opens the database again when it is missing or closed.
    public final HistoryDatabase getDatabase() {
        synchronized (this) {
            if (this.database == null || !this.database.isOpen()) {
                this.database = Room.databaseBuilder(this.context, HistoryDatabase.class, "history").build();
            }
            return this.database;
        }
    }

    public final void releaseDatabase(HistoryDatabase database) {
        if (database.isOpen()) {
            database.close();
        }
    }

    /**
     * Drops the row id known for the article; setArticleId gives it the new one.
     */
    public final void prepareArticle(ArticleInfo article) {
        synchronized (this.articleIds) {
            this.articleIds.remove(article);
        }
    }

    public final void setArticleId(ArticleInfo article, Long id) {
        synchronized (this.articleIds) {
            this.articleIds.put(article, id);
        }
    }

    public final void clearAll(HistoryDatabase database) {
        database.clearAllTables();
        synchronized (this.articleIds) {
            this.articleIds.clear();
        }
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
        for (HistoryModel.ModelCallback callback : new ArrayList<>(this.callbacks)) {
            if (callback instanceof SettingsListener) {
                ((SettingsListener) callback).onSettingsChanged();
            }
        }
    }

    public final boolean isLoading() {
        return this.loading;
    }

    public final void addListener(OnHistoryChangedListener listener) {
        this.listeners.add(listener);
    }

    public final void removeListener(OnHistoryChangedListener listener) {
        this.listeners.remove(listener);
    }

    public final void notifyHistoryChanged() {
        for (OnHistoryChangedListener listener : new ArrayList<>(this.listeners)) {
            listener.onHistoryChanged();
        }
        for (HistoryModel.ModelCallback callback : new ArrayList<>(this.callbacks)) {
            if (callback instanceof ReloadListener) {
                ((ReloadListener) callback).reload();
            }
        }
    }

    @Override
    public final List<ArticleInfo> getArticles() {
        return Collections.unmodifiableList(this.articles);
    }

    /**
     * The stored items of one dictionary, or of all with a null dictId, oldest first.
     */
    public final Flowable getItems(String dictId) {
        HistoryDataSource dao = getDatabase().historyDao();
        return dictId == null ? dao.observeAll() : dao.observeItemsByDictId(dictId);
    }

    /**
     * Puts the shown article first and stores a new row for it; a row it had before is deleted.
     */
    @Override
    public final boolean addArticle(ArticleInfo article) {
        LinkedList<HistoryItem> old = new LinkedList<>();
        Long oldId;
        synchronized (this.articleIds) {
            oldId = this.articleIds.get(article);
        }
        if (oldId != null) {
            HistoryItem item = new HistoryItem();
            item.id = oldId;
            old.add(item);
        }
        this.articles.remove(article);
        this.articles.add(0, article);
        setLoading(true);
        HistoryItem item = HistoryItem.fromArticle(article, System.currentTimeMillis());
        new CompletableFromAction(new ReplaceHistoryTask(this, old, new ArrayList<>()))
                .andThen(new CompletableFromAction(new AddHistoryItemTask(this, item, article)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadHistoryCallback(this));
        return true;
    }

    public final void removeArticles(List<ArticleInfo> removed) {
        LinkedList<HistoryItem> items = new LinkedList<>();
        synchronized (this.articleIds) {
            for (ArticleInfo article : removed) {
                Long id = this.articleIds.get(article);
                if (id != null) {
                    HistoryItem item = new HistoryItem();
                    item.id = id;
                    items.add(item);
                }
            }
        }
        this.articles.removeAll(removed);
        setLoading(true);
        new CompletableFromAction(new ReplaceHistoryTask(this, items, new ArrayList<>(removed)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadHistoryCallback(this));
    }

    public final void clear() {
        this.articles.clear();
        new CompletableFromAction(new ResetHistoryTask(this))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClearHistoryCallback(this));
    }

    /**
     * Stores the migrated articles with their times; any database failure becomes an IOException.
     */
    public final void addMigratedItems(LinkedList<Pair<Long, PersistentArticle>> items) throws IOException {
        ArrayList<HistoryItem> list = new ArrayList<>();
        for (Pair<Long, PersistentArticle> pair : items) {
            HistoryItem item = new HistoryItem();
            item.time = pair.first;
            item.dictId = pair.second.getTitle();
            item.historyElement = pair.second.getData();
            list.add(item);
        }
        synchronized (this.lock) {
            HistoryDatabase database = getDatabase();
            try {
                database.historyDao().insertItems(list);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException("Migrated history not saved");
            }
        }
    }

    @Override
    public final void addCallback(HistoryModel.ModelCallback modelCallback) {
        if (!this.callbacks.contains(modelCallback)) {
            this.callbacks.add(modelCallback);
        }
    }

    @Override
    public final void removeCallback(HistoryModel.ModelCallback modelCallback) {
        this.callbacks.remove(modelCallback);
    }

    /**
     * The ids of the dictionaries that have articles in the history, in history order.
     */
    @Override
    public final Single getSettings() {
        return Single.fromCallable(() -> {
            LinkedHashSet ids = new LinkedHashSet();
            for (ArticleInfo article : new ArrayList<>(this.articles)) {
                ids.add(article.dictionaryId);
            }
            return new ArrayList(ids);
        });
    }

    @Override
    public final PublishSubject getStorage() {
        return this.loadingState;
    }

    /**
     * The history needs no dictionary or licence: it is there wherever a context can open its
     * database.
     */
    @Override
    public final boolean isAvailable(Context context) {
        return context != null;
    }

    /**
     * The list screens read this as "still loading": they show their progress and offer no share
     * while it is true.
     */
    @Override
    public final boolean isEmpty() {
        return isLoading();
    }

    @Override
    public final boolean removeAll(LinkedList linkedList) {
        return removeItems(new ArrayList(linkedList));
    }

    /**
     * Removes the given articles that are in the history; false when none is.
     */
    @Override
    public final boolean removeItems(ArrayList arrayList) {
        ArrayList<ArticleInfo> present = new ArrayList<>();
        for (Object article : arrayList) {
            if (this.articles.contains(article)) {
                present.add((ArticleInfo) article);
            }
        }
        if (present.isEmpty()) {
            return false;
        }
        removeArticles(present);
        return true;
    }

    /**
     * The presenter registered for the controller key, attached to this history each time it is
     * handed out (the screen detaches it when it is hidden); null for an unknown key.
     */
    @Override
    public final ArticleListView getPresenter(String dictionaryId) {
        ArticleListView presenter = this.presenters.get(dictionaryId);
        if (presenter != null) {
            presenter.attach();
        }
        return presenter;
    }
}
