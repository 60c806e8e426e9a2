/*
 * Value object for a dictionary list row: either a DICTIONARY_ITEM holding a Dictionary or a
 * RESTORE_PURCHASE holding a key, with the other field left null by the constructor.
 */
package app.ui;

import com.galmefen.dictionary_manager.Dictionary;

import java.util.Objects;

final public class DictionaryAction {
    public final DictionaryItemType type;
    public String key;
    public Dictionary dictionary;

    public DictionaryAction(Dictionary dictionary) {
        this.type = DictionaryItemType.DICTIONARY_ITEM;
        this.dictionary = dictionary;
    }

    public DictionaryAction(String key) {
        this.type = DictionaryItemType.RESTORE_PURCHASE;
        this.key = key;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Requires an exact class match, so a subclass instance never equals a DictionaryAction;
        // key and dictionary are compared null-safely.
        if (obj != null && this.getClass() == obj.getClass()) {
            DictionaryAction other = (DictionaryAction) obj;
            return this.type == other.type && Objects.equals(this.key, other.key) && Objects.equals(this.dictionary, other.dictionary);
        } else return false;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash, where a null key or dictionary contributes 0.
        int result = this.type.hashCode();
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (dictionary != null ? dictionary.hashCode() : 0);
        result = 31 * result + (dictionary != null ? dictionary.id.hashCode() : 0);
        return result;
    }
}
