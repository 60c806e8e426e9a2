/*
 * Keeps the fragment's search mode in step with the selected tab: a tab tagged SIMPLE selects
 * simple search and any other tab full-text search, and each selection or reselection reruns the
 * search.
 */
package app.search.ui;

import com.galmefen.native_engine.SearchType;

import com.google.android.material.tabs.TabLayout;

public final class SearchTabListener implements TabLayout.OnTabSelectedListener {
    public final SearchFragment2 owner;

    public SearchTabListener(SearchFragment2 owner) {
        this.owner = owner;
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabReselected(TabLayout.Tab tab) {
        // onTabReselected only reruns the search for the current mode.
        owner.searchForMode();
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabSelected(TabLayout.Tab tab) {
        SearchFragment2 fragment = owner;
        // Wildcard search only works on the first tab.
        if (SearchType.SEARCH_TYPE_WILD_CARD.equals(fragment.controller.getSearchType()) && fragment.tabLayout.getSelectedTabPosition() != 0) {
            // Selecting tab 0 fires onTabSelected again, and that call passes this check because
            // the selected position is then 0.
            fragment.tabLayout.getTabAt(0).select();
            fragment.tabLayout.setScrollPosition(0, 0f, true, true);
            return;
        }
        fragment.selectedTab = tab.getPosition();
        SearchController controller = fragment.controller;
        SearchType searchType = "SIMPLE".equals(tab.getTag()) ? null : SearchType.SEARCH_TYPE_FTS;
        // The type is set before searchForMode so the rerun uses the new mode.
        controller.setSearchType(searchType);
        fragment.searchForMode();
        fragment.onPopupHidden();
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
