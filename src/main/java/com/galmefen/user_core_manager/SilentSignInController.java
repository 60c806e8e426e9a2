package com.galmefen.user_core_manager;

import android.content.Context;

import app.auth.AuthSources;
import app.auth.ItemSource;
import auth.UserCoreProperties;

import checks.ControllerHolder;

import com.galmefen.settings_manager.SettingsManager;

import functions.Callbacks;

import app.news.CallbackHandler;

import mainthread.MainSchedulers;

import mapping.ResultMapper;

import operators.DoOnEachObservable;
import operators.JustObservable;
import operators.MapOperator;
import operators.SingleFromObservable;
import operators.SubscribeOnObservable;

import rx.Observable;
import rx.Scheduler;

import lazy.providers.LazyProviders;

import sources.ContentSource;

import app.ui.CallbackDispatcher;
import app.ui.DispatchingCallback;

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
    public final ContentSource buildSource() {
        return AuthSources.buildAuthSource(context, settings, properties, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final SingleFromObservable loadItem(final String url) {
        // The url is emitted on the io scheduler, mapped by two stages, then delivered on the main
        // thread to the callbacks below; the chain is returned as a single.
        JustObservable source = Observable.just(url);
        Scheduler scheduler = LazyProviders.io;
        ControllerHolder.requireNonNull(scheduler, "scheduler is null");
        // Everything before observeOn runs on the io scheduler.
        SubscribeOnObservable subscribed = new SubscribeOnObservable<>(source, scheduler);
        CallbackHandler callbackHandler = new CallbackHandler(7, this);
        MapOperator mapped = new MapOperator<>(subscribed, callbackHandler);
        ResultMapper resultMapper = new ResultMapper(5);
        // From here on, items and errors arrive on the main thread, so the callbacks below run
        // there.
        Observable observed = new MapOperator<>(mapped, resultMapper).observeOn(MainSchedulers.mainThread());
        DispatchingCallback dispatchingCallback = new DispatchingCallback(10, this);
        Callbacks.NoOpConsumer noOpConsumer = Callbacks.NO_OP_CONSUMER;
        Callbacks.NoOpAction noOpAction = Callbacks.NO_OP_ACTION;
        // By argument position, the first stage handles items and the second handles errors; the
        // other slots are no-ops.
        DoOnEachObservable result = observed.doOnEach(dispatchingCallback, noOpConsumer, noOpAction)
                .doOnEach(noOpConsumer, new CallbackDispatcher(6, this), noOpAction);
        return new SingleFromObservable<>(result);
    }
}
