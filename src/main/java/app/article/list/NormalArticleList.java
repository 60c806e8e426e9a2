/*
 * Article list for main, additional and custom lists: getNativeList, which open calls, looks up
 * this list's info and its normal variant indices, and createItem builds each row from them.
 */
package app.article.list;

import com.galmefen.engine.nativewrapper.ListType;

import android.util.SparseArray;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.engine.nativewrapper.ArticleItemFactory;
import com.galmefen.engine.nativewrapper.ListInfo;

public final class NormalArticleList extends AbstractArticleList {
    /**
     * Sized to the normal variants and passed to every createItem call.
     */
    public final String[] variantValues = new String[ArticleItemFactory.NORMAL_VARIANTS.length];
    public int[] variantIndices;

    @Override
    public final ListInfo getNativeList() {
        SparseArray<ListInfo> lists = nativeDictionary.getLists(
                new ListType[]{ListType.Main, ListType.Additional, ListType.Custom});
        // Cleared first, so a list id with no info makes createItem return null.
        variantIndices = null;
        ListInfo listInfo = lists.get(listId);
        if (listInfo != null) {
            this.variantIndices = listInfo.getVariantIndices(ArticleItemFactory.NORMAL_VARIANTS);
        }
        return listInfo;
    }

    @Override
    public final ArticleInfo createItem(int i) {
        return variantIndices != null
                ? ArticleItemFactory.createNormal(dictionaryId, nativeDictionary,
                listId, i, variantIndices, variantValues, null, null)
                : null;
    }
}
