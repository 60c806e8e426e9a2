/*
 * Forwards item clicks from NewsAdapter to NewsListFragment.openNewsItem, which marks the item
 * read and opens NewsItemActivity.
 */
package com.galmefen.news_manager;

final class NewsItemClickForwarder implements NewsAdapter.OnItemClickListener {
    private final NewsListFragment fragment;

    NewsItemClickForwarder(NewsListFragment newsListFragment) {
        this.fragment = newsListFragment;
    }

    @Override // com.galmefen.news_manager.NewsAdapter.OnItemClickListener
    public void onItemClick(NewsItem newsItem) {
        this.fragment.openNewsItem(newsItem);
    }
}
