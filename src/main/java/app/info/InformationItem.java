/*
 * Holds one entry of the information list: its type, optional text, and a dictionary id and
 * article that are set after construction. equals and hashCode cover all four fields, so
 * updateItems treats an item as changed when any of them differs.
 */
package app.info;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;

import java.util.Objects;

public final class InformationItem {
    public final InformationType type;
    public final String text;
    public Dictionary.DictionaryId dictionaryId;
    public ArticleInfo article;

    public InformationItem(InformationType informationType, String str) {
        this.type = informationType;
        this.text = str;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (InformationItem.class == obj.getClass()) {
            InformationItem informationItem = (InformationItem) obj;
            if (this.type == informationItem.type && Objects.equals(this.text, informationItem.text) && Objects.equals(this.dictionaryId, informationItem.dictionaryId) && Objects.equals(this.article, informationItem.article)) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // Combines type, text, dictionaryId and article with multiplier 31; the last two are
        // mutable, so changing them while the item is in a hash set changes its hash.
        return Objects.hashCode(this.article) + ((Objects.hashCode(this.dictionaryId) + ((Objects.hashCode(this.text) + (this.type.hashCode() * 31)) * 31)) * 31);
    }
}
