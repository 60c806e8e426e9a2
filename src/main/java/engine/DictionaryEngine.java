package engine;

import android.content.Context;
import android.util.SparseArray;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryEntry;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.engine.ExternalBasesHolder;
import com.galmefen.engine.nativewrapper.ListInfo;
import com.galmefen.engine.nativewrapper.ListType;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.engine.nativewrapper.NativeEngineWrapper;

import dictionary_host.DictionaryHost;
import resources.ResourceKey;
import tasks.TaskRunner;

/**
 * The app's side of the dictionary engine for the managers that need more than one dictionary:
 * it resolves the sound bases of articles and runs the sound tasks.
 */
public class DictionaryEngine implements DictionaryHost {
    public final Context context;
    public final DownloadController dictionaryManager;
    public final TaskRunner taskRunner = new TaskRunner();
    public final NativeEngineWrapper nativeEngine = new NativeEngineWrapper();

    public DictionaryEngine(Context context, DownloadController dictionaryManager) {
        this.context = context;
        this.dictionaryManager = dictionaryManager;
        taskRunner.init(context, dictionaryManager);
    }

    /**
     * The key of the base that holds the item's sound for the language (null: the dictionary's own
     * one), or null when the item names no base or its dictionary is not known. The base the
     * licence state chose is cached, so ExternalBasesHolder.get finds it by the key.
     */
    public ResourceKey getSoundBaseKey(ArticleInfo item, String language) {
        if (item.soundBaseId == null) {
            return null;
        }
        Dictionary dictionary = dictionaryManager.findDictionary(item.dictionaryId);
        if (dictionary == null) {
            return null;
        }
        ResourceKey key = new ResourceKey(item.dictionaryId, language);
        NativeDictionary base = NativeDictionary.open(context, dictionary, false, true);
        if (base == null) {
            return null;
        }
        // Put again when the licence state chose another file since.
        NativeDictionary cached = ExternalBasesHolder.get(key);
        if (cached == null || cached.data != base.data) {
            ExternalBasesHolder.put(key, base);
        }
        return key;
    }

    /**
     * The version of the engine, shown on the About page.
     */
    public EngineVersion getEngineVersion() {
        return nativeEngine;
    }

    /**
     * What the engine tells about the component's file, or null when the file can't be opened or
     * tells nothing.
     */
    public DictionaryInfo getDictionaryInfo(DictionaryEntry component) {
        NativeDictionary file = NativeDictionary.open(context, component);
        return file != null ? file.getInfo() : null;
    }

    /**
     * The number of entries at the top of the main lists of the word base the dictionary opens
     * with, as text.
     */
    public String getArticlesCount(Dictionary dictionary) {
        NativeDictionary file = NativeDictionary.open(context, dictionary, false, true);
        int count = 0;
        if (file != null) {
            SparseArray<ListInfo> lists = file.getLists(ListType.Main);
            for (int i = 0; i < lists.size(); i++) {
                count += file.getListCurrentSize(lists.keyAt(i));
            }
        }
        return String.valueOf(count);
    }
}
