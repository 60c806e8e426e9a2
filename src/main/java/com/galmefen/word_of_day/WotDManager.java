/*
 * Central data holder for words of the day. The constructor builds a Retrofit service over an
 * OkHttp client with a disk cache, schedules a daily alarm, registers for connectivity changes,
 * and then either restores saved items from settings or starts a download. loadWotDList chains
 * several steps on the io scheduler: get a date, download the file (from cache where possible),
 * retry a 504 without the cache, parse the file, then publish the list. loadingState, wotDItems
 * and activeItem are BehaviorSubjects that screens observe through controllers from getController.
 * setActiveItem also marks an item as viewed and saves it.
 */
package com.galmefen.word_of_day;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.engine.SlovoedEngine;
import com.galmefen.settings_manager.BaseSettingsManager;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.sound_manager.SoundStateNotifier;

import app.navigation.ArticleActions;
import screens.ScreenType;
import app.observable.BoundedLinkedList;
import wotd.WotManager;
import app.hint.HintRegistry;
import app.license.LicenseVerifier;
import navigation.NavigationBridge;
import app.network.ConnectivityReceiver;
import settings.SettingsAccessException;
import settings.SettingWriteException;
import settings.SettingTypeException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.single.SingleDoOnError;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleResumeNext;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

public final class WotDManager extends NavigationBridge implements ConnectivityReceiver.ConnectivityListener {
    /**
     * 365 days is 31,536,000 seconds, so a normal download lets the HTTP cache keep the file for a
     * year.
     */
    public static final String CACHE_CONTROL = "public, max-age=" + TimeUnit.DAYS.toSeconds(365L);
    /**
     * Epoch sentinel used by WotDDateFetcher for both "no requested date" and "no stored update
     * date".
     */
    public static final Date EPOCH_DATE = new Date(0L);

    /**
     * Caches the single controller under the key "DEFAULT_CONTROLLER".
     */
    public final HashMap controllers = new HashMap<>();
    /**
     * Starts false, and loadWotDList reads it to refuse overlapping loads.
     */
    public final BehaviorSubject<Boolean> loadingState = BehaviorSubject.createDefault(Boolean.FALSE);
    /**
     * Starts as an empty list, so getValue never returns null.
     */
    public final BehaviorSubject<List<WotDItem>> wotDItems = BehaviorSubject.createDefault(new ArrayList<>());
    /**
     * Has no initial value, so getValue is null until the first setActiveItem call.
     */
    public final BehaviorSubject<WotDItem> activeItem = BehaviorSubject.create();
    public final WotDComparator comparator = new WotDComparator(0);
    public final Context context;
    public final SettingsManager settingsManager;
    public final WotManager engine;
    public final ArticleActions analytics;
    public final SoundStateNotifier soundManager;
    public final NavigationBridge baseManager;
    public final WotDService service;
    public final LicenseVerifier notificationHelper;
    public final String dictionaryName;
    public final WotDConfig config;
    public final DownloadController dictionaryManager;
    public final WotDStrings localizedStrings;
    /**
     * Set only for the load the constructor starts. WotDParseErrorHandler.accept disposes it when
     * that load fails.
     */
    public CallbackCompletableObserver pendingSubscription;

    public WotDManager(Context context2, BaseSettingsManager setting, WotDConfig wotDConfig, LicenseVerifier installedDictionaryController, SlovoedEngine dictionaryEngine, ArticleActions articleActions, DictionarySoundManager soundStateNotifier, ParagonDictionaryManager downloadController, HintRegistry bridge, String str) {
        super(0);
        this.context = context2;
        this.settingsManager = setting;
        this.engine = dictionaryEngine;
        this.analytics = articleActions;
        this.soundManager = soundStateNotifier;
        this.baseManager = bridge;
        this.dictionaryManager = downloadController;
        this.config = wotDConfig;
        this.localizedStrings = new WotDStrings(context2);
        Scheduler scheduler = Schedulers.io();
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory callAdapterFactory = retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.createWithScheduler(scheduler);
        okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder();
        // 5,242,880 bytes is 5 MiB of HTTP cache in the app cache directory. The only-if-cached
        // request in WotDDateFetcher reads from this cache.
        clientBuilder.cache(new okhttp3.Cache(context2.getCacheDir(), 5242880));
        okhttp3.OkHttpClient build = new okhttp3.OkHttpClient(clientBuilder);
        retrofit2.Retrofit.Builder b = new retrofit2.Retrofit.Builder();
        // The word file server; a run points the setting at its stand-in.
        b.baseUrl(System.getProperty("slovoed.wotd.baseUrl", "https://wotd-files.example/"));
        b.client(build);
        b.addCallAdapterFactory(callAdapterFactory);
        this.service = b.build().create(WotDService.class);

        this.notificationHelper = installedDictionaryController;
        this.dictionaryName = str;
        // The daily alarm is scheduled again each time a manager is built.
        scheduleDailyAlarm();
        Set set = ConnectivityReceiver.listeners;
        // The listener set is shared, so adding to it and refreshing the receiver happen under its
        // lock.
        synchronized (set) {
            set.add(this);
            ConnectivityReceiver.updateReceiver(context2);
        }

        BoundedLinkedList<WotDItem> savedItems = new BoundedLinkedList<>(20);
        try {
            // Restores the list saved by saveWotDList under the same key. Entries that are not
            // WotDItem are skipped, and a failed read counts as nothing saved.
            Serializable[] setting2 = (Serializable[]) setting.getSetting(new WotDItem[0], "WORDS_OT_THE_DAY_SAVE_KEY");

            if (setting2 != null && setting2.length != 0) {
                for (Serializable object : setting2) {
                    if (object instanceof WotDItem) {
                        savedItems.add((WotDItem) object);
                    }
                }
            }
        } catch (SettingTypeException | SettingsAccessException e) {
            e.printStackTrace();
        }

        // A download starts only when nothing was restored. Otherwise the saved list is published
        // without using the network.
        if (savedItems.isEmpty()) {
            Completable loadWotDList = loadWotDList();
            WotDTaskRunnable rxAdapter = new WotDTaskRunnable(1, this);
            WotDParseErrorHandler errorHandler = new WotDParseErrorHandler(this);
            // Errors go to WotDParseErrorHandler.accept, which disposes pendingSubscription, and
            // completion goes to WotDTaskRunnable(1, this).
            CallbackCompletableObserver subscription = new CallbackCompletableObserver(errorHandler, rxAdapter);
            loadWotDList.subscribe(subscription);
            this.pendingSubscription = subscription;
        } else {
            setWotDItems(savedItems);
        }
    }

    @Override
    public Completable loadWotDList() {
        // Returns Completable.complete() when already loading or disabled. The loading flag is set before the
        // chain is built, so a second call made meanwhile starts nothing.
        if (!this.loadingState.getValue().booleanValue() && isWotDEnabled()) {
            setLoading(true);
            // WotDCallables(1, this) supplies the date that WotDDateFetcher.apply casts to Date
            // and turns into a download.
            WotDCallables callables = new WotDCallables(1, this);
            SingleFromCallable fromCallable = new SingleFromCallable<>(callables);
            WotDDateFetcher dateFetcher = new WotDDateFetcher(this);
            SingleFlatMap downloaded = new SingleFlatMap<>(fromCallable, dateFetcher);
            WotDErrorHandler2 errorHandler = new WotDErrorHandler2(this);
            // A failed download resumes through WotDErrorHandler2, which retries a 504 without the
            // cache and re-raises any other error.
            SingleResumeNext resumed = new SingleResumeNext<>(downloaded, errorHandler);
            WotDParseErrorHandler parser = new WotDParseErrorHandler(this);
            // The downloaded text is parsed and merged with the current items into a saved
            // snapshot.
            SingleMap parsed = new SingleMap<>(resumed, parser);
            WotDItemsLoadHandler itemsHandler = new WotDItemsLoadHandler(this);
            // On success, WotDItemsLoadHandler.accept clears the loading flag and publishes the
            // list.
            SingleDoOnSuccess counted = new SingleDoOnSuccess<>(parsed, itemsHandler);
            app.async.CallbackDispatcher listenerGroup = new app.async.CallbackDispatcher(11, this);
            // Errors in any earlier step reach app.async.CallbackDispatcher(11, this), and the
            // whole chain is subscribed on the io scheduler.
            Single single = new SingleDoOnError<>(counted, listenerGroup).subscribeOn(Schedulers.io());
            // Only completion or failure reaches the caller; the list itself is delivered through
            // wotDItems.
            return new CompletableFromSingle<>(single);
        }
        return Completable.complete();
    }

    public void saveWotDList(BoundedLinkedList wotDItemBuffer2) {
        try {
            // Persists the items as a WotDItem array under the key the constructor reads back.
            // Write failures are only logged.
            this.settingsManager.setSetting("WORDS_OT_THE_DAY_SAVE_KEY", wotDItemBuffer2.toArray(new WotDItem[0]), true);
        } catch (SettingsAccessException | SettingWriteException e) {
            e.printStackTrace();
        }
    }

    public void setLoading(boolean loading) {
        BehaviorSubject<Boolean> subject = this.loadingState;
        // Emits only on a real change, so calling it twice with the same value does not notify
        // observers again.
        if (!subject.getValue().equals(Boolean.valueOf(loading))) {
            subject.onNext(Boolean.valueOf(loading));
        }
    }

    public void setWotDItems(List<WotDItem> items) {
        BehaviorSubject<List<WotDItem>> subject = this.wotDItems;

        // Emits only when the new list differs element by element from the current one. The
        // emitted list is a read-only view of the argument, not a copy.
        if (!subject.getValue().equals(items)) {
            subject.onNext(Collections.unmodifiableList(items));
        }
    }

    @Override
    public void onConnected() {
        Context context2 = this.context;
        int notificationId = WotDPushNotificationService.pendingIntentId;

        // Each time connectivity returns, work is queued for WotDPushNotificationService under job
        // id 1004.
        androidx.core.app.JobIntentService.enqueueWork(context2, WotDPushNotificationService.class, 1004, new Intent());
    }

    @Override
    public WotDController getController() {
        HashMap pair = this.controllers;

        WotDController controller = (WotDController) pair.get("DEFAULT_CONTROLLER");

        // The controller is created on first use and returned from the cache after that.
        if (controller == null) {
            Object sharedState = WotDController.emptyPattern;

            SettingsManager settings = this.settingsManager;

            NavigationBridge bridge = this.baseManager;

            DownloadController downloads = this.dictionaryManager;

            WotManager dictionaryEngine = this.engine;

            ArticleActions analytics = this.analytics;

            SoundStateNotifier notifier = this.soundManager;

            String dictName = this.dictionaryName;

            controller = new WotDController(this, downloads, dictionaryEngine, analytics, notifier, settings, bridge, dictName, this.context);

            pair.put("DEFAULT_CONTROLLER", controller);
        }

        return controller;
    }

    @Override
    public boolean isWotDEnabled() {
        SettingsManager settings = this.settingsManager;
        // Without a settings manager the feature counts as enabled.
        if (settings != null) {
            return settings.getSettings().isWotDEnabled();
        }
        return true;
    }

    @Override
    public void setActiveItem(WotDItem wotDItem) {
        BehaviorSubject<WotDItem> subject = this.activeItem;
        WotDItem currentItem = subject.getValue();
        // The active item is re-emitted only when it differs. Its screen is opened on every call.
        if (currentItem == null || !currentItem.equals(wotDItem)) {
            subject.onNext(wotDItem);
        }
        // The item screen is posted to ArticleActions on every call.
        this.analytics.post(ScreenType.WotDItem);
        // An unviewed item is marked viewed: the current list is copied, the matching entry is
        // replaced by a copy with the viewed flag true, and the result is saved and published.
        if (!wotDItem.isViewed()) {
            WotDItemBuffer wotDBufferedList = new WotDItemBuffer(20);
            wotDBufferedList.addAll(this.wotDItems.getValue());
            if (!wotDBufferedList.isEmpty()) {
                int indexOf = wotDBufferedList.indexOf(wotDItem);
                // Matching relies on WotDItem.equals. An item missing from the current list is not
                // saved.
                if (indexOf != -1) {
                    // The same nine fields as before, except that the last argument, the viewed
                    // flag, is now true.
                    wotDBufferedList.set(indexOf, new WotDItem(wotDItem.getDate(), wotDItem.getWord(), wotDItem.getPartOfSpeech(), wotDItem.getDefinition(), wotDItem.getExample(), wotDItem.getType(), wotDItem.getListName(), wotDItem.getLink(), true));
                    saveWotDList(wotDBufferedList);
                    setWotDItems(wotDBufferedList);
                }
            }
        }
    }

    @Override
    public void scheduleDailyAlarm() {
        Context context2 = this.context;

        AlarmManager alarmManager = (AlarmManager) context2.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            PendingIntent broadcast = PendingIntent.getBroadcast(context2, 0, new Intent(context2, WotDPushNotificationBroadcastReceiver.class), PendingIntent.FLAG_IMMUTABLE | 134217728);

            int hour = 10;

            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(System.currentTimeMillis());
            // Calendar field 11 is hour of day. At 09:30 the first alarm is today at 10:00; at
            // 10:00 or later, field 6 (day of year) moves it to tomorrow at 10:00.
            if (Calendar.getInstance().get(11) >= hour) {
                instance.add(6, 1);
            }
            instance.set(11, hour);
            instance.set(12, 0);
            instance.set(13, 0);
            // After the first alarm it repeats every 86,400,000 ms, which is 24 hours.
            alarmManager.setRepeating(0, instance.getTimeInMillis(), 86400000, broadcast);
        }
    }

    public final class DownloadException extends IOException {
    }
}
