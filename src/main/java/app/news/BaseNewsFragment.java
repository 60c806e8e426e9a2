/*
 * Base list screen that takes the shared presenter from the application's settings store when its
 * view is created. It then gives the recycler view a vertical linear layout and the adapter, and
 * asks the subclass to fill the list through refreshContent. It registers with the presenter on
 * resume and unregisters on pause, so the presenter's refresh reaches it only while it is resumed;
 * refresh forwards to refreshContent. recyclerView, adapter and optionsItem are not assigned here
 * and must be set before onViewCreated and before a menu item is selected.
 */
package app.news;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.analytics.Analytics;
import app.BaseApplication;
import dialogs.DialogHelper;
import app.hint.HintType;
import app.notify.NotificationPermissions;

public abstract class BaseNewsFragment extends Fragment
    implements Refreshable2, DialogHelper.DialogListener {

  public RecyclerView recyclerView;
  public MenuItem optionsItem;
  public NewsAdapter2 adapter;
  public NewsListPresenter controller;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      Analytics.getInstance();
      new Bundle();
    }
    // Retained across configuration changes, so controller and the other fields keep their values
    // when the activity is recreated.
    setRetainInstance(true);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setHasOptionsMenu(true);
    SettingsStore store = BaseApplication.settingsStore;
    if (store != null) {
      // If the store is absent, controller stays null. onStart, onResume and onPause all
      // dereference it, so the store must exist by this point.
      this.controller = store.getPresenter("DEFAULT_CONTROLLER");
    }
    return inflater.inflate(R.layout.list_fragment, container, false);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == optionsItem.getItemId()) {
      // The single options item clears the selection, which NewsPresenter implements by marking
      // every stored news row read.
      controller.clearSelection();
      return true;
    }
    return false;
  }

  @Override
  public final void onPause() {
    super.onPause();
    controller.removeListener(this);
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Runs on every resume. NewsPresenter skips a listener it already holds, so repeated resumes
    // do not add duplicates.
    controller.addListener(this);
    NotificationPermissions.requestPostNotificationPermission(getActivity(),
        controller.getSettings(),
        "com.galmefen.news_manager.BaseNewsFragment.NEWS_NOTIFICATION_PERMISSION_TAG");
  }

  @Override
  public final void onStart() {
    super.onStart();
    controller.handleAction(HintType.News, getFragmentManager(), null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    setupList();
  }

  @Override
  public void refresh() {
    refreshContent();
  }

  public abstract void refreshContent();

  @Override
  public final void onDialogCreated(String tag, AlertDialog dialog, Bundle bundle) {
  }

  public void setupList() {
    RecyclerView dataList = this.recyclerView;
    getContext();
    // Orientation 1 is vertical, and the list is not reversed.
    dataList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
    this.recyclerView.setAdapter(this.adapter);
    refreshContent();
  }

  @Override
  public final void onDialogButtonClicked(String tag, int which, Bundle bundle) {
  }
}
