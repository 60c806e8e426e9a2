/*
 * Gives the dictionary controller one array that joins the manager's dictionaries with the items
 * held by the catalog fragment's account controller. Each call rebuilds the array, so it reflects
 * both sources as they are at that moment.
 */
package app.async;

import androidx.fragment.app.FragmentActivity;

import com.galmefen.dictionary_manager.CatalogFragment;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryController;
import com.galmefen.dictionary_manager.DictionaryItem;
import com.galmefen.dictionary_manager.DictionaryManager;

import java.util.ArrayList;

public final class CombinedDictionarySource extends DictionaryController {
    public final CatalogFragment manager2;

    public CombinedDictionarySource(CatalogFragment catalogFragment, DictionaryManager dictionaryManager, FragmentActivity fragmentContext) {
        super(dictionaryManager, fragmentContext);
        this.manager2 = catalogFragment;
    }

    @Override
    public final DictionaryItem[] getDictionaryItems() {
        Dictionary[] dictionaries = this.manager.getDictionaries();
        ArrayList<DictionaryItem> items = this.manager2.accountController.getItems();
        // Manager dictionaries come first in their own order, then account items; e.g. 3
        // dictionaries and 2 items give a 5-slot array with the items at indexes 3 and 4.
        DictionaryItem[] dictionaryItemArr = new DictionaryItem[(dictionaries.length + items.size())];
        System.arraycopy(dictionaries, 0, dictionaryItemArr, 0, dictionaries.length);
        for (int i = 0; i < items.size(); i++) {
            dictionaryItemArr[dictionaries.length + i] = items.get(i);
        }
        return dictionaryItemArr;
    }
}
