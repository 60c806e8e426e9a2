package com.galmefen.user_core_manager;

import android.content.Context;

import app.auth.AuthSources;
import app.auth.ItemSource;
import auth.UserCoreProperties;


import com.galmefen.settings_manager.SettingsManager;


import app.news.CallbackHandler;

import mapping.ResultMapper;




import app.ui.CallbackDispatcher;
import app.ui.DispatchingCallback;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.internal.operators.observable.ObservableSubscribeOn;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.single.SingleFlatMapCompletable;
import io.reactivex.Completable;

/**
 * Silent sign in controller
 */
public final class SilentSignInController extends ItemSource {
    /**
     * Item source key
     */
    public final String key;
    /**
     * Settings manager
     */
    public final SettingsManager settings;
    /**
     * Auth manager
     */
    public final UserCoreManagerAuth0 auth;
    /**
     * Auth properties
     */
    public final UserCoreProperties properties;
    /**
     * Application context
     */
    public final Context context;

    /**
     * @param key        key
     * @param auth       auth manager
     * @param properties auth properties
     * @param context    application context
     * @param settings   settings manager
     */
    public SilentSignInController(final String key,
                                  final UserCoreManagerAuth0 auth,
                                  final UserCoreProperties properties,
                                  final Context context,
                                  final SettingsManager settings) {
        this.key = key;
        this.auth = auth;
        this.properties = properties;
        this.context = context;
        this.settings = settings;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final SingleFlatMapCompletable buildSource() {
        return AuthSources.buildAuthSource(context, settings, properties, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Completable loadItem(final String url) {
        // The url is emitted on the io scheduler, mapped by two stages, then delivered on the main
        // thread to the callbacks below; the chain is returned as a completable.
        Observable source = Observable.just(url);
        Scheduler scheduler = Schedulers.io();
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        // Everything before observeOn runs on the io scheduler.
        ObservableSubscribeOn subscribed = new ObservableSubscribeOn<>(source, scheduler);
        CallbackHandler callbackHandler = new CallbackHandler(7, this);
        ObservableMap mapped = new ObservableMap<>(subscribed, callbackHandler);
        ResultMapper resultMapper = new ResultMapper(5);
        // From here on, items and errors arrive on the main thread, so the callbacks below run
        // there.
        Observable observed = new ObservableMap<>(mapped, resultMapper).observeOn(AndroidSchedulers.mainThread());
        DispatchingCallback dispatchingCallback = new DispatchingCallback(10, this);
        // The first stage handles items and the second handles errors.
        Observable result = observed.doOnNext(dispatchingCallback)
                .doOnError(new CallbackDispatcher(6, this));
        return result.ignoreElements();
    }
}
