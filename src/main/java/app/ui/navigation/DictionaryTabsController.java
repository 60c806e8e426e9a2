/*
 * Keeps a TabLayout in step with the selected group of the article list, with one tab per article
 * in that group. The strip is shown only when the group holds more than one article. updateTabs
 * rebuilds the tabs, moves pageListener from the previous group to the current one, and hides the
 * soft keyboard. It runs on every refresh and on range insertions. tabListener turns a tap on a
 * tab into a new article position within the selected group and asks the presenter to open that
 * group. Both paths cast manager to ArticleSearchPresenter, whose articleList is tabGroups.
 */
package app.ui.navigation;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.material.tabs.TabLayout;
import com.galmefen.article_manager.ArticleController;
import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.article_manager.ArticleScreen;
import com.galmefen.article_manager.ArticleSearchPresenter;

import app.observable.SearchCollectionView;
import ranges.TextRange;
import util.SourceWrapper;

public final class DictionaryTabsController implements SearchCollectionView.RefreshListener, SearchCollectionView.ChangeListener {
    /**
     * The group that pageListener is attached to. It is kept so updateTabs can detach the listener
     * before moving it to another group.
     */
    public SearchCollectionView<ArticleInfo, TextRange> currentTab;
    public final ArticleController manager;
    /**
     * The presenter's articleList itself. Each element is a group of articles, and the list's
     * position marks the selected group.
     */
    public final SearchCollectionView<SearchCollectionView<ArticleInfo, TextRange>, Boolean> tabGroups;
    public final TabLayout tabLayout;
    public final ArticleScreen.HostHolder hostHolder;
    /**
     * A refresh of the current group only hides the soft input. The tabs are not rebuilt.
     */
    public final SearchCollectionView.RefreshListener pageListener = new SearchCollectionView.RefreshListener() {
        @Override
        public final void onRefresh() {
            ArticleScreen.HostHolder holder = DictionaryTabsController.this.hostHolder;
            ((ArticleControllerBase) holder.controller).setSoftInputVisible(false);
            // The activity is held weakly. If it is gone, only the controller's soft-input flag
            // changes.
            Activity activity = holder.activityRef.get();
            if (activity != null) {
                SourceWrapper.hideKeyboard(activity.getCurrentFocus());
            }
        }
    };
    public final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
        public final void onTabReselected(TabLayout.Tab tab) {
            ArticleController articleController = DictionaryTabsController.this.manager;
            int position = tab.getPosition();
            ArticleSearchPresenter articleSearchPresenter = (ArticleSearchPresenter) articleController;
            int selection = articleSearchPresenter.articleList.getPosition();
            SearchCollectionView<ArticleInfo, TextRange> item;
            // A selection outside the list, such as -1 when nothing is selected, leaves item null,
            // and the tap does nothing.
            if (selection >= 0 && selection < articleSearchPresenter.articleList.getCount()) {
                item = articleSearchPresenter.articleList.getItem(selection);
            } else {
                item = null;
            }
            if (item != null) {
                // The tab index is stored as the article position. This matches the article index
                // only while no null article was skipped during updateTabs.
                item.setPosition(position);
                articleSearchPresenter.openSelectedItem(item);
            }
        }

        @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
        public final void onTabSelected(TabLayout.Tab tab) {
            ArticleController articleController = DictionaryTabsController.this.manager;
            int position = tab.getPosition();
            ArticleSearchPresenter articleSearchPresenter = (ArticleSearchPresenter) articleController;
            int selection = articleSearchPresenter.articleList.getPosition();
            SearchCollectionView<ArticleInfo, TextRange> item;
            if (selection >= 0 && selection < articleSearchPresenter.articleList.getCount()) {
                item = articleSearchPresenter.articleList.getItem(selection);
            } else {
                item = null;
            }
            if (item != null) {
                item.setPosition(position);
                articleSearchPresenter.openSelectedItem(item);
            }
        }

        @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
        public final void onTabUnselected(TabLayout.Tab tab) {
        }
    };

    public DictionaryTabsController(TabLayout tabLayout, ArticleSearchPresenter articleSearchPresenter, ArticleScreen.HostHolder hostHolder) {
        this.tabLayout = tabLayout;
        this.manager = articleSearchPresenter;
        this.hostHolder = hostHolder;
        // Aliases the presenter's list, so its changes show up on the next updateTabs call.
        this.tabGroups = articleSearchPresenter.articleList;
    }

    public final void updateTabs() {
        int selection = this.tabGroups.getPosition();
        // With no selected group, the strip is hidden (8 is View.GONE). The listener and the
        // keyboard are left untouched.
        if (selection < 0 || selection >= this.tabGroups.getCount()) {
            this.tabLayout.setVisibility(8);
        } else {
            SearchCollectionView<ArticleInfo, TextRange> item = this.tabGroups.getItem(selection);
            // A group with zero or one article gets no tabs, but it still becomes currentTab
            // below.
            if (item == null || item.getCount() <= 1) {
                this.tabLayout.setVisibility(8);
            } else {
                TabLayout.OnTabSelectedListener listener = this.tabListener;
                // tabListener is taken out here and handed back to addOnTabSelectedListener() only after every tab is
                // built and the saved selection applied.
                this.tabLayout.removeOnTabSelectedListener(listener);
                // 0 is View.VISIBLE.
                this.tabLayout.setVisibility(0);
                this.tabLayout.removeAllTabs();
                int selectedTab = item.getPosition();
                for (int i2 = 0; i2 < item.getCount(); i2++) {
                    ArticleInfo item2 = item.getItem(i2);
                    // A null article gets no tab, so later tabs shift down. For example, if
                    // article 1 is null, article 2 becomes tab 1.
                    if (item2 != null) {
                        TabLayout.Tab tab = this.tabLayout.newTab();
                        String displayHeadword = item2.getDisplayHeadword();
                        tab.setText(displayHeadword);
                        this.tabLayout.addTab(tab);
                        // tabListener is detached at this point, so this selection does not call
                        // openSelectedItem.
                        if (i2 == selectedTab) {
                            tab.select();
                        }
                    }
                }
                this.tabLayout.addOnTabSelectedListener(listener);
            }
            // A null group keeps the previous currentTab and its listener.
            if (item != null) {
                SearchCollectionView<ArticleInfo, TextRange> searchCollectionView = this.currentTab;
                if (searchCollectionView != null) {
                    // Detaching first keeps pageListener on one group only. Otherwise refreshes of
                    // the old group would still reach it.
                    searchCollectionView.removeListener(this.pageListener);
                }
                this.currentTab = item;
                item.addListener(this.pageListener);
            }
            ArticleScreen.HostHolder holder = this.hostHolder;
            ((ArticleControllerBase) holder.controller).setSoftInputVisible(false);
            Activity activity = holder.activityRef.get();
            if (activity != null) {
                SourceWrapper.hideKeyboard(activity.getCurrentFocus());
            }
        }
    }

    @Override // app.observable.SearchCollectionView.RefreshListener
    public final void onRefresh() {
        updateTabs();
    }

    @Override // app.observable.SearchCollectionView.ChangeListener
    public final void onRangeChanged(SearchCollectionView.ChangeType changeType, int i, int i2) {
        // Only insertions rebuild the tabs. Every other change type leaves them as they are.
        if (changeType.equals(SearchCollectionView.ChangeType.ITEM_RANGE_INSERTED)) {
            updateTabs();
        }
    }
}
