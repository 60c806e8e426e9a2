/*
 * Exposes a chosen set of positions within one native list as items, building each item on demand
 * from the stored variant indices and values; the count is the number of positions.
 */
package app.article.list;

import app.observable.Holder;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ArticleItemFactory;
import com.galmefen.engine.nativewrapper.NativeDictionary;

import java.util.List;

public final class IndexedArticleList extends Holder {
    public int[] variantIndices;
    public String[] variantValues;
    public List<Integer> positions;
    public NativeDictionary nativeDictionary;
    public Dictionary.DictionaryId dictionaryId;
    public int listId;

    @Override
    public final int getCount() {
        // positions must be set before the count is read, or this throws.
        return this.positions.size();
    }

    @Override
    public final Object getItem(int i) {
        // Without variant indices every item is null, although the count is still
        // positions.size().
        return this.variantIndices != null
                ? ArticleItemFactory.createNormal(this.dictionaryId, this.nativeDictionary, this.listId,
                this.positions.get(i).intValue(), this.variantIndices, this.variantValues, null, null)
                : null;
    }
}
