/*
 * Shows news items in a RecyclerView with an empty-state label, a progress bar, and an options
 * menu for marking all items read or refreshing. Data and user actions go through a
 * NewsController, and the controller calls onRefresh when content changes, which rebuilds the
 * adapter contents. onViewCreated, onStart, onResume and onPause all use the controller without
 * null checks, so NewsManagerHolder must hold a manager before the view is created.
 */
package com.galmefen.news_manager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.hint.HintType;
import com.galmefen.resources.R;
import com.galmefen.utils_slovoed_ui.ListDivider;
import com.galmefen.utils_slovoed_ui.dialogs.SimpleDialog;

/**
 * News list screen. It takes its controller from NewsManagerHolder when the view is created,
 * subscribes to refreshes in onResume() and unsubscribes in onPause().
 */
public class NewsListFragment extends androidx.fragment.app.Fragment implements NewsRefreshListener, SimpleDialog.Listener {
    private NewsAdapter adapter;
    private NewsController controller;
    private TextView emptyLabel;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;

    private void refreshNews() {
        // isNightMode returns the news-enabled flag. When enabled, an update check starts and the
        // spinner shows for up to 3500 ms, though onRefresh hides it earlier. When disabled and
        // the list already has items, a dialog says news is off. With an empty list the empty
        // label already carries that message, so nothing is shown.
        if (this.controller.isNightMode()) {
            this.controller.reload();
            this.progressBar.setVisibility(0);
            new Handler().postDelayed(new ProgressHideTask(this), 3500L);
        } else if (this.adapter.getItemCount() != 0) {
            SimpleDialog.show(this, "news_disabled_dialog_tag", null, getString(R.string.news_manager_ui_oald10_news_disabled), null, getString(R.string.utils_slovoed_ui_ok), null, null);
        }
    }

    @Override // com.galmefen.utils_slovoed_ui.dialogs.SimpleDialog.Listener
    public void onButtonClick(String str, int i, Bundle bundle) {
    }

    @Override // com.galmefen.utils_slovoed_ui.dialogs.SimpleDialog.Listener
    public void onDialogCreated(String str, Dialog dialog, Bundle bundle) {
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        this.controller.addListener(this);
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        this.controller.removeListener(this);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        // Each view creation looks the controller up again. NewsManagerImpl creates the
        // DEFAULT_CONTROLLER entry on the first request and returns the cached instance
        // afterwards.
        if (NewsManagerHolder.getManager() != null) {
            this.controller = NewsManagerHolder.getManager().getController("DEFAULT_CONTROLLER");
        }
        return layoutInflater.inflate(R.layout.news_list_view, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Retaining the instance keeps this fragment object and its fields across configuration
        // changes while its views are recreated.
        setRetainInstance(true);
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.news_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.list_news);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        this.emptyLabel = (TextView) view.findViewById(R.id.empty_label);
        // The controller set in onCreateView is already needed here, because setupRecyclerView
        // ends with updateViews.
        setupRecyclerView();
    }

    @Override // androidx.fragment.app.Fragment
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.read_all_news_action) {
            // The read-all action calls refresh, which marks every item read in the manager.
            this.controller.refresh();
            return true;
        } else if (menuItem.getItemId() == R.id.refresh_news_action) {
            refreshNews();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override // com.galmefen.news_manager.NewsRefreshListener
    public void onRefresh() {
        updateViews();
        // 8 is View.GONE, so the spinner disappears as soon as new content arrives, before the
        // delayed ProgressHideTask runs.
        this.progressBar.setVisibility(8);
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        // Runs on every start with no hint parameters. The controller forwards the call to its
        // analytics tracker when it has one.
        this.controller.handleAction(HintType.News, getFragmentManager(), null);
    }

    private void setupRecyclerView() {
        this.adapter = new NewsAdapter(getContext(), new NewsItemClickForwarder(this));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addItemDecoration(new ListDivider.Builder(getContext()).setInsets(16.0f, 0.0f).setColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.OALD10DividerColor)).build());
        updateViews();
    }

    private void updateViews() {
        // The adapter receives the fresh item list together with the minimum text size taken from
        // settings.
        this.adapter.setItems(this.controller.getItems(), this.controller.getTextSizeMin());
        // 0 is VISIBLE and 8 is GONE. For example, zero items hides the list and shows the label,
        // while three items show the list and hide the label.
        this.recyclerView.setVisibility(this.adapter.getItemCount() == 0 ? 8 : 0);
        this.emptyLabel.setVisibility(this.adapter.getItemCount() == 0 ? 0 : 8);
        // The label text follows the enabled flag: enabled gives the empty-list message, disabled
        // gives the news-disabled message.
        this.emptyLabel.setText(this.controller.isNightMode() ? R.string.news_manager_ui_oald10_empty_list : R.string.news_manager_ui_oald10_news_disabled);
    }

    /**
     * Run by ProgressHideTask 3500 ms after a refresh starts.
     */
    final void hideProgress() {
        this.progressBar.setVisibility(8);
    }

    final void openNewsItem(NewsItem newsItem) {
        // Marking the item first records it as the manager's last opened item before
        // NewsItemActivity starts.
        this.controller.markAsRead(newsItem);
        startActivity(new Intent(getContext(), NewsItemActivity.class));
    }
}
