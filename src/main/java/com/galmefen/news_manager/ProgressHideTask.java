/*
 * Runnable that NewsListFragment.refreshNews posts with a delay to hide the fragment's progress
 * bar.
 */
package com.galmefen.news_manager;

final class ProgressHideTask implements Runnable {
    private final NewsListFragment fragment;

    ProgressHideTask(NewsListFragment newsListFragment) {
        this.fragment = newsListFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.fragment.hideProgress();
    }
}
