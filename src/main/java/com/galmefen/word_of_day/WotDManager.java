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
import com.galmefen.sound_manager.BaseSoundManager;
import com.galmefen.sound_manager.SoundStateNotifier;

import article.DefaultArticleActions;
import articles.ArticleActions;
import articles.NavigationItem;
import app.observable.BoundedLinkedList;
import compat.PendingIntentFlags;
import engines.DictionaryEngine;
import hints.HintManager;
import app.license.LicenseVerifier;
import listeners.ListenerGroup;
import navigation.NavigationBridge;
import app.network.ConnectivityReceiver;
import settings.ManagerInitException;
import settings.StorageException;
import settings.WrongTypeException;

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

/**
 * Holds the loading flag, the item list and the active item. It persists the list under
 * WORDS_OT_THE_DAY_SAVE_KEY, and the constructor reads that key back.
 */
public final class WotDManager extends NavigationBridge implements ConnectivityReceiver.ConnectivityListener {
    /**
     * 365 days is 31,536,000 seconds.
     */
    public static final String CACHE_CONTROL = "public, max-age=" + TimeUnit.DAYS.toSeconds(365L);
    /**
     * Serves as the "no date" marker in WotDDateFetcher.
     */
    public static final Date EPOCH_DATE = new Date(0L);

    public final HashMap controllers = new HashMap<>();
    public final i5.a_2<Boolean> loadingState = i5.a_2.o(Boolean.FALSE);
    /**
     * Starts with an empty list and loading FALSE, so p() never returns null for these two.
     */
    public final i5.a_2<List<WotDItem>> wotDItems = i5.a_2.o(new ArrayList<>());
    public final i5.a_2<WotDItem> activeItem = new i5.a_2<>();
    public final WotDComparator comparator = new WotDComparator(0);
    public final Context context;
    public final SettingsManager settingsManager;
    public final DictionaryEngine engine;
    public final ArticleActions analytics;
    public final SoundStateNotifier soundManager;
    public final NavigationBridge baseManager;
    public final WotDService service;
    public final LicenseVerifier notificationHelper;
    public final String dictionaryName;
    public final WotDConfig config;
    public final DownloadController dictionaryManager;
    public D4.f_2 pendingSubscription;

    public WotDManager(Context context2, BaseSettingsManager setting, WotDConfig wotDConfig, LicenseVerifier installedDictionaryController, SlovoedEngine dictionaryEngine, DefaultArticleActions articleActions, BaseSoundManager soundStateNotifier, ParagonDictionaryManager downloadController, HintManager bridge, String str) {
        super(0);
        this.context = context2;
        this.settingsManager = setting;
        this.engine = dictionaryEngine;
        this.analytics = articleActions;
        this.soundManager = soundStateNotifier;
        this.baseManager = bridge;
        this.dictionaryManager = downloadController;
        this.config = wotDConfig;
        v4.s_2 scheduler = h5.a_2.c;
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        c6.h_2 callAdapterFactory = new c6.h_2(scheduler);
        F5.x_2.a_2 clientBuilder = new F5.x_2.a_2();
        // A 5,242,880-byte (5 MiB) HTTP cache in the app cache dir. The only-if-cached requests
        // depend on it.
        clientBuilder.k = new F5.c_2(context2.getCacheDir(), 5242880);
        F5.x_2 build = new F5.x_2(clientBuilder);
        b6.y_2.b_2 b = new b6.y_2.b_2();
        b.a("https://wotd-files.example/");
        b.b = build;
        b.e.add(callAdapterFactory);
        this.service = (WotDService) b.b().b(WotDService.class);

        this.notificationHelper = installedDictionaryController;
        this.dictionaryName = str;
        // Scheduled on every construction. FLAG_UPDATE_CURRENT reuses the matching PendingIntent.
        scheduleDailyAlarm();
        Set set = ConnectivityReceiver.listeners;
        // The listener set is static and shared, so adding and re-registering happen under its
        // lock.
        synchronized (set) {
            set.add(this);
            ConnectivityReceiver.updateReceiver(context2);
        }

        // At most 20 saved items are restored.
        BoundedLinkedList<WotDItem> savedItems = new BoundedLinkedList<>(20);
        try {
            Serializable[] setting2 = (Serializable[]) setting.getSetting(new WotDItem[0], "WORDS_OT_THE_DAY_SAVE_KEY");

            // A null or empty stored array, and entries that are not WotDItem, add nothing.
            if (setting2 != null && setting2.length != 0) {
                for (Serializable object : setting2) {
                    if (object instanceof WotDItem) {
                        savedItems.add((WotDItem) object);
                    }
                }
            }
        } catch (WrongTypeException | ManagerInitException e) {
            e.printStackTrace();
        }

        // With nothing saved, the download starts at once. The subscription is kept for
        // WotDParseErrorHandler.accept.
        if (savedItems.isEmpty()) {
            v4.b_2 loadWotDList = loadWotDList();
            RxAdapter rxAdapter = new RxAdapter(1, this);
            WotDParseErrorHandler errorHandler = new WotDParseErrorHandler(this);
            D4.f_2 subscription = new D4.f_2(rxAdapter, errorHandler);
            loadWotDList.a(subscription);
            this.pendingSubscription = subscription;
        } else {
            setWotDItems(savedItems);
        }
    }

    @Override
    public v4.b_2 loadWotDList() {
        // Returns E4.b_2.a when already loading or disabled. The loading flag is set before the
        // chain is built, so a second call made meanwhile starts nothing.
        if (!this.loadingState.p().booleanValue() && isWotDEnabled()) {
            setLoading(true);
            // Order: read a date, pick a cached or regular download, fall back on 504, parse and
            // merge and save, then finish through WotDItemsLoadHandler and ListenerGroup.
            WotDCallables callables = new WotDCallables(1, this);
            I4.g_2 fromCallable = new I4.g_2<>(callables);
            WotDDateFetcher dateFetcher = new WotDDateFetcher(this);
            I4.e_2 downloaded = new I4.e_2<>(fromCallable, dateFetcher);
            WotDErrorHandler2 errorHandler = new WotDErrorHandler2(this);
            I4.k_2 resumed = new I4.k_2<>(downloaded, errorHandler);
            WotDParseErrorHandler parser = new WotDParseErrorHandler(this);
            I4.i_2 parsed = new I4.i_2<>(resumed, parser);
            WotDItemsLoadHandler itemsHandler = new WotDItemsLoadHandler(this);
            I4.c_2 counted = new I4.c_2<>(parsed, itemsHandler);
            ListenerGroup listenerGroup = new ListenerGroup(11, this);
            v4.t_2 single = new I4.b_2<>(counted, listenerGroup).g(h5.a_2.c);
            return new E4.e_2<>(single);
        }
        return E4.b_2.a;
    }

    public void saveWotDList(BoundedLinkedList wotDItemBuffer2) {
        try {
            // Written as WotDItem[], the same type the constructor reads back. Failures are only
            // logged.
            this.settingsManager.setSetting("WORDS_OT_THE_DAY_SAVE_KEY", wotDItemBuffer2.toArray(new WotDItem[0]), true);
        } catch (ManagerInitException | StorageException e) {
            e.printStackTrace();
        }
    }

    public void setLoading(boolean loading) {
        i5.a_2<Boolean> subject = this.loadingState;
        // Emits only on change, so observers never see the same flag twice in a row.
        if (!subject.p().equals(Boolean.valueOf(loading))) {
            subject.e(Boolean.valueOf(loading));
        }
    }

    public void setWotDItems(List<WotDItem> items) {
        i5.a_2<List<WotDItem>> subject = this.wotDItems;

        // Published as an unmodifiable view, so subscribers cannot alter the held list.
        if (!subject.p().equals(items)) {
            subject.e(Collections.unmodifiableList(items));
        }
    }

    @Override
    public void onConnected() {
        Context context2 = this.context;
        int notificationId = WotDPushNotificationService.NOTIFICATION_ID;

        androidx.core.app.JobIntentService.enqueueWork(context2, WotDPushNotificationService.class, 1004, new Intent());
    }

    @Override
    public WotDController getController() {
        HashMap pair = this.controllers;

        // One controller per manager, created on first request and cached under
        // "DEFAULT_CONTROLLER".
        WotDController controller = (WotDController) pair.get("DEFAULT_CONTROLLER");

        if (controller == null) {
            Object sharedState = WotDController.SHARED_STATE;

            SettingsManager settings = this.settingsManager;

            NavigationBridge bridge = this.baseManager;

            DownloadController downloads = this.dictionaryManager;

            DictionaryEngine dictionaryEngine = this.engine;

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
            return settings.getApplicationSettings().isWotDEnabled();
        }
        return true;
    }

    @Override
    public void setActiveItem(WotDItem wotDItem) {
        i5.a_2<WotDItem> subject = this.activeItem;
        WotDItem currentItem = subject.p();
        // The active item is re-emitted only when it differs. The analytics call runs on every
        // call.
        if (currentItem == null || !currentItem.equals(wotDItem)) {
            subject.e(wotDItem);
        }
        this.analytics.onNavigated(NavigationItem.WotDItem);
        // The item is replaced by a viewed copy, saved and republished. An item not found in the
        // current list changes nothing.
        if (!wotDItem.isViewed()) {
            WotDItemBuffer wotDBufferedList = new WotDItemBuffer(20);
            wotDBufferedList.addAll(this.wotDItems.p());
            if (!wotDBufferedList.isEmpty()) {
                int indexOf = wotDBufferedList.indexOf(wotDItem);
                if (indexOf != -1) {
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
            PendingIntent broadcast = PendingIntent.getBroadcast(context2, 0, new Intent(context2, WotDPushNotificationBroadcastReceiver.class), PendingIntentFlags.IMMUTABLE | 134217728);

            int hour = 10;

            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(System.currentTimeMillis());
            // Field 11 is HOUR_OF_DAY and field 6 is DAY_OF_YEAR. At 14:30 the first alarm is
            // tomorrow at 10:00:00; at 09:15 it is today at 10:00:00.
            if (Calendar.getInstance().get(11) >= hour) {
                instance.add(6, 1);
            }
            instance.set(11, hour);
            instance.set(12, 0);
            instance.set(13, 0);
            // Type 0 is RTC_WAKEUP. It repeats every 86,400,000 ms, which is 24 hours.
            alarmManager.setRepeating(0, instance.getTimeInMillis(), 86400000, broadcast);
        }
    }

    public final class DownloadException extends IOException {
    }
}
