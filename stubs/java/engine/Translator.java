package engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.article_manager.IndexRange;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.engine.nativewrapper.ArticleItemFactory;
import com.galmefen.engine.nativewrapper.DictionaryData;
import com.galmefen.engine.nativewrapper.ListInfo;
import com.galmefen.engine.nativewrapper.ListType;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.engine.nativewrapper.NativeEngineWrapper;
import com.galmefen.engine.nativewrapper.NativeHandle;
import com.galmefen.engine.nativewrapper.VariantType;
import com.galmefen.native_engine.HtmlBuilderParams;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.observable.RangeList;
import app.observable.SearchCollectionView;
import finders.BlockSettings;
import search.ArticleListState;
import search.WordReferenceProvider;
import text.TextProvider;

/**
 * Stand-in for the native engine's article translator (the engine itself can't be had here). It
 * renders the articles of the dictionaries the dictionary manager knows with NativeDictionary, and
 * finds the articles they refer to. The listener hears of each rendered article on the main thread,
 * after translateNext has returned, as from the engine's own thread. Hideable blocks are an
 * article's "hide" lines, sound articles the rows whose article has a sound of the dictionary, and
 * pronunciation articles the rows of its PronunciationArticles lists (see DictionaryData).
 */
public class Translator implements WordReferenceProvider {
    /** At most this many headwords are listed per direction by getWordReferenceInList. */
    public static final int MAX_REFERENCES = 50;

    public final Context context;
    public final DownloadController dictionaryManager;
    public final NativeEngineWrapper engine = new NativeEngineWrapper();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public Translator(Context context, DownloadController dictionaryManager) {
        this.context = context;
        this.dictionaryManager = dictionaryManager;
    }

    /** The engine's handle of the dictionary, null when it is not known or can't be opened. */
    public NativeHandle open(Dictionary.DictionaryId dictionaryId) {
        Dictionary dictionary = dictionaryManager.findDictionary(dictionaryId);
        NativeDictionary opened = dictionary != null ? engine.getDictionary(context, dictionary, true) : null;
        return opened != null ? new NativeHandle(dictionaryId, opened) : null;
    }

    /** With no article, the previous one is rendered again. */
    @Override
    public boolean translateNext(ArticleInfo previous, ArticleInfo article, HtmlBuilderParams params,
                                 final BlockSettings.Listener listener) {
        final ArticleInfo target = article != null ? article : previous;
        final NativeHandle handle = target != null ? open(target.dictionaryId) : null;
        int position = handle != null ? handle.position(target) : -1;
        if (position < 0) {
            return false;
        }
        final String html = handle.dictionary.translate(target.articleId, position, params);
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onArticle(target, html, handle);
            }
        });
        return true;
    }

    /** Whether an article of the dictionary has a block the reader can hide. */
    @Override
    public boolean hasHideOrSwitchBlocks(Dictionary.DictionaryId dictionaryId) {
        NativeHandle handle = open(dictionaryId);
        if (handle != null) {
            for (DictionaryData.ListData list : handle.dictionary.data.lists) {
                for (DictionaryData.Node node : list.all) {
                    if (node.article != null && node.article.has("hide")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public ArticleInfo find(Dictionary.DictionaryId dictionaryId, int listIndex, String word, String pronunciation) {
        NativeHandle handle = open(dictionaryId);
        return handle != null ? handle.find(dictionaryId, listIndex, word, pronunciation) : null;
    }

    /** The entries of list listIndex whose headword is query. */
    @Override
    public ArticleInfo[] search(Dictionary.DictionaryId dictionaryId, String query, int listIndex) {
        ArticleInfo found = find(dictionaryId, listIndex, query, null);
        return found != null ? new ArticleInfo[]{found} : new ArticleInfo[0];
    }

    /** The article's nested entries that have a sound. */
    @Override
    public ArticleInfo[] getSoundArticles(Dictionary.DictionaryId dictionaryId, ArticleInfo article) {
        NativeHandle handle = article != null ? open(dictionaryId) : null;
        DictionaryData.ListData list = handle != null ? handle.dictionary.data.list(article.articleId) : null;
        ArrayList<ArticleInfo> found = new ArrayList<>();
        int index;
        try {
            index = Integer.parseInt(article.articleKey);
        } catch (RuntimeException e) {
            index = -1;
        }
        if (list != null && index >= 0 && index < list.all.size()) {
            for (DictionaryData.Node child : list.all.get(index).children) {
                ArticleInfo sound = hasSound(handle, child) ? articleOf(handle, child) : null;
                if (sound != null) {
                    found.add(sound);
                }
            }
        }
        return found.toArray(new ArticleInfo[0]);
    }

    /** The entry named sourceId in a main list of the language whose article has a sound. */
    @Override
    public ArticleInfo findSoundArticle(Dictionary.DictionaryId dictionaryId, String sourceId, int language) {
        return findIn(dictionaryId, ListType.Main, sourceId, language, true);
    }

    /** The pronunciation practice article of sourceId in the language. */
    @Override
    public ArticleInfo findPronunciationArticle(Dictionary.DictionaryId dictionaryId, String sourceId, int language) {
        return findIn(dictionaryId, ListType.PronunciationArticles, sourceId, language, false);
    }

    private ArticleInfo findIn(Dictionary.DictionaryId dictionaryId, ListType type, String word, int language, boolean withSound) {
        NativeHandle handle = word != null ? open(dictionaryId) : null;
        if (handle == null) {
            return null;
        }
        for (DictionaryData.ListData list : handle.dictionary.data.lists) {
            if (list.info.type != type || list.info.language != language) {
                continue;
            }
            for (DictionaryData.Node node : list.all) {
                if (word.equalsIgnoreCase(node.show()) && node.article != null && (!withSound || hasSound(handle, node))) {
                    return articleOf(handle, node);
                }
            }
        }
        return null;
    }

    private static boolean hasSound(NativeHandle handle, DictionaryData.Node node) {
        String sound = node.article != null && node.article.has("sound") ? node.article.get("sound").getAsString() : null;
        return sound != null && handle.dictionary.getSoundIndexByText(sound) >= 0;
    }

    private static ArticleInfo articleOf(NativeHandle handle, DictionaryData.Node node) {
        int position = handle.dictionary.resetList(node.list.info.id, node.globalIndex);
        return position < 0 ? null : ArticleItemFactory.createNormal(handle.dictionaryId, handle.dictionary, node.list.info.id, position, null);
    }

    /** The entry sourceId names in the main list of the other direction than directionCode. */
    @Override
    public ArticleInfo findTranslation(Dictionary.DictionaryId dictionaryId, String sourceId, int directionCode) {
        NativeHandle handle = sourceId != null ? open(dictionaryId) : null;
        if (handle == null) {
            return null;
        }
        SparseArray<ListInfo> lists = handle.dictionary.getLists(ListType.Main);
        for (int i = 0; i < lists.size(); i++) {
            if (lists.valueAt(i).language != directionCode) {
                ArticleInfo found = handle.find(dictionaryId, lists.keyAt(i), sourceId, null);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public ArticleInfo getTranslation(Dictionary.DictionaryId dictionaryId, String sourceId, int directionCode) {
        return findTranslation(dictionaryId, sourceId, directionCode);
    }

    /**
     * The places of headword (else of text) in the text of headword's article in the main list of
     * the language, as start and end pairs.
     */
    @Override
    public int[] findIndices(Dictionary.DictionaryId dictionaryId, List<IndexRange> links, String headword, String text, int language) {
        NativeHandle handle = headword != null ? open(dictionaryId) : null;
        ArticleInfo article = handle != null ? handle.findByDirection(dictionaryId, headword, language) : null;
        int position = article != null ? handle.position(article) : -1;
        if (position < 0) {
            return new int[0];
        }
        String page = handle.dictionary.translate(article.articleId, position, null);
        String plain = android.text.Html.fromHtml(page.substring(Math.max(page.indexOf("<body"), 0)), android.text.Html.FROM_HTML_MODE_LEGACY).toString();
        int[] found = NativeHandle.places(plain, headword);
        return found.length > 0 ? found : NativeHandle.places(plain, text);
    }

    /** The places of the headword in the title. */
    @Override
    public int[] findHighlights(Dictionary.DictionaryId dictionaryId, String articleKey, String title, String headword, int directionCode) {
        return NativeHandle.places(title, headword);
    }

    /**
     * One list per direction (the given one first) of the headwords starting with text; as the
     * engine hands its results, the lists arrive in it on the main thread after it is returned.
     */
    @Override
    public SearchCollectionView<SearchCollectionView<ArticleInfo, ArticleListState>, Boolean> getWordReferenceInList(
            Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction, String text, Collection<Dictionary.Direction> otherDirections) {
        final RangeList<SearchCollectionView<ArticleInfo, ArticleListState>, Boolean> lists = new RangeList<>();
        final ArrayList<SearchCollectionView<ArticleInfo, ArticleListState>> found = new ArrayList<>();
        ArrayList<Dictionary.Direction> directions = new ArrayList<>();
        directions.add(direction);
        directions.addAll(otherDirections);
        NativeHandle handle = open(dictionaryId);
        for (Dictionary.Direction each : directions) {
            RangeList<ArticleInfo, ArticleListState> words = new RangeList<>();
            ArticleListState state = new ArticleListState(each, TextProvider.EMPTY, false, Collections.emptyList(), Collections.emptyList());
            // Each direction's list is found for the whole query.
            state.length = text.length();
            words.setMetadata(state);
            words.append(handle != null ? startingWith(handle, each.getLanguageFrom(), text) : Collections.emptyList());
            words.setReady(true);
            found.add(words);
        }
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                lists.append(found);
                lists.setReady(true);
            }
        });
        return lists;
    }

    private static List<ArticleInfo> startingWith(NativeHandle handle, int language, String text) {
        ArrayList<ArticleInfo> found = new ArrayList<>();
        SparseArray<ListInfo> lists = handle.dictionary.getLists(ListType.Main);
        String prefix = text.toLowerCase(Locale.ROOT);
        for (int i = 0; i < lists.size(); i++) {
            if (lists.valueAt(i).language != language) {
                continue;
            }
            int listId = lists.keyAt(i);
            handle.dictionary.resetList(listId, new int[0], 0);
            int first = handle.dictionary.getWordByVariant(listId, false, new VariantType[]{VariantType.Show}, new String[]{text});
            for (int row = Math.max(first, 0); first >= 0 && row < handle.dictionary.getListCurrentSize(listId) && found.size() < MAX_REFERENCES; row++) {
                ArticleInfo article = ArticleItemFactory.createNormal(handle.dictionaryId, handle.dictionary, listId, row, text);
                if (article == null || article.headword == null || !article.headword.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                    break;
                }
                found.add(article);
            }
        }
        return found;
    }
}
