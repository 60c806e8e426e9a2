/*
 * Screen listing words of the day. It draws its controller from the shared WotDManagerHolder
 * bridge and binds the data holder's streams while resumed. onResume subscribes to the loading
 * state, the item list, the font scale and the error stream, all observed on the main thread.
 * onPause clears those subscriptions. The refresh menu item and the retry button both lead to
 * refreshWordOfDay, and list clicks go through WotDDateFetcher to the data holder's setActiveItem.
 */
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

import app.ui.CallbackDispatcher;
import app.ui.DispatchingCallback;
import app.ipc.RxAdapter;
import app.ui.text.DividerItemDecoration;
import dialogs.DialogHelper;
import app.hint.HintType;
import holders.WotDManagerHolder;
import navigation.NavigationBridge;
import app.network.NetworkMonitor;
import app.notify.NotificationPermissions;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.completable.CompletableObserveOn;

public class WotDListFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, DialogHelper.DialogListener {
    public WotDController controller;
    public MenuItem refreshMenuItem;
    public WotDListAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView retryButton;
    public CompositeDisposable disposables;

    @Override
    public void onDialogCreated(String str, AlertDialog ad, Bundle arguments) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder must be set before this fragment is created, or creation fails with
        // IllegalStateException.
        NavigationBridge bridge = WotDManagerHolder.manager;
        if (bridge == null) {
            throw new IllegalStateException("WotDManagerHolder uninitialized");
        }
        // For WotDManager, getController creates a controller once and returns that same instance
        // after that.
        this.controller = bridge.getController();
        // One bag per fragment instance, reused across resume and pause cycles.
        this.disposables = new CompositeDisposable();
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
        // List clicks reach WotDDateFetcher.onItemClick, which casts this fragment to reach its
        // controller.
        WotDDateFetcher dateFetcher = new WotDDateFetcher(this);
        this.adapter = new WotDListAdapter(context, dateFetcher);
        RecyclerView listView = this.recyclerView;
        getContext();
        // LinearLayoutManager orientation 1 is vertical, not reversed.
        listView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        this.recyclerView.setAdapter(this.adapter);
        RecyclerView decoratedView = this.recyclerView;
        Context themedContext = getContext();
        TypedValue typedValue = new TypedValue();
        themedContext.getTheme().resolveAttribute(android.R.attr.colorControlHighlight, typedValue, true);
        DisplayMetrics displayMetrics = themedContext.getResources().getDisplayMetrics();
        // TypedValue unit 1 is dp, so 16 and 0 are converted to pixels for the current screen
        // density.
        decoratedView.addItemDecoration(new DividerItemDecoration(ContextCompat.getColor(getContext(), R.color.shadow_light), 1.0f, TypedValue.applyDimension(1, 16.0f, displayMetrics), TypedValue.applyDimension(1, 0.0f, displayMetrics), null));
        return view;
    }

    @Override
    public void onDialogButtonClicked(String str, int i, Bundle arguments) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the refresh item is handled here; other items return false and go on to other
        // handlers.
        if (item.getItemId() != R.id.menu_refresh_words_of_the_day_list) {
            return false;
        }
        refreshWordOfDay();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear disposes every subscription made in onResume and in refreshWordOfDay, and leaves
        // the bag usable for the next resume.
        this.disposables.clear();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Kept so the loading-state callback can disable and dim this item while a load runs.
        this.refreshMenuItem = menu.findItem(R.id.menu_refresh_words_of_the_day_list);
    }

    @Override
    public void onResume() {
        super.onResume();
        CompositeDisposable disposableBag = this.disposables;
        // The controller's data holder is cast to WotDManager, so any other holder type fails here
        // with ClassCastException.
        Observable loadingObservable = ((WotDManager) this.controller.dataHolder).loadingState.observeOn(AndroidSchedulers.mainThread());
        // WotDErrorHandler2 built on this fragment acts as the loading consumer: it toggles the
        // refresh item and the progress bar.
        WotDErrorHandler2 errorHander = new WotDErrorHandler2(this);
        LambdaObserver loadingObserver = new LambdaObserver<>(errorHander, new RxAdapter(4), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        loadingObservable.subscribe(loadingObserver);
        Observable itemsObservable = ((WotDManager) this.controller.dataHolder).wotDItems.observeOn(AndroidSchedulers.mainThread());
        DispatchingCallback callbackDispatch = new DispatchingCallback(21, this);
        LambdaObserver itemsObserver = new LambdaObserver<>(callbackDispatch, new RxAdapter(4), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        itemsObservable.subscribe(itemsObserver);
        Observable statusObservable = this.controller.fontScale.observeOn(AndroidSchedulers.mainThread());
        CallbackDispatcher callbackDispatch2 = new CallbackDispatcher(16, this);
        LambdaObserver statusObserver = new LambdaObserver<>(callbackDispatch2, new RxAdapter(4), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        statusObservable.subscribe(statusObserver);
        // All four subscriptions go into the bag together, so a single clear in onPause ends them
        // all.
        disposableBag.addAll(loadingObserver, itemsObserver, statusObserver, this.controller.wotdData.observeOn(AndroidSchedulers.mainThread()).subscribe(new app.async.CallbackDispatcher(10, this)));
        // The notification permission request runs on every resume, under a fixed tag string.
        NotificationPermissions.requestPostNotificationPermission(getActivity(), this.controller.settingsManager, "com.galmefen.word_of_day.WotDListFragmentOALD10.WOTD_NOTIFICATION_PERMISSION_TAG");
    }

    @Override
    public void onStart() {
        // The options menu is shown between onStart and onStop.
        setMenuVisibility(true);
        WotDController wotDController = this.controller;
        HintType hintType = HintType.WordOfTheDay;
        androidx.fragment.app.FragmentManager fragmentManager = this.getFragmentManager();
        NavigationBridge navigationBridge = wotDController.managerProvider;
        if (navigationBridge != null) {
            // The word-of-the-day hint is asked for on each start, with no pending hint.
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
     * While loading, loadWotDList returns the same Completable.complete() value as the offline branch, so
     * repeated taps do not start a second download.
     */
    public final void refreshWordOfDay() {
        if (this.controller.dataHolder.isWotDEnabled()) {
            CompositeDisposable disposableBag = this.disposables;
            WotDController wotDController = this.controller;
            Completable wotDList;
            // When offline, a NETWORK_UNAVAILABLE error is pushed to the error stream and nothing
            // is downloaded.
            if (!NetworkMonitor.isNetworkConnected(wotDController.appContext)) {
                WotDErrorType error = WotDErrorType.NETWORK_UNAVAILABLE;
                wotDController.wotdData.onNext(error);
                wotDList = Completable.complete();
            } else {
                wotDList = wotDController.dataHolder.loadWotDList();
            }
            Scheduler scheduler = AndroidSchedulers.mainThread();
            Completable observedList = new CompletableObserveOn(wotDList, scheduler);
            WotDNoOpRunnable noOpRunnable = new WotDNoOpRunnable();
            RxAdapter actionGroup = new RxAdapter(8);
            // The observer's first argument handles errors and the second runs on completion.
            CallbackCompletableObserver observer = new CallbackCompletableObserver(actionGroup, noOpRunnable);
            observedList.subscribe(observer);
            // Added to the bag so that onPause drops a refresh that is still running.
            disposableBag.add(observer);
        } else if (this.adapter.items.size() != 0) {
            DialogHelper.DialogParams dialogParams = new DialogHelper.DialogParams();
            dialogParams.message = getString(R.string.wotd_disabled_message_text);
            dialogParams.positiveButton = getString(R.string.ok_label);
            DialogHelper.show(this, "wotd_disabled_dialog_tag", dialogParams);
        }
    }
}
