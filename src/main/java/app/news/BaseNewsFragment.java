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

import analytics.AnalyticsManager;
import app.BaseApplication;
import dialog.BaseDialogFragment;
import app.hint.HintType;
import app.notify.NotificationPermissions;

public abstract class BaseNewsFragment extends Fragment
    implements Refreshable2, BaseDialogFragment.DialogListener {

  public RecyclerView recyclerView;
  public MenuItem optionsItem;
  public NewsListAdapter adapter;
  public NewsListPresenter controller;

  @Override
  public final void O0(Bundle savedInstanceState) {
    super.O0(savedInstanceState);
    if (savedInstanceState == null) {
      AnalyticsManager.getInstance();
      new Bundle();
    }
    s1();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    q1();
    SettingsStore store = BaseApplication.settingsStore;
    if (store != null) {
      this.controller = store.getPresenter("DEFAULT_CONTROLLER");
    }
    return inflater.inflate(R.layout.list_fragment, container, false);
  }

  @Override
  public boolean V0(MenuItem item) {
    if (item.getItemId() == optionsItem.getItemId()) {
      controller.clearSelection();
      return true;
    }
    return false;
  }

  @Override
  public final void W0() {
    super.W0();
    controller.removeListener(this);
  }

  @Override
  public final void Z0() {
    super.Z0();
    controller.addListener(this);
    NotificationPermissions.requestPostNotificationPermission(x0(),
        controller.getSettings(),
        "com.galmefen.news_manager.BaseNewsFragment.NEWS_NOTIFICATION_PERMISSION_TAG");
  }

  @Override
  public final void b1() {
    super.b1();
    controller.handleAction(HintType.News, u, null);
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
    z0();
    dataList.setLayoutManager(new LinearLayoutManager(1));
    this.recyclerView.setAdapter(this.adapter);
    refreshContent();
  }

  @Override
  public final void onDialogButtonClick(String tag, int which, Bundle bundle) {
  }
}
