package app.search.ui;

import app.search.model.ArticleItemList;

public final class ArticleListListener implements ResultAdapter.ItemClickListener {
    public final SearchFragment2 owner;

    public ArticleListListener(SearchFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSearchResult(ArticleItemList items) {
        SearchFragment2 fragment = owner;
        // The FTS tab position is saved even when items is null.
        fragment.selectedFtsTab = fragment.ftsAdapter.selectedPosition;
        if (items != null) {
            SearchResultAdapter adapter = fragment.resultsAdapter;
            // The selection is read from the data source before submitList replaces the list.
            adapter.selectedPosition = adapter.dataSource.getCurrentPosition();
            adapter.submitList(items);
            fragment.onInvalidate();
            fragment.ftsAdapter.f();
            // Unless needScrolling is set, the results list is reset to ListScrollState(0, 0).
            if (!fragment.needScrolling) {
                SearchFragment.scrollToPosition(fragment.resultsRecycler, new ListScrollState(0, 0));
            }
        }
    }
}
