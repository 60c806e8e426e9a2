package com.galmefen.word_of_day;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actions.ActionGroup;
import article.CallbackDispatcher;
import app.ui.DispatchingCallback;
import callbacks.CallbackGroup;
import app.ui.text.DividerItemDecoration;
import dialogs.DialogHelper;
import app.hint.HintType;
import holders.WotDManagerHolder;
import listeners.ListenerGroup;
import navigation.NavigationBridge;
import app.network.NetworkMonitor;
import app.notify.NotificationPermissions;

/**
 * Word-of-the-day list screen. A refresh comes from the menu item or the retry button. When the
 * feature is off, a dialog is shown instead, but only if the list is not empty.
 */
public class WotDListFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, DialogHelper.DialogListener {
    public WotDController controller;
    public MenuItem refreshMenuItem;
    public ListScrollState adapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView retryButton;
    public x4.b_2 disposables;

    @Override
    public void onWotDDialogPositive(String str, AlertDialog ad, Bundle arguments) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationBridge bridge = WotDManagerHolder.manager;
        if (bridge == null) {
            throw new IllegalStateException("WotDManagerHolder uninitialized");
        }
        this.controller = bridge.getController();
        this.disposables = new x4.b_2();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.word_of_the_day_list_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.word_of_the_day_list_fragment, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.words_of_day_list);
        this.retryButton = (TextView) view.findViewById(R.id.retry_button);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.retryButton.setOnClickListener(this);
        Context context = getContext();
        WotDDateFetcher dateFetcher = new WotDDateFetcher(this);
        this.adapter = new ListScrollState(context, dateFetcher);
        RecyclerView listView = this.recyclerView;
        getContext();
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        listView.setLayoutManager(new LinearLayoutManager(1));
        this.recyclerView.setAdapter(this.adapter);
        RecyclerView decoratedView = this.recyclerView;
        Context themedContext = getContext();
        TypedValue typedValue = new TypedValue();
        themedContext.getTheme().resolveAttribute(android.R.attr.colorControlHighlight, typedValue, true);
        DisplayMetrics displayMetrics = themedContext.getResources().getDisplayMetrics();
        // Unit 1 is COMPLEX_UNIT_DIP, so the 16dp inset becomes pixels for this screen. At density
        // 2.0 it is 32px.
        decoratedView.addItemDecoration(new DividerItemDecoration(ContextCompat.getColor(getContext(), R.color.shadow_light), 1.0f, TypedValue.applyDimension(1, 16.0f, displayMetrics), TypedValue.applyDimension(1, 0.0f, displayMetrics), null));
        return view;
    }

    @Override
    public void onWotDDialogNegative(String str, int i, Bundle arguments) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_refresh_words_of_the_day_list) {
            return false;
        }
        refreshWordOfDay();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.disposables.e();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Kept so the loading observer can enable or dim the refresh item. It stays null until the
        // menu is prepared, and WotDErrorHandler2 checks for that.
        this.refreshMenuItem = menu.findItem(R.id.menu_refresh_words_of_the_day_list);
    }

    @Override
    public void onResume() {
        super.onResume();
        x4.b_2 disposableBag = this.disposables;
        // The loading flag drives the refresh item and the progress bar through
        // WotDErrorHandler2.accept.
        v4.n_2 loadingObservable = ((WotDManager) this.controller.manager).loadingState.k(w4.a_2.a());
        WotDErrorHandler2 errorHander = new WotDErrorHandler2(this);
        D4.h_2 loadingObserver = new D4.h_2<>(errorHander, new CallbackGroup(4));
        loadingObservable.c(loadingObserver);
        v4.n_2 itemsObservable = ((WotDManager) this.controller.manager).wotDItems.k(w4.a_2.a());
        DispatchingCallback callbackDispatch = new DispatchingCallback(21, this);
        D4.h_2 itemsObserver = new D4.h_2<>(callbackDispatch, new CallbackGroup(4));
        itemsObservable.c(itemsObserver);
        v4.n_2 statusObservable = this.controller.statusSubject.k(w4.a_2.a());
        CallbackDispatcher callbackDispatch2 = new CallbackDispatcher(16, this);
        D4.h_2 statusObserver = new D4.h_2<>(callbackDispatch2, new CallbackGroup(4));
        statusObservable.c(statusObserver);
        // All four observers go into one bag, so they share a single lifetime.
        disposableBag.d(loadingObserver, itemsObserver, statusObserver, this.controller.notifier.k(w4.a_2.a()).l(new ListenerGroup(10, this)));
        NotificationPermissions.requestIfNeeded(getActivity(), this.controller.permissionHost, "com.galmefen.word_of_day.WotDListFragmentOALD10.WOTD_NOTIFICATION_PERMISSION_TAG");
    }

    @Override
    public void onStart() {
        setMenuVisibility(true);
        WotDController wotDController = this.controller;
        HintType hintType = HintType.WordOfTheDay;
        androidx.fragment.app.FragmentManager fragmentManager = this.getFragmentManager();
        NavigationBridge navigationBridge = wotDController.navigationBridge;
        if (navigationBridge != null) {
            // With no navigation bridge the hint is skipped without error.
            navigationBridge.showHint(hintType, fragmentManager, null);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        setMenuVisibility(false);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry_button) {
            refreshWordOfDay();
        }
    }

    /**
     * While loading, loadWotDList returns the same E4.b_2.a value as the offline branch, so
     * repeated taps do not start a second download.
     */
    public final void refreshWordOfDay() {
        if (this.controller.manager.isWotDEnabled()) {
            x4.b_2 disposableBag = this.disposables;
            WotDController wotDController = this.controller;
            v4.b_2 wotDList;
            // When offline, the error goes to the controller's notifier and no request is made.
            if (!NetworkMonitor.isNetworkAvailable(wotDController.context)) {
                WotDError error = WotDError.NETWORK_UNAVAILABLE;
                wotDController.notifier.e(error);
                wotDList = E4.b_2.a;
            } else {
                wotDList = wotDController.manager.loadWotDList();
            }
            v4.s_2 scheduler = w4.a_2.a();
            v4.b_2 observedList = new E4.f_2(wotDList, scheduler);
            WotDNoOpRunnable noOpRunnable = new WotDNoOpRunnable();
            ActionGroup actionGroup = new ActionGroup(8);
            D4.f_2 observer = new D4.f_2(noOpRunnable, actionGroup);
            observedList.a(observer);
            disposableBag.c(observer);
        } else if (this.adapter.items.size() != 0) {
            DialogHelper.DialogParams dialogParams = new DialogHelper.DialogParams();
            dialogParams.message = getString(R.string.wotd_disabled_message_text);
            dialogParams.positiveButton = getString(R.string.ok_label);
            DialogHelper.show(this, "wotd_disabled_dialog_tag", dialogParams);
        }
    }
}
