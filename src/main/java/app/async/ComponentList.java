package app.async;

import java.util.ArrayList;
import java.util.List;

import components.DictionaryComponent;

public final class ComponentList extends ArrayList<DictionaryComponent> {

    public List selected;
    public List others;

    /**
     * The order is the given component first (when non-null), then every item of arrayList, then
     * arrayList2. selected and others are left null.
     */
    public ComponentList(DictionaryComponent component, ArrayList arrayList, ArrayList arrayList2) {
        if (component != null) {
            add(component);
        }
        addAll(arrayList);
        addAll(arrayList2);
    }
}
