/*
 * Base fragment for a list of history articles. It mirrors the state of an ArticleListView
 * presenter onto a RecyclerView, an empty-state label, a progress bar and the share and delete
 * menu items. On resume it takes the presenter from ControllerHolder's HistoryModel, refreshes the
 * views and registers itself as a callback; on pause it unregisters and detaches. The presenter
 * then drives the callback methods, and each re-reads its state from the presenter. Subclasses
 * supply the share and delete actions.
 */
package app.article.list2;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import events.EventBus;
import app.hint.HintType;
import app.news.CallbackHandler;
import com.galmefen.article_manager.ArticleInfo;
import dialogs.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public abstract class ArticleListFragment extends Fragment
    implements ClearListener,
        ConfirmListener,
        DismissListener,
        LoadingListener,
        StatusCallbacks,
        ResultCallbacks,
        DialogHelper.DialogListener {
  public HistoryAdapter adapter;
  public SimpleDateFormat dateFormat;
  public TextView emptyView;
  public ArticleListView presenter;
  public ProgressBar progressBar;
  public RecyclerView recyclerView;
  public SimpleDateFormat yearFormat;
  public MenuItem shareMenuItem;
  public MenuItem deleteMenuItem;

  /**
   * Null items and icons without a constant state are left alone. The icon is copied and mutated
   * before its alpha changes, so the dimming does not reach other users of the same drawable.
   * Enabled items get alpha 255 and disabled ones 66, about a quarter opacity.
   */
  public static void setMenuItemEnabled(MenuItem menuItem, boolean z) {
    if (menuItem != null && menuItem.getIcon().getConstantState() != null) {
      menuItem.setEnabled(z);
      menuItem.setIcon(menuItem.getIcon().getConstantState().newDrawable().mutate());
      menuItem.getIcon().setAlpha(z ? 255 : 66);
    }
  }

  @Override
  public final void onDialogCreated(String str, AlertDialog alertDialog, Bundle bundle) {}

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    if (bundle == null) {
      EventBus eventBus = EventBus.getInstance();
      new Bundle();
      eventBus.getClass();
    }
    // Locale.US gives English month names on any device; dateFormat prints day, full month name
    // and year, and yearFormat prints only the year.
    Locale locale = Locale.US;
    this.dateFormat = new SimpleDateFormat("dd MMMM yyyy", locale);
    this.yearFormat = new SimpleDateFormat("yyyy", locale);
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    // Without this call the fragment's options menu callbacks are not invoked.
    setHasOptionsMenu(true);
    View inflate = layoutInflater.inflate(2131492953, viewGroup, false);
    setupRecyclerView(inflate);
    return inflate;
  }

  @Override
  public final void onDialogButtonClicked(String str, int i2, Bundle bundle) {
    // Only button code -1 from the dialog tagged delete_all_dialog_tag clears the history; any
    // other tag or button is ignored.
    if (str != null && str.equals("delete_all_dialog_tag") && i2 == -1) {
      this.presenter.clearHistory();
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem menuItem) {
    MenuItem menuItem2 = this.deleteMenuItem;
    if (menuItem2 != null && menuItem.getItemId() == menuItem2.getItemId()) {
      onDeleteSelected();
      return true;
    }
    MenuItem menuItem3 = this.shareMenuItem;
    if (menuItem3 != null && menuItem.getItemId() == menuItem3.getItemId()) {
      onShareSelected();
      return true;
    }
    return false;
  }

  @Override
  public final void onPause() {
    // Unregisters before detaching, the reverse of the order in onResume().
    this.presenter.removeCallback(this);
    this.presenter.detach();
    super.onPause();
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // Re-applies all four menu states from the presenter each time the menu is prepared, so
    // freshly created items show current values.
    onHide();
    onShow();
    onLoaded();
    onRefreshed();
  }

  @Override
  public final void onResume() {
    super.onResume();
    // When ControllerHolder.historyModel is null, the presenter from an earlier resume is reused,
    // so one must already exist then.
    HistoryModel historyModel = core.ControllerHolder.historyModel;
    if (historyModel != null) {
      this.presenter = historyModel.getPresenter("DEFAULT_CONTROLLER");
    }
    updateViews();
    this.presenter.addCallback(this);
    this.presenter.handleMenuItem(HintType.History, this.getFragmentManager(), null);
  }

  @Override
  public final void onStart() {
    // The menu is visible only between onStart and onStop.
    setMenuVisibility(true);
    super.onStart();
  }

  @Override
  public final void onStop() {
    setMenuVisibility(false);
    super.onStop();
  }

  public abstract void onShareSelected();

  @Override
  public final void onClear() {
    updateViews();
  }

  public abstract void onDeleteSelected();

  @Override
  public final void onConfirm() {
    // The presenter calls this when the font size changes; the adapter gets the current list and
    // size and redraws every row.
    HistoryAdapter historyAdapter = this.adapter;
    List<ArticleInfo> articles = this.presenter.getArticles();
    float textSize = this.presenter.getTextSize();
    historyAdapter.articles = articles;
    historyAdapter.textSize = textSize;
    historyAdapter.notifyDataSetChanged();
  }

  @Override
  public final void onHide() {
    // Does nothing until onResume has set a presenter.
    ArticleListView articleListView = this.presenter;
    if (articleListView != null) {
      MenuItem menuItem = this.deleteMenuItem;
      int deleteItemVisibility = articleListView.getDeleteItemVisibility();
      if (menuItem != null) {
        // The delete item is visible only while getDeleteItemVisibility is VISIBLE.
        menuItem.setVisible(deleteItemVisibility == View.VISIBLE);
      }
    }
  }

  @Override
  public final void onLoaded() {
    MenuItem menuItem = this.shareMenuItem;
    int shareItemVisibility = this.presenter.getShareItemVisibility();
    if (menuItem != null) {
      // The share item is visible only while getShareItemVisibility is VISIBLE.
      menuItem.setVisible(shareItemVisibility == View.VISIBLE);
    }
  }

  @Override
  public final void onLoadingChanged(boolean z) {
    ProgressBar progressBar = this.progressBar;
    // The argument is not used; the state is read back through isShareEnabled, which in
    // ArticleListPresenter returns the same isEditing flag that it passes in.
    boolean isShareEnabled = this.presenter.isShareEnabled();
    progressBar.setVisibility(isShareEnabled ? View.VISIBLE : View.GONE);
  }

  @Override
  public final void onRefreshed() {
    // Enabled from isDeleteEnabled, which ArticleListPresenter backs with its hasItems field.
    setMenuItemEnabled(this.shareMenuItem, this.presenter.isDeleteEnabled());
  }

  @Override
  public final void onShow() {
    // Enabled from hasItems, which ArticleListPresenter backs with canShare: with 3 listed
    // articles and isEditing false the item is enabled, with 0 it is dimmed.
    setMenuItemEnabled(this.deleteMenuItem, this.presenter.hasItems());
  }

  public void setupRecyclerView(View view) {
    RecyclerView recyclerView = this.recyclerView;
    getContext();
    // The view argument is not used; the recyclerView and adapter fields must already be set.
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
    ArticleListAdapter articleAdapter = this.adapter;
    articleAdapter.listener = new CallbackHandler(13, this);
    this.recyclerView.setAdapter(articleAdapter);
  }

  /**
   * Does nothing until the view, the adapter and the presenter exist. The empty view and the list are
   * mutually exclusive: 0 articles shows only the empty view, and 5 shows only the list.
   */
  public final void updateViews() {
    if (getView() != null && this.adapter != null) {
      ArticleListView articleListView = this.presenter;
      if (articleListView != null) {
        List<ArticleInfo> articles = articleListView.getArticles();
        float textSize = this.presenter.getTextSize();
        HistoryAdapter historyAdapter = this.adapter;
        historyAdapter.articles = articles;
        historyAdapter.textSize = textSize;
        historyAdapter.notifyDataSetChanged();
        // The progress bar follows isShareEnabled, as in onLoadingChanged.
        this.progressBar.setVisibility(this.presenter.isShareEnabled() ? View.VISIBLE : View.GONE);
        TextView textView = this.emptyView;
        boolean z = true;
        if (textView != null) {
          textView.setVisibility(this.adapter.articles.size() > 0 ? View.GONE : View.VISIBLE);
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
          if (this.adapter.articles.size() <= 0) {
            z = false;
          }
          recyclerView.setVisibility(z ? View.VISIBLE : View.GONE);
        }
      }
    }
  }
}
