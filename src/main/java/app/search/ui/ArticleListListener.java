/*
 * Receives a finished search result list, installs it in the fragment's results adapter, refreshes
 * the fragment and its full-text tab adapter, and scrolls the results back to the top unless the
 * fragment asked to keep its position.
 */
package app.search.ui;

import search.ArticleItemList;

public final class ArticleListListener implements ResultAdapter.ItemClickListener {
    public final SearchFragment2 owner;

    public ArticleListListener(SearchFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSearchResult(ArticleItemList items) {
        SearchFragment2 fragment = owner;
        // The selected full-text tab is recorded even when items is null, because this runs before
        // the null check that skips the rest.
        fragment.selectedFtsTab = fragment.ftsAdapter.selectedPosition;
        if (items != null) {
            SearchResultAdapter adapter = fragment.resultsAdapter;
            adapter.setCollection(items);
            fragment.onInvalidate();
            fragment.ftsAdapter.notifyDataSetChanged();
            // Unless needScrolling is set, the results list is reset to IntPair(0, 0).
            if (!fragment.needScrolling) {
                SearchFragment.scrollToPosition(fragment.resultsRecycler, new IntPair(0, 0));
            }
        }
    }
}
