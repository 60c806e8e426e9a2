/*
 * A list of dictionary entries made of an optional leading component followed by the contents of
 * two other lists, in that order.
 */
package app.async;

import java.util.ArrayList;
import java.util.List;

import com.galmefen.dictionary_manager.DictionaryEntry;

public final class ComponentList extends ArrayList<DictionaryEntry> {

    /**
     * The constructor never sets selected or others, so they stay null until assigned elsewhere.
     */
    public List selected;
    public List others;

    public ComponentList(DictionaryEntry component, ArrayList arrayList, ArrayList arrayList2) {
        if (component != null) {
            add(component);
        }
        // Both lists must be non-null, because ArrayList.addAll throws NullPointerException on
        // null. For example, a null component with lists [a] and [b, c] gives [a, b, c].
        addAll(arrayList);
        addAll(arrayList2);
    }
}
