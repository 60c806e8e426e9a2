/*
 * Runs one dictionary's search on a native dictionary and emits its hits as search results.
 * subscribe takes the params from the source task and opens the dictionary. It runs a full-text
 * search on each headword list, then walks each regular-search list and emits one derived task per
 * list holding the articles it could resolve. A cancelled source task, or a dictionary that fails
 * to open, emits no results, and onComplete follows whenever subscribe returns normally.
 */
package app.search2;

import android.content.Context;
import android.util.SparseArray;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ArticleItemFactory;
import com.galmefen.engine.nativewrapper.ListInfo;
import com.galmefen.engine.nativewrapper.ListType;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.engine.nativewrapper.VariantType;
import com.galmefen.engine.rx.Task;

import java.util.ArrayList;

import search.SearchOptions;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ArticleSearchTask implements ObservableOnSubscribe<Task<SearchResult>> {
    /**
     * Only Show variants are requested, so words gets one slot per variant index returned for this
     * mode.
     */
    public static final VariantType[] showModes = {VariantType.Show};
    public final Context context;
    public final Task<DictionarySearchParams> source;

    public ArticleSearchTask( Context context, Task<DictionarySearchParams> source ) {
        this.context = context;
        this.source = source;
    }

    @Override
    public final void subscribe( ObservableEmitter emitter ) {
        Task<DictionarySearchParams> task = this.source;
        if ( !task.state.isCancelled() ) {
            DictionarySearchParams searchParams = task.data;
            Dictionary dictionary = searchParams.dictionary;
            NativeDictionary nativeDictionary = NativeDictionary.open( this.context, dictionary, false, true );
            if ( nativeDictionary != null ) {
                // Run the full-text search on every headword list before reading the results
                SparseArray<ListInfo> lists = nativeDictionary.getLists( ListType.FullTextSearchHeadword );
                for ( int i = 0; i < lists.size(); i++ ) {
                    nativeDictionary.fullTextSearch( lists.keyAt( i ), searchParams.query, searchParams.searchMode, SearchOptions.Full );
                }
                SparseArray<ListInfo> regularLists = nativeDictionary.getLists( ListType.RegularSearch );
                for ( int i = 0; i < regularLists.size(); i++ ) {
                    int keyAt = regularLists.keyAt( i );
                    ListInfo listInfo = regularLists.valueAt( i );
                    // The list's current size bounds the loop below and presizes the result list;
                    // a size of zero still emits an empty result for this list.
                    int listCurrentSize = nativeDictionary.getListCurrentSize( keyAt );
                    ArrayList arrayList = new ArrayList( listCurrentSize );
                    int[] variants = listInfo.getVariantIndices( showModes );
                    String[] words = new String[variants.length];
                    // Filled by getRealWordLocation with the two ints passed on as the article's
                    // location, and reused for every index.
                    int[] location = new int[2];
                    int index = 0;
                    while ( true ) {
                        dictionary = searchParams.dictionary;
                        if ( index >= listCurrentSize ) {
                            break;
                        }
                        nativeDictionary.getWordByLocalIndex( keyAt, index, variants, words );
                        // Entries with no first word, or whose real location can't be resolved,
                        // are skipped, so the list may hold fewer items than listCurrentSize.
                        if ( words[0] != null && nativeDictionary.getRealWordLocation( keyAt, index, location ) ) {
                            arrayList.add( ArticleItemFactory.createNormal( dictionary.id, nativeDictionary, location[0], location[1], variants, words, null, null ) );
                        }
                        index++;
                    }
                    SearchResult searchResult = new SearchResult( dictionary.id, arrayList );
                    // One emission per regular list, derived from the source task rather than
                    // built fresh.
                    emitter.onNext( task.derive( searchResult ) );
                }
                // Closed only after every list is read, because createNormal is given this native
                // dictionary for each item.
                nativeDictionary.close();
            }
        }
        emitter.onComplete();
    }
}
