/*
 * Stores a tree of favorite folders and the articles saved in them in a Room database with two
 * tables: one row per article per folder, and one row per folder. Folder rows are mirrored in
 * memory in `directories` and written back in bulk. Article rows are tied to their in-memory
 * ArticleInfo through `articleCache`. The public edit methods share one pattern. Each returns
 * early when `busy`, finds its node in `rootDirectory` and changes the in-memory tree. It then
 * queues database work on the io scheduler, observes the result on the main thread and brackets
 * the change with setLoading. syncDictionaries runs pending migrations from `managers` before it
 * starts a normal load.
 */
package com.galmefen.favorites_manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import app.ipc.RxAdapter;
import com.galmefen.analytics.Analytics;
import callbacks.ResultCallback;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.engine.SlovoedEngine;
import com.galmefen.native_engine.PersistentArticle;
import com.galmefen.settings_manager.BaseSettingsManager;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.utils_slovoed.directory.DirectoryNode;
import com.galmefen.word_of_day.WordOfDayTask;
import favorites.FavoriteEntry;
import favorites.ManagerBase;
import app.hint.HintRegistry;
import app.news.CallbackHandler;
import keys.ArticleKey;
import lombok.SneakyThrows;
import com.galmefen.dictionary_manager.DictionaryEntry;
import app.model.BaseItem;
import androidx.room.ColumnInfo;
import androidx.room.Dao;
import androidx.room.Database;
import androidx.room.Delete;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.PrimaryKey;
import androidx.room.Query;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import dictionary.selection.SelectionObserverBase;
import settings.SettingWriteException;
import settings.SettingsAccessException;
import app.ui3.AddFavoriteTask;
import app.ui3.FavoritesErrorHandler;
import app.ui3.FavoritesFolderFragment;
import tasks.FavoritesFolderTask;
import app.ui3.FavoritesLoadTask;
import app.ui3.FavoritesSorter;
import app.ui3.FavoritesUpdateTask;
import app.ui3.ReloadFavoritesTask;
import app.ui3.ReloadTask;
import app.ui3.ManagerTask;
import app.ui.ArticleController;
import app.ui.MultiTaskRunnable;

import java.io.IOException;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableObserveOn;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.single.SingleDoOnError;
import io.reactivex.internal.operators.single.SingleFromCallable;

/**
 * Implements ManagerBase.Callback so that migrating managers can be handed `this` in
 * syncDictionaries through managerBase2.migrate(this).
 */
public final class BaseDBFavoritesManager extends BaseFavoritesManager implements ManagerBase.Callback {
    /**
     * Raw list of DirectoryRecord mirroring the folders table. saveRootDirectories fills it from
     * the database, and addDirectory and saveDirectoryTree append to it. Records are identified by
     * parentPath together with directoryName, not by dbId.
     */
    public final ArrayList directories = new ArrayList<>();
    /**
     * The third constructor argument true makes iteration follow access order, so every get or put
     * moves that article to the end. Each article maps to its rows across folders. cacheArticle
     * and fromArticles keep at most one row per directory path in each list.
     */
    public final LinkedHashMap<ArticleInfo, List<FavoriteArticle>> articleCache = new LinkedHashMap<>(16, 0.75f, true);
    /**
     * Subscription to the latest migration stream, set in syncDictionaries. cancelLoading disposes
     * it and sets it to null.
     */
    public LambdaObserver loadDisposable;
    /**
     * Built lazily by getDatabase, which builds it again when it is null or reports closed.
     */
    public FavoritesDatabase database;

    /**
     * Version 1 schema with the two entity tables. exportSchema false means Room writes no schema
     * file. The converters class supplies the String[] and List<Pair> column types, which Room
     * cannot store directly.
     */
    @Database(entities = {FavoriteArticle.class, DirectoryRecord.class}, version = 1, exportSchema = false)
    @TypeConverters(FavoritesConverters.class)
    public static abstract class FavoritesDatabase extends RoomDatabase {
        // Room generates the implementation. Callers always reach it through getDatabase().
        public abstract FavoritesDao favoritesDao();
    }

    @Dao
    public interface FavoritesDao {
        /**
         * With REPLACE, a row whose _id already exists overwrites the stored row, and a row with a
         * null dbId gets a new generated id. The returned ids follow the order of the input list,
         * and persistItems relies on that to copy ids back by index.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        Long[] insertArticles(List<FavoriteArticle> list);

        /**
         * Returns every folder row. saveRootDirectories uses it to refresh `directories` so that
         * new records carry their generated _id.
         */
        @Query("SELECT * FROM folders")
        List<DirectoryRecord> getAllDirectories();

        /**
         * Counts folder rows whose stored dictIdList text matches the LIKE pattern passed in. Any
         * % wildcards must be part of the argument.
         */
        @Query("SELECT COUNT(*) FROM folders WHERE dictIdList LIKE :directoryPath")
        Integer countDirectories(String directoryPath);

        /**
         * Compares the concatenation of parentPath and name with the argument. This is the same
         * full path that loadChildDirectories builds as rootPath + directoryName. Returns the
         * number of rows deleted.
         */
        @Query("DELETE FROM folders WHERE parentPath || name = :directoryPath")
        Integer deleteDirectory(String directoryPath);

        /**
         * Same REPLACE rule as insertArticles. Records with a dbId update their row, and records
         * with a null dbId are inserted as new rows.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        Long[] insertDirectories(List<DirectoryRecord> list);

        /**
         * Newest rows first. The query only runs when the Single is subscribed.
         */
        @Query("SELECT * FROM favorites ORDER BY time DESC")
        Single<List<FavoriteArticle>> getAllArticlesObservable();

        /**
         * dictId holds the string form of a Dictionary.DictionaryId, as written by fromArticles.
         */
        @Query("SELECT COUNT(*) FROM favorites WHERE dictId = :dictId")
        int countByDictionary(String dictId);

        /**
         * Room matches the rows to delete by their _id primary key. The returned count says how
         * many rows really matched.
         */
        @Delete
        int deleteArticles(List<FavoriteArticle> list);

        /**
         * Used by FavoriteDirectory.loadItems. The time DESC order matters there, because the
         * equal-size branch of deserializeItems pairs rows with articles by position.
         */
        @Query("SELECT * FROM favorites WHERE path = :path ORDER BY time DESC")
        Single<List<FavoriteArticle>> getArticlesByPath(String path);
    }

    @Entity(tableName = "favorites")
    public static final class FavoriteArticle {
        /**
         * String form of the article's dictionary id. deserializeItems compares it with
         * Dictionary.id.toString() to decide which rows to write back.
         */
        @ColumnInfo(name = "dictId")
        public String dictId;
        /**
         * Full path of the owning folder, as returned by getPath() of the node.
         */
        @ColumnInfo(name = "path")
        public String directoryPath;
        /**
         * Serialized article bytes, stored in the historyElement column. deserializeItems compares
         * them with Arrays.equals and keys rows by new ArticleKey(articleBody).
         */
        @ColumnInfo(name = "historyElement")
        public byte[] articleBody;
        /**
         * Null until the row is inserted. persistItems and cacheArticle copy the generated id back
         * into the cached row.
         */
        @PrimaryKey(autoGenerate = true)
        @ColumnInfo(name = "_id")
        public Long dbId;
        /**
         * Copied from ArticleInfo.dictionaryNames when a row is created.
         */
        @ColumnInfo(name = "favoritesHighlight")
        public String[] wordList;
        /**
         * Milliseconds. It only drives the DESC ordering of the queries.
         */
        @ColumnInfo(name = "time")
        public Long timestamp;

        public static final class ArticleMarker {
        }

        // Reuses the cached entry of each article for the directory or creates a new one.
        public static LinkedList fromArticles(List articles, Map map, String str) {
            // The result has exactly one row per input article in input order, whether the row was
            // reused or created. persistItems and addArticle rely on that positional match.
            LinkedList linkedList = new LinkedList();
            // The time is read once so that each new row can be set just below the previous one.
            long jCurrentTimeMillis = System.currentTimeMillis();
            for (int i = 0; i < articles.size(); i++) {
                ArticleInfo article = (ArticleInfo) articles.get(i);
                ArrayList entries = new ArrayList();
                FavoriteArticle article2 = null;
                // A list already cached for the article is copied, so the lookup for this
                // directory runs over the copy, and the copy is put back at the end.
                if (map.get(article) != null) {
                    entries.addAll((Collection) map.get(article));
                    Iterator it = entries.iterator();
                    while (it.hasNext()) {
                        FavoriteArticle favoriteArticle = (FavoriteArticle) it.next();
                        if (favoriteArticle.directoryPath.equals(str)) {
                            article2 = favoriteArticle;
                            break;
                        }
                    }
                }
                // A new row has a null dbId, so an insert with REPLACE assigns a fresh _id.
                // Timestamps fall by the index: at time 1000, rows for three new articles get
                // 1000, 999 and 998, so time DESC returns them in input order.
                if (article2 == null) {
                    article2 = new FavoriteArticle();
                    article2.dictId = article.dictionaryId.toString();
                    article2.articleBody = article.imageBytes;
                    article2.timestamp = Long.valueOf(jCurrentTimeMillis - i);
                    article2.directoryPath = str;
                    article2.wordList = article.dictionaryNames;
                    entries.add(article2);
                }
                linkedList.add(article2);
                // Stores the list that now includes any new row. In the access-ordered cache, this
                // put also moves the article to the end.
                map.put(article, entries);
            }
            return linkedList;
        }

        /**
         * Keeps the order of the rows. Only dictId, body and word list are carried into each
         * PersistentArticle. dbId, path and timestamp are dropped, so the result cannot be matched
         * back to rows except by position or by body bytes.
         */
        public static LinkedList toPersistentArticles(List list) {
            LinkedList linkedList = new LinkedList();
            for (int i = 0; i < list.size(); i++) {
                FavoriteArticle favoriteArticle = (FavoriteArticle) list.get(i);
                linkedList.add(new PersistentArticle(favoriteArticle.dictId, favoriteArticle.articleBody, favoriteArticle.wordList));
            }
            return linkedList;
        }
    }

    @Entity(tableName = "folders")
    public static final class DirectoryRecord {
        @PrimaryKey(autoGenerate = true)
        @ColumnInfo(name = "_id")
        public Long dbId;
        @ColumnInfo(name = "name")
        public String directoryName;
        @ColumnInfo(name = "dictIdList")
        public List<Pair<String, Long>> dictIds;
        @ColumnInfo(name = "parentPath")
        public String parentPath;

        /**
         * Linear scan on the first element of each pair. The time values are ignored.
         */
        public final boolean containsDictionary(String dictionaryId) {
            Iterator<Pair<String, Long>> it = this.dictIds.iterator();
            while (it.hasNext()) {
                if (it.next().first.equals(dictionaryId)) {
                    return true;
                }
            }
            return false;
        }

        public static final class DictIdParser {
            /**
             * Parses text of the form id:time separated by commas. For example, "A:5,B:7" gives
             * [(A,5),(B,7)]. An element without a colon throws ArrayIndexOutOfBoundsException, and
             * a time that is not a number throws NumberFormatException.
             */
            public static ArrayList parseDictIds(String str) {
                ArrayList arrayList = new ArrayList(Arrays.asList(str.split(",")));
                ArrayList arrayList2 = new ArrayList();
                // The empty check is needed because "".split(",") yields one empty element, which
                // would fail at strArrSplit[1]. It comes after the split, which is harmless
                // because the split result goes unused on this path.
                if (str.isEmpty()) {
                    return arrayList2;
                }
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    String[] strArrSplit = ((String) it.next()).split(":");
                    arrayList2.add(new Pair(strArrSplit[0], Long.valueOf(Long.parseLong(strArrSplit[1]))));
                }
                return arrayList2;
            }
        }
    }

    public static final class FavoritesDbHelper {
    }

    /**
     * Passes every argument to the base class. No database work happens here, because getDatabase
     * builds the database on first use.
     */
    public BaseDBFavoritesManager(Context context, ArticleController articleController, SlovoedEngine slovoedEngine, SlovoedEngine slovoedEngine2, BaseSettingsManager settingsManager, ParagonDictionaryManager dictionaryManager, SelectionObserverBase selectionObserverBase, DictionarySoundManager dictionarySoundManager, HintRegistry hintRegistry, FavoritesSorter hintFilter, FavoritesFolderFragment hintCallback, Class cls, String defaultExportDir, int predefinedFavoritesId, LinkedList linkedList) {
        super(context, articleController, slovoedEngine, slovoedEngine2, settingsManager, dictionaryManager, selectionObserverBase, dictionarySoundManager, hintRegistry, hintFilter, hintCallback, cls, defaultExportDir, predefinedFavoritesId, linkedList);
    }

    /**
     * Collects the folder records of this node and all its descendants, deepest first, since the
     * children are handled before the node's own records. A record matches when its parentPath
     * equals the path of the node's parent and its name equals the node's name. The node must have
     * a parent. removeDictionary only calls this for nodes whose parent is a ManagerDirectory.
     */
    public final ArrayList getFavoritesForDirectory(DirectoryNode parent) {
        ArrayList list = new ArrayList();
        for (DirectoryNode child : (List<DirectoryNode>) parent.getChildList()) {
            list.addAll(getFavoritesForDirectory(child));
        }
        Iterator it = this.directories.iterator();
        while (it.hasNext()) {
            DirectoryRecord record = (DirectoryRecord) it.next();
            if (record.parentPath.equals(parent.getParent().getPath())) {
                if (record.directoryName.equals(parent.getName())) {
                    list.add(record);
                }
            }
        }
        return list;
    }

    /**
     * One pair per available dictionary, each stamped with the current time read separately.
     * addDirectory uses this when no single dictionary is given, so the folder applies to all
     * dictionaries.
     */
    public final ArrayList getDictionaryPairs() {
        ArrayList list = new ArrayList();
        Iterator it = this.dictionaryManager.getAvailableDictionaries().iterator();
        while (it.hasNext()) {
            Dictionary next = (Dictionary) it.next();
            list.add(new Pair(next.id.toString(), Long.valueOf(System.currentTimeMillis())));
        }
        return list;
    }

    /**
     * Rebuilds the persisted folder tree from `directories`. Records whose parentPath equals
     * rootPath become children here. The path of each child is rootPath + directoryName with
     * nothing inserted between them, and that path is used to find its own children. Each
     * FavoriteDirectory built here gets a null parent and no items.
     */
    public final LinkedList loadChildDirectories(String rootPath) {
        LinkedList linkedList = new LinkedList();
        Iterator it = this.directories.iterator();
        while (it.hasNext()) {
            DirectoryRecord record = (DirectoryRecord) it.next();
            if (record.parentPath.equals(rootPath)) {
                FavoriteDirectory directory = new FavoriteDirectory(null, record.directoryName, record.dictIds, loadChildDirectories(rootPath + record.directoryName));
                linkedList.add(new PersistentDirectory(directory));
            }
        }
        return linkedList;
    }

    // Opens the database again when it is missing or closed.
    public final FavoritesDatabase getDatabase() {
        FavoritesDatabase database;
        synchronized (this) {
            RoomDatabase current = this.database;
            if (current == null || !current.isOpen()) {
                // The new instance is assigned and returned inside the lock, so two threads cannot
                // each build their own.
                return this.database = Room.databaseBuilder(this.context, FavoritesDatabase.class, "favorites").build();
            }
            database = this.database;
        }
        return database;
    }

    /**
     * Does nothing when the flag is false. Otherwise it disposes the live migration subscription,
     * clears loading and calls syncDictionaries again. That call starts the next pending migration
     * or, when none is left, the normal load.
     */
    public final void cancelLoading(boolean needClearDictionaries) {
        if (needClearDictionaries) {
            LambdaObserver observerDisposable = this.loadDisposable;
            if (observerDisposable != null && !observerDisposable.isDisposed()) {
                DisposableHelper.dispose(this.loadDisposable);
            }
            this.loadDisposable = null;
            setLoading(false);
            syncDictionaries();
        }
    }

    /**
     * Records the row for an article in one directory. If the cached list already has a row for
     * that path, only its dbId is taken from the given row, and the given object is not stored.
     * For example, a cache of A → [row "/x", dbId null] and a call with a "/x" row of dbId 7
     * leaves one row whose dbId is 7. Otherwise the row is appended, or a new list is created for
     * the article.
     */
    public final void cacheArticle(ArticleInfo article, FavoriteArticle favoriteArticle, String directoryPath) {
        synchronized (this.articleCache) {
            if (this.articleCache.get(article) != null) {
                Iterator<FavoriteArticle> it = this.articleCache.get(article).iterator();
                while (it.hasNext()) {
                    FavoriteArticle next = it.next();
                    if (next.directoryPath.equals(directoryPath)) {
                        next.dbId = favoriteArticle.dbId;
                        return;
                    }
                }
                this.articleCache.get(article).add(favoriteArticle);
            } else {
                this.articleCache.put(article, new ArrayList<>(Collections.singletonList(favoriteArticle)));
            }
        }
    }

    /**
     * The in-memory list grows before the setting is written. A write failure is only printed, so
     * memory and the stored setting can then differ. The whole list, not just the new names, is
     * written.
     */
    public final void addPredefinedFavorites(List<String> favorites) {
        ArrayList<String> arrayList = this.predefinedFavorites;
        try {
            arrayList.addAll(favorites);
            this.settings.setSetting("LOAD_PREDEFINED_FAVORITES_KEY", arrayList.toArray(new String[0]), true);
        } catch (SettingWriteException | SettingsAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts migrated folders (favorites.DirectoryNode, a different type from the tree nodes
     * used elsewhere) and entries into rows. Folders are inserted before articles. The two inserts
     * are separate calls, so a failure in the second leaves the folders written. Any DAO failure
     * is printed and rethrown as an IOException without the cause attached.
     */
    public final void saveMigrationResult(ArrayList directories, ArrayList items) throws IOException {
        synchronized (this) {
            ArrayList<DirectoryRecord> arrayList = new ArrayList<>();
            for (favorites.DirectoryNode next : (ArrayList<favorites.DirectoryNode>) directories) {
                DirectoryRecord record = new DirectoryRecord();
                record.directoryName = next.name;
                record.dictIds = next.pairs;
                record.parentPath = next.path;
                arrayList.add(record);
            }
            ArrayList<FavoriteArticle> arrayList2 = new ArrayList<>();
            for (FavoriteEntry favoriteEntry : (ArrayList<FavoriteEntry>) items) {
                FavoriteArticle favoriteArticle = new FavoriteArticle();
                // The fields map across as title to dictId, path to directoryPath, data to
                // articleBody and tags to wordList.
                favoriteArticle.dictId = favoriteEntry.title;
                favoriteArticle.directoryPath = favoriteEntry.path;
                favoriteArticle.articleBody = favoriteEntry.data;
                favoriteArticle.timestamp = favoriteEntry.timestamp;
                favoriteArticle.wordList = favoriteEntry.tags;
                arrayList2.add(favoriteArticle);
            }
            FavoritesDatabase database = getDatabase();
            try {
                database.favoritesDao().insertDirectories(arrayList);
                database.favoritesDao().insertArticles(arrayList2);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException("Migration result not saved");
            }
        }
    }

    @SneakyThrows
    public final void saveRootDirectories() {
        FavoritesDatabase database = getDatabase();
        try {
            synchronized (this.directories) {
                database.favoritesDao().insertDirectories(this.directories);
                this.directories.clear();
                this.directories.addAll(database.favoritesDao().getAllDirectories());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException("saveRootDirectoryStructure not saved");
        }
    }

    /**
     * Acts only when the node is found, the manager is not busy and at least one listed article is
     * in the node. The rows are then built by fromArticles for the node's path and handed to
     * persistArticles before the articles leave the in-memory items. updateState gets true when
     * the node is the root.
     */
    public final void removeItemsFromDirectory(List list, DirectoryNode directory) {
        ManagerDirectory managerDirectoryFindNode = this.rootDirectory.findNode(directory);
        boolean z = false;
        if (managerDirectoryFindNode != null) {
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (managerDirectoryFindNode.hasItem((ArticleInfo) it.next())) {
                    z = true;
                    break;
                }
            }
        }
        // busy overrides the result of the scan, although the scan has already run.
        if (this.busy) {
            z = false;
        }
        if (z) {
            synchronized (this.articleCache) {
                setLoading(true);
                // Runs under the cache lock because fromArticles reads and replaces entries of
                // articleCache.
                persistArticles(FavoriteArticle.fromArticles(list, this.articleCache, managerDirectoryFindNode.getPath()));
                managerDirectoryFindNode.getMutableItems().removeAll(list);
                updateState(managerDirectoryFindNode.getParent() == null);
                setLoading(false);
            }
        }
    }

    @Override
    public final SingleFromCallable getWordOfDayObservable() {
        WordOfDayTask wordOfDayTask = new WordOfDayTask(2, this);
        return new SingleFromCallable<>(wordOfDayTask);
    }

    /**
     * Runs FavoritesUpdateTask with flag 1 on the io scheduler and reports to
     * FavoritesErrorHandler on the main thread. The method returns at once, so callers go on
     * changing the in-memory tree before the database write finishes. The body update in
     * deserializeItems passes flag 0 instead.
     */
    public final void persistArticles(AbstractList articles) {
        Completable task = new CompletableFromAction(new FavoritesUpdateTask(this, articles, 1)).subscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        new CompletableObserveOn(task, scheduler).subscribe(new FavoritesErrorHandler(this, 0));
    }

    /**
     * Pre-order walk. Each node's own items are handed to removeItemsFromDirectory before its
     * children are visited. removeDictionary calls this while the node is still attached, so that
     * findNode can still locate every node in the subtree.
     */
    public final void refreshDirectoryTree(DirectoryNode<ArticleInfo> directory) {
        removeItemsFromDirectory(directory.getItems(), directory);
        for (DirectoryNode<ArticleInfo> child : directory.getChildList()) {
            refreshDirectoryTree(child);
        }
    }

    /**
     * Tree node that fills its items from database rows selected by its own path. cachedArticles
     * holds the rows of the last non-empty load, in the time DESC order of the query, and
     * deserializeItems matches them to articles.
     */
    public final class FavoriteDirectory extends ManagerDirectory {
        public ArrayList cachedArticles;

        /**
         * Builds a node from the persisted structure. Items start empty and children are built
         * recursively with this node as their parent. The node itself may have a null parent, as
         * loadChildDirectories passes.
         */
        public FavoriteDirectory(ManagerDirectory managerDirectory, String str, List<Pair<String, Long>> pairs, List<PersistentDirectory> childList) {
            super(managerDirectory, str, pairs);
            this.mItems = new LinkedList<>();
            ArrayList arrayList = new ArrayList();
            for (PersistentDirectory persistentDirectory : childList) {
                arrayList.add(new FavoriteDirectory(this, persistentDirectory.getName(), persistentDirectory.getDictIds(), persistentDirectory.getChildDirectories()));
            }
            this.mChildList = arrayList;
        }

        /**
         * Deep-copies an existing node tree. Items go into a new LinkedList and each child becomes
         * a FavoriteDirectory, so the whole subtree can run loadItems and saveDirectoryTree.
         */
        public FavoriteDirectory(FavoriteDirectory parent, String str, List<Pair<String, Long>> pairs, List<DirectoryNode<ArticleInfo>> childList, List<ArticleInfo> items) {
            super(parent, str, pairs);
            LinkedList<ArticleInfo> linkedList = new LinkedList<>();
            this.mItems = linkedList;
            linkedList.addAll(items);
            ArrayList arrayList = new ArrayList();
            for (DirectoryNode<ArticleInfo> directoryNode : childList) {
                arrayList.add(new FavoriteDirectory(this, directoryNode.getName(), directoryNode.getListDictId(), directoryNode.getChildList(), directoryNode.getItems()));
            }
            this.mChildList = arrayList;
        }

        @Override
        public final void deserializeItems(Map<Serializable, ArticleInfo> items) {
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = this.cachedArticles;
            if (arrayList3 != null) {
                DirectoryNode parent = getParent();
                BaseDBFavoritesManager baseDBFavoritesManager = BaseDBFavoritesManager.this;
                // State is updated with the root flag before any items are merged.
                baseDBFavoritesManager.updateState(parent == null);
                // With equal sizes, the i-th key in the map's iteration order is paired with the
                // i-th cached row. For example, with three rows where entry 1 has a null article
                // and entry 2 is new with the same bytes, row 1 goes to arrayList, while row 2 is
                // added to items and cached but not queued as changed.
                if (items.size() == this.cachedArticles.size()) {
                    int i = 0;
                    for (Serializable obj : items.keySet()) {
                        ArticleInfo articleInfo = items.get(obj);
                        if (articleInfo == null || hasItem(articleInfo)) {
                            arrayList.add((FavoriteArticle) this.cachedArticles.get(i));
                        } else {
                            this.mItems.add(articleInfo);
                            if (!Arrays.equals(((FavoriteArticle) this.cachedArticles.get(i)).articleBody, articleInfo.imageBytes)) {
                                ((FavoriteArticle) this.cachedArticles.get(i)).articleBody = articleInfo.imageBytes;
                                arrayList2.add((FavoriteArticle) this.cachedArticles.get(i));
                            }
                            baseDBFavoritesManager.cacheArticle(articleInfo, (FavoriteArticle) this.cachedArticles.get(i), getPath());
                        }
                        i++;
                    }
                } else {
                    // With different sizes, rows are matched by ArticleKey of their body bytes.
                    // Rows with identical bodies collapse to one key and the later row wins. Only
                    // keys that are PersistentArticle instances take part, and a row whose key no
                    // article produced is not visited.
                    HashMap map = new HashMap();
                    Iterator it = this.cachedArticles.iterator();
                    while (it.hasNext()) {
                        FavoriteArticle favoriteArticle = (FavoriteArticle) it.next();
                        map.put(new ArticleKey(favoriteArticle.articleBody), favoriteArticle);
                    }
                    HashMap map2 = new HashMap();
                    for (Serializable serializable : items.keySet()) {
                        if (serializable instanceof PersistentArticle) {
                            ArticleInfo articleInfo2 = items.get(serializable);
                            map2.put(new ArticleKey(((PersistentArticle) serializable).getData()), articleInfo2);
                        }
                    }
                    for (ArticleKey articleKey : (Set<ArticleKey>) map2.keySet()) {
                        FavoriteArticle favoriteArticle2 = (FavoriteArticle) map.get(articleKey);
                        ArticleInfo articleInfo3 = (ArticleInfo) map2.get(articleKey);
                        if (articleInfo3 == null || favoriteArticle2 == null || hasItem(articleInfo3)) {
                            if (!arrayList.contains(favoriteArticle2)) {
                                arrayList.add(favoriteArticle2);
                            }
                        } else {
                            this.mItems.add(articleInfo3);
                            // Unlike the equal-size branch, the body is replaced without
                            // comparing, so every matched row is queued as changed.
                            favoriteArticle2.articleBody = articleInfo3.imageBytes;
                            arrayList2.add(favoriteArticle2);
                            baseDBFavoritesManager.cacheArticle(articleInfo3, favoriteArticle2, getPath());
                            // A matched row is taken out of arrayList in case an earlier key had
                            // placed it there.
                            arrayList.remove(favoriteArticle2);
                        }
                    }
                }
                // Before the dictionaries are initialised, both lists are dropped and nothing is
                // written.
                if (baseDBFavoritesManager.dictionaryManager.isDictionariesInit()) {
                    ArrayList<FavoriteArticle> arrayList4 = new ArrayList<>();
                    ArrayList<FavoriteArticle> arrayList5 = new ArrayList<>();
                    ParagonDictionaryManager dictionaryManagerApi = baseDBFavoritesManager.dictionaryManager;
                    DictionaryManager dictionaryPack = dictionaryManagerApi.getDictionaryPack(null);
                    for (Dictionary next : dictionaryManagerApi.getAvailableDictionaries()) {
                        // Ends with the last visible WORD_BASE component, or null when there is
                        // none, and that value is what isAvailable checks.
                        DictionaryEntry baseItem = null;
                        for (DictionaryEntry next2 : next.components) {
                            if (!next2.hidden && DictionaryEntry.EntryType.WORD_BASE.equals(next2.type)) {
                                baseItem = next2;
                            }
                        }
                        // Rows are kept only for dictionaries with full access whose base is
                        // available. They are matched by comparing dictId with id.toString().
                        if (next.state.isFullAccess() && dictionaryPack.isAvailable(baseItem)) {
                            Dictionary.DictionaryId dictionaryId = next.id;
                            Iterator it6 = arrayList.iterator();
                            while (it6.hasNext()) {
                                FavoriteArticle favoriteArticle3 = (FavoriteArticle) it6.next();
                                if (favoriteArticle3.dictId.equals(dictionaryId.toString())) {
                                    arrayList4.add(favoriteArticle3);
                                }
                            }
                            Iterator it7 = arrayList2.iterator();
                            while (it7.hasNext()) {
                                FavoriteArticle favoriteArticle4 = (FavoriteArticle) it7.next();
                                if (favoriteArticle4.dictId.equals(dictionaryId.toString())) {
                                    arrayList5.add(favoriteArticle4);
                                }
                            }
                        }
                    }
                    // Rows left without a fresh article go through persistArticles, flag 1.
                    if (arrayList4.size() != 0) {
                        baseDBFavoritesManager.persistArticles(arrayList4);
                    }
                    if (arrayList5.size() != 0) {
                        // Rows with a changed body go through FavoritesUpdateTask with flag 0 on
                        // io, and completion is observed on the main thread by ManagerTask.
                        Completable task = new CompletableFromAction(new FavoritesUpdateTask(baseDBFavoritesManager, arrayList5, 0)).subscribeOn(Schedulers.io());
                        Scheduler scheduler = AndroidSchedulers.mainThread();
                        new CompletableObserveOn(task, scheduler).subscribe(new ManagerTask(baseDBFavoritesManager, 0));
                    }
                }
            }
        }

        @Override
        public final void onLoadingChanged(boolean changed) {
            this.loaded = changed;
            BaseFavoritesManager baseFavoritesManager = BaseDBFavoritesManager.this;
            baseFavoritesManager.setLoading(baseFavoritesManager.rootDirectory.isLoaded());
            if (!baseFavoritesManager.rootDirectory.isLoaded()) {
                baseFavoritesManager.loadingSubject.onNext(Boolean.TRUE);
            }
            if (!changed) {
                new Handler().post(new MultiTaskRunnable(7, this));
            }
        }

        @Override
        public final void loadItems() {
            BaseDBFavoritesManager.this.getDatabase().favoritesDao().getArticlesByPath(getPath()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultCallback(2) {
                @Override
                public final void onSuccess(Object value) {
                    List value2 = (List) value;
                    // Conversion keeps the row order, so persistentArticles[i] comes from
                    // value2[i].
                    PersistentArticle[] persistentArticles = (PersistentArticle[]) FavoriteArticle.toPersistentArticles(value2).toArray(new PersistentArticle[0]);
                    // An empty result leaves cachedArticles and loaded unchanged, and finish()
                    // still runs.
                    if (persistentArticles.length != 0) {
                        BaseDBFavoritesManager baseDBFavoritesManager = BaseDBFavoritesManager.this;
                        baseDBFavoritesManager.setLoading(baseDBFavoritesManager.rootDirectory.isLoaded());
                        // cachedArticles is set before the rows go to articleHelper, because
                        // deserializeItems reads this list.
                        FavoriteDirectory.this.cachedArticles = new ArrayList<>(value2);
                        FavoriteDirectory.this.loaded = true;
                        baseDBFavoritesManager.articleHelper.deserializeArticleItems(persistentArticles, FavoriteDirectory.this, true);
                    }
                    finish();
                }
            });
            for (DirectoryNode<ArticleInfo> next : this.mChildList) {
                if (next instanceof ManagerDirectory) {
                    ((ManagerDirectory) next).loadItems();
                }
            }
        }

        @Override
        public final void addItemsToChildren(List<ArticleInfo> items) {
            if (this.mChildList.isEmpty() || items.isEmpty()) {
                return;
            }
            for (DirectoryNode<ArticleInfo> directoryNode : this.mChildList) {
                if (directoryNode instanceof FavoriteDirectory) {
                    for (ArticleInfo articleInfo : items) {
                        if (directoryNode.hasDictId(articleInfo.dictionaryId.toString())) {
                            ((FavoriteDirectory) directoryNode).mItems.add(articleInfo);
                        }
                    }
                    ((FavoriteDirectory) directoryNode).addItemsToChildren(items);
                }
            }
        }

        @Override
        public final void persistItems() {
            Long[] lArrInsertArticles;
            synchronized (BaseDBFavoritesManager.this.articleCache) {
                List items = getItems();
                FavoritesDatabase database = BaseDBFavoritesManager.this.getDatabase();
                LinkedList linkedListA = FavoriteArticle.fromArticles(items, BaseDBFavoritesManager.this.articleCache, getPath());
                lArrInsertArticles = database.favoritesDao().insertArticles(linkedListA);
                for (int i = 0; lArrInsertArticles.length > i; i++) {
                    ((FavoriteArticle) linkedListA.get(i)).dbId = lArrInsertArticles[i];
                    BaseDBFavoritesManager.this.cacheArticle((ArticleInfo) items.get(i), (FavoriteArticle) linkedListA.get(i), getPath());
                }
            }
        }

        /**
         * Persists this node's items, then finds or creates the DirectoryRecord of each child,
         * last child first. A match needs the same name and parent path, the last matching record
         * wins, and missing dictionary ids are appended with fresh times. New records have a null
         * dbId. Only `directories` changes here, and saveRootDirectories writes it to the
         * database.
         */
        public final void saveDirectoryTree() {
            persistItems();
            for (int size = getChildList().size() - 1; size >= 0; size--) {
                DirectoryRecord record = null;
                Iterator it = BaseDBFavoritesManager.this.directories.iterator();
                while (it.hasNext()) {
                    DirectoryRecord record2 = (DirectoryRecord) it.next();
                    if (record2.directoryName.equals(((DirectoryNode) getChildList().get(size)).getName())) {
                        if (record2.parentPath.equals(((DirectoryNode) getChildList().get(size)).getParent().getPath())) {
                            for (Pair pair : (List<Pair>) ((DirectoryNode) getChildList().get(size)).getListDictId()) {
                                if (!record2.containsDictionary((String) pair.first)) {
                                    record2.dictIds.add(new Pair((String) pair.first, Long.valueOf(System.currentTimeMillis())));
                                }
                            }
                            record = record2;
                        }
                    }
                }
                if (record == null) {
                    record = new DirectoryRecord();
                    record.directoryName = ((DirectoryNode) getChildList().get(size)).getName();
                    record.parentPath = ((DirectoryNode) getChildList().get(size)).getParent().getPath();
                    ArrayList arrayList = new ArrayList();
                    for (Pair pair2 : (List<Pair>) ((DirectoryNode) getChildList().get(size)).getListDictId()) {
                        arrayList.add(new Pair((String) pair2.first, Long.valueOf(System.currentTimeMillis())));
                    }
                    record.dictIds = arrayList;
                    BaseDBFavoritesManager.this.directories.add(record);
                }
                if (getChildList().get(size) instanceof FavoriteDirectory) {
                    ((FavoriteDirectory) getChildList().get(size)).saveDirectoryTree();
                }
            }
        }
    }

    @Override
    public final boolean addDirectory(DirectoryNode<ArticleInfo> directory, String name, String dictionaryId) {
        boolean busy = this.busy;
        boolean added = false;
        if (!busy) {
            ManagerDirectory parent = this.rootDirectory.findNode(directory);
            if (parent != null) {
                // The node and the record receive separate pair lists, each with its own
                // timestamps.
                DirectoryNode newDirectory = new ManagerDirectory(parent, name,
                        dictionaryId == null ? getDictionaryPairs()
                        : Collections.singletonList(new Pair<>(dictionaryId, Long.valueOf(System.currentTimeMillis()))));
                DirectoryNode<ArticleInfo> existing = parent.findDirectory(newDirectory.getPath());
                if (existing == null) {
                    parent.getMutableChildList().add(0, newDirectory);
                    DirectoryRecord record = new DirectoryRecord();
                    record.directoryName = name;
                    // parentPath comes from the argument node, which is how other code later looks
                    // up this record together with its name.
                    record.parentPath = directory.getPath();
                    record.dictIds = dictionaryId == null ? getDictionaryPairs()
                            : new ArrayList<Pair<String, Long>>(Collections.singletonList(new Pair<>(dictionaryId, Long.valueOf(System.currentTimeMillis()))));
                    this.directories.add(record);
                    added = true;
                } else if (!existing.hasDictId(dictionaryId)) {
                    // The directory already exists: add the missing dictionaries to it and to its record.
                    DirectoryRecord record = null;
                    for (DirectoryRecord candidate : (ArrayList<DirectoryRecord>) this.directories) {
                        if (candidate.parentPath.equals(directory.getPath()) && candidate.directoryName.equals(name)) {
                            record = candidate;
                            break;
                        }
                    }
                    // When no record matches, neither the node nor any record changes, yet added
                    // still becomes true.
                    if (record != null) {
                        if (dictionaryId == null) {
                            for (Pair pair : (ArrayList<Pair>) getDictionaryPairs()) {
                                if (!existing.hasDictId((String) pair.first)) {
                                    existing.addDictId(pair);
                                    record.dictIds.add(pair);
                                }
                            }
                        } else {
                            existing.addDictId(new Pair<>(dictionaryId, System.currentTimeMillis()));
                            record.dictIds.add(new Pair(dictionaryId, Long.valueOf(System.currentTimeMillis())));
                        }
                    }
                    added = true;
                }
            }
            if (added) {
                // ReloadTask runs on io with no observer callbacks. directorySubject gets the root
                // at once, without waiting for the task.
                ReloadTask reloadTask = new ReloadTask(this);
                new CompletableFromAction(reloadTask).subscribeOn(Schedulers.io()).subscribe();
                this.directorySubject.onNext(this.rootDirectory);
            }
        }
        return added;
    }

    @Override
    public final boolean addArticle(ArticleInfo article, DirectoryNode<ArticleInfo> directory) {
        final ManagerDirectory managerDirectoryFindNode = this.rootDirectory.findNode(directory);
        boolean zHasDictId = (this.busy || managerDirectoryFindNode == null || managerDirectoryFindNode.hasItem(article) || !managerDirectoryFindNode.hasDictId(article.dictionaryId.toString())) ? false : true;
        if (zHasDictId) {
            setLoading(true);
            FavoriteArticle favoriteArticle = (FavoriteArticle) FavoriteArticle.fromArticles(Collections.singletonList(article), this.articleCache, managerDirectoryFindNode.getPath()).get(0);
            ArticleInfo deserializedArticle = this.articleHelper.deserializeArticleItem((Serializable) FavoriteArticle.toPersistentArticles(Collections.singletonList(favoriteArticle)).get(0));
            AddFavoriteTask addFavoriteTask = new AddFavoriteTask(this, favoriteArticle, deserializedArticle, managerDirectoryFindNode);
            Completable task = new CompletableFromAction(addFavoriteTask).subscribeOn(Schedulers.io());
            Scheduler scheduler = AndroidSchedulers.mainThread();
            new CompletableObserveOn(task, scheduler).subscribe(new ResultCallback(0) {
                @Override
                public final void onComplete() {
                    finishUpdate();
                }

                @Override
                public final void onError(Throwable e) {
                    finishUpdate();
                }

                public final void finishUpdate() {
                    boolean z = managerDirectoryFindNode.getParent() == null;
                    BaseFavoritesManager baseFavoritesManager = BaseDBFavoritesManager.this;
                    baseFavoritesManager.updateState(z);
                    baseFavoritesManager.setLoading(false);
                }
            });
            Analytics.getInstance();
            new Bundle();
        }
        return zHasDictId;
    }

    // Moves the given articles to the end of the root list when any of them is not there yet.
    @Override
    public final boolean addArticles(ArrayList list) {
        Iterator it = list.iterator();
        boolean searchAvailableArticles = false;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            if (!this.rootDirectory.hasItem((ArticleInfo) it.next())) {
                searchAvailableArticles = true;
                break;
            }
        }
        if (this.busy) {
            searchAvailableArticles = false;
        }
        if (searchAvailableArticles) {
            setLoading(true);
            // removeAll followed by addAll moves articles already present to the end without
            // duplicating them. The children then receive the articles their dictionaries match.
            this.rootDirectory.getMutableItems().removeAll(list);
            this.rootDirectory.getMutableItems().addAll(list);
            this.rootDirectory.addItemsToChildren(list);
            ReloadFavoritesTask reloadFavoritesTask = new ReloadFavoritesTask(this);
            // The reload runs on the secondary worker; success is ignored and errors go to
            // Functions.ON_ERROR_MISSING.
            Single source = new SingleFromCallable<>(reloadFavoritesTask).subscribeOn(Schedulers.computation());
            RxAdapter rxAdapter = new RxAdapter(4);
            Single source1 = new SingleDoOnError<>(source, rxAdapter);
            Consumer onSuccess = Functions.emptyConsumer();
            Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
            source1.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
        }
        return searchAvailableArticles;
    }

    @Override
    public final boolean removeArticle(ArticleInfo article, DirectoryNode<ArticleInfo> directory) {
        ManagerDirectory managerDirectoryFindNode = this.rootDirectory.findNode(directory);
        boolean z = !this.busy && managerDirectoryFindNode != null && managerDirectoryFindNode.hasItem(article);
        if (z) {
            synchronized (this.articleCache) {
                setLoading(true);
                persistArticles(FavoriteArticle.fromArticles(Collections.singletonList(article), this.articleCache, managerDirectoryFindNode.getPath()));
                managerDirectoryFindNode.getMutableItems().remove(article);
                updateState(managerDirectoryFindNode.getParent() == null);
                setLoading(false);
            }
        }
        return z;
    }

    @Override
    public final boolean removeDictionary(DirectoryNode<ArticleInfo> directory, String dictionaryId) {
        if (this.busy) {
            return false;
        }
        ManagerDirectory managerDirectoryFindNode = this.rootDirectory.findNode(directory);
        if (managerDirectoryFindNode != null && (managerDirectoryFindNode.getParent() instanceof ManagerDirectory)) {
            if (dictionaryId != null && managerDirectoryFindNode.getListDictId().size() > 1 && managerDirectoryFindNode.hasDictId(dictionaryId)) {
                // Only the dictionary is removed, the directory stays.
                managerDirectoryFindNode.removeDictId(dictionaryId);
                // The record is found by parent path plus name. Only the first matching pair is
                // removed, and the break leaves the loop right after the remove.
                Iterator it = this.directories.iterator();
                while (it.hasNext()) {
                    DirectoryRecord directoryRecord = (DirectoryRecord) it.next();
                    if (directoryRecord.parentPath.equals(managerDirectoryFindNode.getParent().getPath())) {
                        if (directoryRecord.directoryName.equals(managerDirectoryFindNode.getName())) {
                            if (directoryRecord.containsDictionary(dictionaryId)) {
                                Iterator<Pair<String, Long>> it2 = directoryRecord.dictIds.iterator();
                                while (true) {
                                    if (!it2.hasNext()) {
                                        break;
                                    }
                                    Pair<String, Long> next = it2.next();
                                    if (next.first.equals(dictionaryId)) {
                                        directoryRecord.dictIds.remove(next);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                ReloadTask reloadTask = new ReloadTask(this);
                new CompletableFromAction(reloadTask).subscribeOn(Schedulers.io()).subscribe();
                // Runs backwards because the recursive call can detach a child from this list when
                // that child holds only this dictionary. Walking from the end keeps the remaining
                // indices valid.
                for (int i2 = managerDirectoryFindNode.getChildList().size() - 1; i2 >= 0; i2--) {
                    if (managerDirectoryFindNode.getChildList().get(i2).hasDictId(dictionaryId)) {
                        removeDictionary(managerDirectoryFindNode.getChildList().get(i2), dictionaryId);
                    }
                }
                // Articles of the removed dictionary leave this folder through the same path as
                // single removals.
                List items = managerDirectoryFindNode.getItems();
                ArrayList arrayList = new ArrayList();
                for (Object obj : items) {
                    if (((ArticleInfo) obj).dictionaryId.toString().equals(dictionaryId)) {
                        arrayList.add(obj);
                    }
                }
                removeItemsFromDirectory(arrayList, managerDirectoryFindNode);
                this.directorySubject.onNext(this.rootDirectory);
                return true;
            }
            // refreshDirectoryTree runs before the node is detached, because
            // removeItemsFromDirectory finds each node through rootDirectory.findNode. After
            // detaching, every lookup would return null and nothing would be persisted.
            refreshDirectoryTree(managerDirectoryFindNode);
            // The records of the whole subtree are collected before the folder task is queued on
            // io.
            ArrayList records = getFavoritesForDirectory(managerDirectoryFindNode);
            FavoritesDatabase database = getDatabase();
            FavoritesFolderTask folderTask = new FavoritesFolderTask(this, database, records);
            new CompletableFromAction(folderTask).subscribeOn(Schedulers.io()).subscribe();
            ((ManagerDirectory) managerDirectoryFindNode.getParent()).getMutableChildList().remove(managerDirectoryFindNode);
        }
        this.directorySubject.onNext(this.rootDirectory);
        return true;
    }

    @Override
    public final void syncDictionaries() {
        if (this.dictionaryManager.getAvailableDictionaries().size() == 0 || this.busy) {
            return;
        }
        Iterator it = this.managers.iterator();
        while (it.hasNext()) {
            ManagerBase managerBase = (ManagerBase) it.next();
            if (managerBase != null && managerBase.needsMigration()) {
                // Old favorites are migrated first; the sync runs again when loading is cancelled.
                Iterator it2 = this.managers.iterator();
                while (it2.hasNext()) {
                    ManagerBase managerBase2 = (ManagerBase) it2.next();
                    if (managerBase2 != null && managerBase2.needsMigration()) {
                        try {
                            setLoading(true);
                            // The observer is subscribed to the migration stream on the main
                            // thread before migrate is called.
                            Observable migrationStream = managerBase2.getMigrationResult().observeOn(AndroidSchedulers.mainThread());
                            CallbackHandler loadHistoryTask = new CallbackHandler(12, this);
                            RxAdapter rxAdapter = new RxAdapter(4);
                            LambdaObserver observerDisposable = new LambdaObserver<>(loadHistoryTask, rxAdapter, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                            migrationStream.subscribe(observerDisposable);
                            // Overwritten for each migrating manager, so cancelLoading can dispose
                            // only the last subscription.
                            this.loadDisposable = observerDisposable;
                            managerBase2.migrate(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Removing the failing manager through the iterator keeps the rerun
                            // started by cancelLoading from trying it again.
                            it2.remove();
                            cancelLoading(true);
                        }
                    }
                }
                return;
            }
        }
        // Without pending migrations the sync runs on the secondary worker; success is ignored and
        // errors go to Functions.ON_ERROR_MISSING.
        setLoading(true);
        FavoritesLoadTask syncFavoritesTask = new FavoritesLoadTask(this);
        Single source = new SingleFromCallable<>(syncFavoritesTask).subscribeOn(Schedulers.computation());
        RxAdapter rxAdapter = new RxAdapter(4);
        Single source1 = new SingleDoOnError<>(source, rxAdapter);
        Consumer onSuccess = Functions.emptyConsumer();
        Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
        source1.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
    }
}
