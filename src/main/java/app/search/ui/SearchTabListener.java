package app.search.ui;

import app.search.model.SearchType;

import com.google.android.material.tabs.TabLayout;

public final class SearchTabListener implements TabLayout.d_2 {
    public final SearchFragment2 owner;

    public SearchTabListener(SearchFragment2 owner) {
        this.owner = owner;
    }

    @Override // com.google.android.material.tabs.TabLayout.d_2
    public void a(TabLayout.f_2 tab) {
        // Callback a only reruns the search for the current mode.
        owner.searchForMode();
    }

    @Override // com.google.android.material.tabs.TabLayout.d_2
    public void b(TabLayout.f_2 tab) {
        SearchFragment2 fragment = owner;
        // Wildcard search only works on the first tab.
        if (SearchType.SEARCH_TYPE_WILD_CARD.equals(fragment.controller.getSearchType()) && fragment.tabLayout.getSelectedTabPosition() != 0) {
            fragment.tabLayout.h(0).a();
            fragment.tabLayout.l(0, true, true);
            return;
        }
        fragment.selectedTab = tab.e;
        SearchController controller = fragment.controller;
        // Only "SIMPLE" maps to simple search (null); any other tab tag, null included, gives FTS.
        SearchType searchType = "SIMPLE".equals(tab.a) ? null : SearchType.SEARCH_TYPE_FTS;
        // The type is set before searchForMode so the new search already uses it.
        controller.setSearchType(searchType);
        fragment.searchForMode();
        fragment.onPopupHidden();
    }
}
