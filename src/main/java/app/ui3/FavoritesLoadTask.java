/*
 * Runs as a Callable that prepares each dictionary's favorites, then saves the root directories
 * and starts watching all articles. A dictionary whose id is in excludedDictionaryIds is skipped,
 * and one that already has favorites data in the database is registered as predefined at once.
 * Otherwise, when an article manager exists, two preload streams are subscribed without waiting
 * for them, and their observers are kept in manager.disposables.
 */
package app.ui3;


import app.ipc.RxAdapter;
import app.ui.XmlFavoritesMapper;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.favorites_manager.BaseDBFavoritesManager;
import com.galmefen.favorites_manager.WordOfDayConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;
import io.reactivex.Single;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;

public final class FavoritesLoadTask implements Callable
{
    public final BaseDBFavoritesManager manager;

    public FavoritesLoadTask(BaseDBFavoritesManager manager)
    {
        this.manager = manager;
    }

    public final Object call()
    {
        BaseDBFavoritesManager manager = this.manager;

        ArrayList<String> preloadedDictionaryNames = new ArrayList<>();
        DownloadController dictionaryManager = manager.dictionaryManager;

        for (Dictionary dict : dictionaryManager.getDictionaries())
        {
            Dictionary.DictionaryId id = dict.id;

            // Exclusion is an exact match against each of the excluded ids.
            if (!manager.excludedDictionaryIds.contains(id.toString()))
            {
                String dictionaryName = id.toString();

                // Data counts as present if directories match the id wrapped in % signs (for id
                // abc, "%abc%") or articles carry the dictionary's name; either check alone is
                // enough.
                boolean containsData = (0 < manager.getDatabase().favoritesDao().countDirectories("%" + dictionaryName + "%"))
                || (0 < manager.getDatabase().favoritesDao().countByDictionary(dictionaryName));

                if (containsData)
                {
                    manager.addPredefinedFavorites(Collections.singletonList(dictionaryName));
                }
                else if (null != manager.articleManager)
                {
                    // The XML preload goes through XmlFavoritesMapper; its success value is
                    // ignored and errors go to RxAdapter(8).
                    Single single1 = manager.articleManager.getXmlParsingPreloadFavorites(id);
                    single1 = new SingleMap(single1, new XmlFavoritesMapper(10, manager));
                    ConsumerSingleObserver observer1 = new ConsumerSingleObserver(Functions.emptyConsumer(), new RxAdapter(8));
                    single1.subscribe(observer1);
                    manager.disposables.add(observer1);

                    Single single2 = manager.articleManager.getPreloadedFavorites(id);
                    // FavoritesCollector adds this dictionary's id to preloadedDictionaryNames
                    // only when the preloaded favorites arrive.
                    single2 = new SingleDoOnSuccess(single2, new FavoritesCollector(manager, preloadedDictionaryNames, dict));
                    ConsumerSingleObserver observer2 = new ConsumerSingleObserver(Functions.emptyConsumer(), new RxAdapter(8));
                    single2.subscribe(observer2);
                    manager.disposables.add(observer2);
                }

            }

        }

        manager.addPredefinedFavorites(preloadedDictionaryNames);
        manager.saveRootDirectories();


        // With no dictionaries, no article observer is started. Otherwise the query runs on the io
        // scheduler and WordOfDayConsumer receives its results on the main thread.
        if (dictionaryManager.getDictionaries().size() != 0)
        {
            manager.disposables.add(manager.getDatabase().favoritesDao().getAllArticlesObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new WordOfDayConsumer(manager)));
        }

        return Boolean.TRUE;
    }
}
