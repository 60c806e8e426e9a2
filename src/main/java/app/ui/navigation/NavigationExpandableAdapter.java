/*
 * Abstract expandable-list adapter for the navigation drawer. Its groups come from a
 * NavigationItemList, currently a single Search item. Under the Search group sits one child row
 * backed by a DrawerDictionaryAdapter that lists the presenter's dictionaries. The constructor
 * builds that child adapter and then calls updateGroups. onNavigationChanged rebuilds the groups
 * and reloads the child adapter's dictionaries. Group and child ids are their indexes.
 */
package app.ui.navigation;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.galmefen.article_manager.ArticleController;
import com.galmefen.article_manager.ArticleSearchPresenter;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.navigation_manager.NavigationController2;
import com.galmefen.navigation_manager.NavigationItem;

import drawer.DrawerDictionaryAdapter;
import drawer.DrawerNavigationAdapter;
import drawer.NavigationItemList;
import screens.ScreenType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public abstract class NavigationExpandableAdapter extends BaseExpandableListAdapter implements NavigationController2.NavigationListener, DictionaryListAdapter.SectionListener {
    public WeakReference<View> anchorView = new WeakReference<>(null);
    public final ArticleController articleManager;
    /**
     * Group rows in display order. It stays null until updateGroups stores an array, and
     * getGroupCount treats null as zero groups.
     */
    public Object[] groups;
    /**
     * Once this is set, the Search group reports one child.
     */
    public DrawerDictionaryAdapter listAdapter;
    public final WeakHashMap<Integer, View> viewCache = new WeakHashMap<>();

    public NavigationExpandableAdapter(ArticleSearchPresenter articleSearchPresenter) {
        this.articleManager = articleSearchPresenter;
        // the child list adapter is built for the drawer subclass
        NavigationExpandableAdapter adapter = (DrawerNavigationAdapter) this;
        ArrayList<Dictionary> dictionaries = adapter.getDictionaries();
        DrawerDictionaryAdapter dictionaryAdapter = new DrawerDictionaryAdapter();
        dictionaryAdapter.items = new ArrayList<>();
        // The child adapter reports to this adapter as its SectionListener.
        dictionaryAdapter.listener = adapter;
        dictionaryAdapter.setItems(dictionaries);
        adapter.listAdapter = dictionaryAdapter;
        // Runs after listAdapter is set, so the child count is already 1 when the first
        // notifyDataSetChanged fires.
        updateGroups();
    }

    /**
     * Copies the presenter's dictionaryAdapter entries into a new list by index. An empty adapter
     * gives an empty list.
     */
    public final ArrayList<Dictionary> getDictionaries() {
        ArrayList<Dictionary> arrayList = new ArrayList<>();
        int i = 0;
        while (true) {
            ArticleSearchPresenter articleSearchPresenter = (ArticleSearchPresenter) this.articleManager;
            if (i < articleSearchPresenter.dictionaryAdapter.items.size()) {
                // Each entry must be a Dictionary, or the cast throws ClassCastException.
                arrayList.add((Dictionary) articleSearchPresenter.dictionaryAdapter.getItem(i));
                i++;
            } else {
                return arrayList;
            }
        }
    }

    public final void updateGroups() {
        NavigationItemList navigationItemList = new NavigationItemList();
        navigationItemList.add(new NavigationItem.SearchItem(2131820925, 2131230876, 2131230887, ScreenType.Search));
        // With no dictionaries, this returns before groups are replaced or listeners notified. The
        // earlier groups, or null on first use, stay in place.
        if (((ArticleSearchPresenter) this.articleManager).dictionaryAdapter.items.size() == 0) {
            return;
        }
        // The array is sized to the list, so a single Search item gives a groups array of length
        // 1.
        this.groups = new Object[navigationItemList.size()];
        navigationItemList.toArray(this.groups);
        notifyDataSetChanged();
    }

    @Override
    public final void onNavigationChanged() {
        // Groups refresh first. If there is no child adapter, only the groups refresh.
        updateGroups();
        DictionaryListAdapter dictionaryListAdapter = this.listAdapter;
        if (dictionaryListAdapter != null) {
            dictionaryListAdapter.setItems(getDictionaries());
            this.listAdapter.notifyDataSetChanged();
        }
    }

    @Override // android.widget.ExpandableListAdapter
    public final Object getChild(int i, int i2) {
        return null;
    }

    @Override // android.widget.ExpandableListAdapter
    public final long getChildId(int i, int i2) {
        return i2;
    }

    @Override // android.widget.ExpandableListAdapter
    public final int getChildrenCount(int i) {
        // For example, if group 0 is the Search item and listAdapter is set, this returns 1. Any
        // other group, or an index outside the groups (which getGroup returns as null), gives 0.
        Object group = getGroup(i);
        DictionaryListAdapter dictionaryListAdapter = null;
        if (group instanceof NavigationItem.SearchItem) {
            NavigationItem.SearchItem searchItem = (NavigationItem.SearchItem) group;
            ScreenType navigationItemType = searchItem.section;
            if (navigationItemType == ScreenType.Search) {
                dictionaryListAdapter = this.listAdapter;
            }
        }
        return dictionaryListAdapter != null ? 1 : 0;
    }

    @Override // android.widget.ExpandableListAdapter
    public final Object getGroup(int i) {
        if (i < 0 || i >= getGroupCount()) {
            return null;
        }
        return this.groups[i];
    }

    @Override // android.widget.ExpandableListAdapter
    public final int getGroupCount() {
        Object[] objArr = this.groups;
        if (objArr == null) {
            return 0;
        }
        return objArr.length;
    }

    @Override // android.widget.ExpandableListAdapter
    public final long getGroupId(int i) {
        return i;
    }

    @Override
    public final int getGroupType(int i) {
        // Reads groups directly, so unlike getGroup it needs a valid index and a non-null array.
        // NavigationItem groups give type 0, anything else gives 1.
        return this.groups[i] instanceof NavigationItem ? 0 : 1;
    }

    @Override
    public final int getGroupTypeCount() {
        return 1;
    }

    @Override // android.widget.ExpandableListAdapter
    public final boolean hasStableIds() {
        return true;
    }

    @Override // android.widget.ExpandableListAdapter
    public final boolean isChildSelectable(int i, int i2) {
        return false;
    }
}
