/*
 * Builds the list of information entries for the selected dictionary, keeps it current and handles
 * taps on its entries. load stores the requested types and their texts and turns them into items
 * through buildInfoItems and updateItems. When one dictionary is selected and ADDITIONAL_ARTICLES
 * is requested, load also attaches an ArticlesObserver to the engine's additional-articles view.
 * That observer later rebuilds the same list with one extra item per article. Every rebuild goes
 * through updateItems, which orders items by the map's keys and refills the shared list only when
 * its content differs.
 */
package app.info;


import app.ui.DispatchingCallback;

import navigation.NavigationBridge;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.article_manager.ArticleManager2;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.dictionary_manager.DictionaryManager2;
import com.galmefen.engine.SlovoedEngine;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.observable.RangeList;
import app.observable.SearchCollectionView;

public final class DictionaryInfoViewModel extends InformationViewModel implements DictionaryManager2.DictionaryChangeListener {
    public final DictionaryManager2 dictionaryManager;
    public final SlovoedEngine engine;
    public final NavigationBridge config;
    /**
     * The only list returned by load; it is cleared and refilled in place, so anyone holding the
     * returned reference sees later changes.
     */
    public final RangeList<InformationItem, Void> items;
    /**
     * Last map passed to load, whose key order sets the display order; null until the first load,
     * and while null updateItems produces an empty list.
     */
    public Map<InformationType, String> infoItems;
    public ArticlesObserver articlesObserver;

    /**
     * Subscribes to list and selection changes before any load, so callbacks can arrive while
     * infoItems is still null; onDictionaryListChanged checks for that.
     */
    public DictionaryInfoViewModel(InformationConfig informationConfig, ParagonDictionaryManager defaultDictionaryManager, SlovoedEngine engine) {
this.config = informationConfig;
this.dictionaryManager = defaultDictionaryManager;
        defaultDictionaryManager.addDictionaryListener(this);
        defaultDictionaryManager.selectionChanged.subscribe(new DispatchingCallback(26, this));
this.engine = engine;
this.items = new RangeList<>();
    }

    @Override
    @NonNull
    public final RangeList load(@NonNull Map map) {
this.infoItems = map;
// With all dictionaries selected, selectedId stays null, so ABOUT_DICTIONARY is hidden when
// ABOUT_APP is requested and no article observer is attached.
boolean isAllDictionariesSelected = dictionaryManager.isAllDictionariesSelected();
        Dictionary.DictionaryId selectedId = null;
        if (!isAllDictionariesSelected && dictionaryManager.getSelectedDictionaryAndDirection() != null) {
    selectedId = dictionaryManager.getSelectedDictionaryAndDirection().getDictionaryId();
}

        // Only plain text items come from this step; article items are added later, by the
        // observer's callback.
        updateItems(buildInfoItems(this.infoItems, selectedId));
        Dictionary.DictionaryId dictionaryId = selectedId;
    // The previous observer is detached before any new one is attached, so at most one article
    // view feeds the list. This happens even when no dictionary is selected, the new view is null
    // or ADDITIONAL_ARTICLES is not requested.
    ArticlesObserver articlesObserver2 = this.articlesObserver;
    if (articlesObserver2 != null) {
        articlesObserver2.articles.removeListener(articlesObserver2);
    }
// An observer is attached only when a dictionary is selected, the engine returns a view for it and
// the map requests ADDITIONAL_ARTICLES.
if (dictionaryId != null) {
    Map currentItems = this.infoItems;
    SearchCollectionView<ArticleInfo, Void> additionalArticlesView = engine.getAdditionalArticles(dictionaryId);
    if (additionalArticlesView != null) {
        InformationType additionalArticlesType = InformationType.ADDITIONAL_ARTICLES;
        if (currentItems.containsKey(additionalArticlesType)) {
            ArticlesObserver observer = new ArticlesObserver(additionalArticlesView, dictionaryId);
            this.articlesObserver = observer;
            additionalArticlesView.addListener(observer);
        }
    }
}
return this.items;
    }

    @Override
    public final void onItemClick(@NonNull FragmentActivity context, @NonNull InformationItem item) {
        Intent aboutDictionaryIntent;
        InformationConfig config = (InformationConfig) this.config;
        config.getClass();
// Branches follow the ordinal of item.type, so reordering the InformationType constants changes
// what a tap does. Cases 0, 1 and 5 start a stored intent and do nothing if it is null. Cases 2
// and 3 open the information controller, with and without the item's dictionary. Case 4 opens the
// item's article.
switch (item.type.ordinal()) {
    case 0:
        aboutDictionaryIntent = config.primaryIntent;
        if (aboutDictionaryIntent != null) {
            break;
        } else {
            return;
        }
    case 1:
        aboutDictionaryIntent = config.secondaryIntent;
        if (aboutDictionaryIntent != null) {
            break;
        } else {
            return;
        }
    case 2:
        config.shareHelper.launchController(context, config.informationAboutKey, item.dictionaryId);
        return;
    case 3:
        config.shareHelper.launchController(context, config.informationAboutKey, null);
        return;
    case 4:
        ArticleInfo articleInfo = item.article;
        if (articleInfo != null) {
            config.articleOpener.showArticle(articleInfo, null, config.oaldAdditionalInfoKey, context);
            return;
        }
        return;
    case 5:
        aboutDictionaryIntent = config.tertiaryIntent;
        if (aboutDictionaryIntent != null) {
            break;
        } else {
            return;
        }
    default:
        return;
}
        // Reached only by a break from cases 0, 1 or 5, and each of those has already checked the
        // intent for null.
        context.startActivity(aboutDictionaryIntent);
    }

    /**
     * Makes items in the map's key order and gives each one the passed dictionary id. Only the
     * five types in the set below produce items, so ADDITIONAL_ARTICLES is skipped here. For
     * example, keys ABOUT_APP and ABOUT_DICTIONARY give one item with a null id, and two items
     * with an id.
     */
    public static ArrayList buildInfoItems(Map map, Dictionary.DictionaryId dictionaryId) {
        InformationItem emptyToNull;
        ArrayList items = new ArrayList();
        for (InformationType type : (Set<InformationType>) map.keySet()) {
            boolean equals = InformationType.ABOUT_DICTIONARY.equals(type);
            // ABOUT_DICTIONARY is dropped only when there is no dictionary id and ABOUT_APP is
            // also requested; without ABOUT_APP it stays, even with a null id.
            if (!equals || dictionaryId != null || !map.containsKey(InformationType.ABOUT_APP)) {
                String str = (String) map.get(type);
                EnumSet of = EnumSet.of(InformationType.PRIVACY_POLICY, InformationType.EULA, InformationType.ABOUT_DICTIONARY, InformationType.RATE_APP, InformationType.ABOUT_APP);
                if (of.contains(type)) {
                    // A requested text type that maps to null aborts the whole build with
                    // IllegalArgumentException.
                    if (str == null) {
                        throw new IllegalArgumentException("Cant initialize information item (" + type + ") without text");
                    }
                    emptyToNull = new InformationItem(type, str);
                    emptyToNull.dictionaryId = dictionaryId;
                } else {
                    emptyToNull = null;
                }
                if (emptyToNull != null) {
                    items.add(emptyToNull);
                }
            }
        }
        return items;
    }

    /**
     * Orders the new items by the keys of infoItems and drops any item whose type is not a key.
     * Items of the same type keep their relative order. For example, keys ABOUT_APP then
     * ADDITIONAL_ARTICLES with items art1, art2, about give about, art1, art2.
     */
    public final void updateItems(ArrayList newItems) {
        ArrayList itemsWithOrder = new ArrayList(newItems);
        ArrayList orderedItems = new ArrayList();
        Map<InformationType, String> map = this.infoItems;
        if (map != null) {
            for (InformationType type : map.keySet()) {
                Iterator it = itemsWithOrder.iterator();
                while (it.hasNext()) {
                    InformationItem item = (InformationItem) it.next();
                    if (item.type.equals(type)) {
                        orderedItems.add(item);
                        it.remove();
                    }
                }
            }
        }
        // The list is refilled only when its size or some item differs by equals, so it is left
        // untouched when nothing changed.
        if (orderedItems.size() != this.items.getCount()) {
            this.items.clear();
            this.items.append(orderedItems);
            return;
        }
        // The sizes match here, so comparing position by position is enough, and the first
        // mismatch triggers a full refill.
        for (int position = 0; position < this.items.getCount(); position++) {
            if (!((InformationItem) orderedItems.get(position)).equals(this.items.getItem(position))) {
                this.items.clear();
                this.items.append(orderedItems);
                return;
            }
        }
    }

    @Override
    public final void onDictionaryListChanged() {
// Reloads with the last map so the selection and items follow the manager; nothing happens before
// the first load.
Map<InformationType, String> map = this.infoItems;
if (map != null) {
    load(map);
}
    }

    /**
     * Feeds one additional-articles view into the list and keeps the dictionary id it was attached
     * with, even if the selection changes before the next load.
     */
    public final class ArticlesObserver implements SearchCollectionView.ChangeListener {
        public final SearchCollectionView<ArticleInfo, Void> articles;
        public final Dictionary.DictionaryId dictionaryId;

        public ArticlesObserver(SearchCollectionView<ArticleInfo, Void> searchCollectionView, Dictionary.DictionaryId dictionaryId) {
this.articles = searchCollectionView;
this.dictionaryId = dictionaryId;
        }

    @Override
    public final void onRangeChanged(SearchCollectionView.ChangeType changeType, int positionStart, int itemCount) {
        // Changes that report no items are ignored; any other change rebuilds the whole list from
        // every article in the view.
        if (itemCount > 0) {
            ArrayList newItems = new ArrayList();
DictionaryInfoViewModel infoViewModel = DictionaryInfoViewModel.this;
Map<InformationType, String> currentItems = infoViewModel.infoItems;
if (currentItems != null) {
    // Base items use this observer's dictionary id; without a map they are left out.
    newItems.addAll(DictionaryInfoViewModel.buildInfoItems(currentItems, dictionaryId));
}
ArrayList additionalArticleItems = new ArrayList();
int index = 0;
while (true) {
    SearchCollectionView<ArticleInfo, Void> searchCollectionView = this.articles;
    if (index < searchCollectionView.getCount()) {
        ArticleInfo article = searchCollectionView.getItem(index);
        // Null entries are skipped; every other article becomes an ADDITIONAL_ARTICLES item with
        // null text, which buildInfoItems never creates.
        if (article != null) {
            InformationItem articleItem = new InformationItem(InformationType.ADDITIONAL_ARTICLES, null);
            articleItem.article = article;
            additionalArticleItems.add(articleItem);
        }
        index++;
    } else {
        // Articles are added after the base items, but updateItems moves them to where
        // ADDITIONAL_ARTICLES sits among the map keys.
        newItems.addAll(additionalArticleItems);
        infoViewModel.updateItems(newItems);
        return;
    }
}
        }
    }
}
}
