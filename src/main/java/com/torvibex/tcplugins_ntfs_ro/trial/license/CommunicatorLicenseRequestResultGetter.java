/*
 * Keeps one SignalR hub connection for a free-licence request and activates the licence once the
 * connection and its subscription call succeed. connect builds the connection, registers the
 * FireEvent and close handlers, then starts it and runs a SubscriptionAction; the connection,
 * event subscription and in-flight start are kept in fields guarded by the instance lock. Success
 * activates through userData and clears the shared connectionFailed flag. An LslException reaches
 * resultCallback, while other failures set the flag and call scheduleReconnect, which queues a
 * MultiTaskRunnable on one scheduler shared by all instances. disconnect releases these fields,
 * and disableAndDisconnect also stops a later-completing start from activating.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.license;

import android.content.Context;

import callbacks.EventAction;
import callbacks.ResultCallback;
import app.auth.SubscriptionAction;
import logging.LogHelper;
import article.spec.ArticleSpec;
import app.ui.CallbackDispatcher;
import app.ui.MultiTaskRunnable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.microsoft.signalr.GsonHubProtocol;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.Subscription;
import com.microsoft.signalr.TransportEnum;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import shdd.android.components.lowcode.LslApi;
import shdd.android.components.lowcode.LslException;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.operators.completable.CompletableAndThenCompletable;
import io.reactivex.rxjava3.internal.operators.completable.CompletableDefer;
import io.reactivex.rxjava3.internal.operators.completable.CompletableDetach;
import io.reactivex.rxjava3.internal.operators.single.SingleFromCallable;

/**
 * Connects to the LSL SignalR hub and activates a free license through it.<br>
 *
 * - Call {@link #connect()} to establish connection with LSL server and activate the license;
 * - Call {@link #disconnect()} to unsubscribe and stop the connection;
 * - Call {@link #disableAndDisconnect()} to disable further reconnects.
 *
 * A failed or closed-with-error connection schedules a reconnect.
 */
public final class CommunicatorLicenseRequestResultGetter extends LicenseRequestBase {
    // single scheduler shared by all instances
    public static final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor();

    // Connection-dependent (must be synchronized)
    public HubConnection hubConnection = null;
    public Subscription eventSubscription = null;
    /**
     * Disposable of the start-then-subscribe chain while it runs; it is null once the chain
     * completes or after disconnect.
     */
    public Disposable pendingRequest = null;
    /**
     * At most one reconnect task is kept; scheduleReconnect replaces a pending one.
     */
    public ScheduledFuture reconnectTask = null;
    /**
     * Checked when a start completes: false makes that completion disconnect instead of
     * activating.
     */
    public boolean reconnectAllowed = true;

    // Helper members
    public final String appType;
    public final String appVersion;
    /**
     * Shared with the caller; set true after a failed or error-closed connection and false after a
     * successful activation.
     */
    public final AtomicBoolean connectionFailed;

    public CommunicatorLicenseRequestResultGetter(
            Context context,
            LslApi activationManager,
            boolean useCache,
            String userId,
            FreeLicenseRequest freeLicenseRequest,
            ResultCallback<List<ArticleSpec>> resultCallback,
            String appType,
            String appVersion,
            AtomicBoolean connectionFailed) {
        super(context, activationManager, useCache, userId, freeLicenseRequest, resultCallback);
        this.appType = appType;
        this.appVersion = appVersion;
        this.connectionFailed = connectionFailed;
    }

    static {
        // Builds the Gson used by the hub protocol with the adapter for GSonStringHelper, so a
        // helper's value is written into hub messages as raw JSON.
        final Gson builder;
        {
            final com.google.gson.GsonBuilder builderHelper =
                    new com.google.gson.GsonBuilder();
            builderHelper.registerTypeAdapter(GSonStringHelper.class,
                    new GSonStringHelper.GsonTypeAdapter());
            builder = builderHelper.create();
        }
        gson = builder;
    }

    public static final Gson gson;

    /**
     * Disposables of hub stop operations that are still running, shared by all instances; each is
     * removed when its stop completes.
     */
    public static final HashSet<Disposable> activeListeners = new HashSet<>();


    /**
     * Only a pending task that cancel(false) stops is replaced. If cancel returns false because
     * the task already started or finished, the method returns without queueing anything. Example:
     * a task queued for 1000 ms followed by a call with delay 0 cancels the first and queues one
     * that runs at once.
     */
    public final void scheduleReconnect(long delay) {
        synchronized (this) {
            if (reconnectTask != null) {
                if (!reconnectTask.cancel(false)) {
                    return; // could not be cancelled, noop
                }
                // We have cancelled already scheduled future,
                // need reschedule it.
                reconnectTask = null;
            }
            // Schedule reconnect
            reconnectTask = scheduler.schedule(new MultiTaskRunnable(5, this),
                delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Creates new connection and activates the free license in it.
     */
    public final void connect() {
        try {
            LogHelper.logMessage("Starting SignalR connection.", null);
            // The value from LslApi.getDeviceId is the base of the hub URL; a fresh random UUID,
            // appType and appVersion are added as query parameters.
            final String appId = LslApi.getDeviceId(context);
            // Compiled before any connection exists. An LslException here goes to resultCallback
            // through the outer catch, and no connection is built.
            final String dummyData = LslApi.compileLowCode(
                Collections.singletonList(userId), useCache, context);
            final UUID informerId = UUID.randomUUID();
            // The access token is produced by LicenseCallable when the connection asks for it;
            // only the WebSocket transport and the Gson protocol built above are used.
            final HubConnection hubConnection = HubConnectionBuilder
                .create(appId + "/signalr?appId=" + informerId +
                    "&appType=" + appType + "&appVersion=" + appVersion)
                .withAccessTokenProvider(new SingleFromCallable<>(
                    new LicenseCallable(this)))
                .withTransport(TransportEnum.WEBSOCKETS)
                .withHubProtocol(new GsonHubProtocol(gson))
                .build();
            // Registered before start, so events that arrive as soon as the connection opens reach
            // the CallbackDispatcher.
            this.eventSubscription = hubConnection
                .on("FireEvent",
                    new CallbackDispatcher(9, this),
                    com.google.gson.JsonObject.class);
            // A close with an error leads to a reconnect through ConnectionClosedHandler.
            hubConnection.onClosed(new ConnectionClosedHandler(this));
            final GSonStringHelper helper = new GSonStringHelper(dummyData);
            // The SubscriptionAction is deferred, so it is created and run only after start
            // completes; a failure in either step goes to the observer's onError.
            final Completable start = hubConnection.start();
            new CompletableAndThenCompletable(start,
                    new CompletableDefer(new SubscriptionAction(hubConnection, helper)))
                .subscribe(new CompletableObserver() {
                    @Override
                    public final void onComplete() {
                        LogHelper.logMessage(
                            "SignalR connection started successfully.", null
                        );
                        synchronized (CommunicatorLicenseRequestResultGetter.this) {
                            pendingRequest = null;
                            // When reconnects were disabled before the start completed, the new
                            // connection is stopped here instead of being used for activation.
                            if (!reconnectAllowed) {
                                disconnect();
                            } else {
                                try {
                                    userData.activate();
                                    connectionFailed.set(false);
                                }
                                catch (LslException ex) {
                                    // This calls the observer's own onError, so an activation
                                    // LslException disconnects and reaches resultCallback without
                                    // a reconnect.
                                    onError(ex);
                                }
                            }
                        }

                    }

                    @Override
                    public final void onError(Throwable t) {
                        LogHelper.logMessage(
                            "Error while connecting, " +
                                "subscribing or activating free license.", t
                        );
                        disconnect();
                        // An LslException is treated as final and reported; any other error counts
                        // as a connection problem and is retried after 1000 ms.
                        if (t instanceof LslException) {
                            resultCallback.onError(t);
                        } else {
                            connectionFailed.set(true);
                            scheduleReconnect(1000);
                        }
                    }
                    @Override
                    public final void onSubscribe(
                        Disposable disposable
                    ) {
                        synchronized (CommunicatorLicenseRequestResultGetter.this) {
                            // Keeps the in-flight start so disconnect can call dispose() on it.
                            pendingRequest = disposable;
                        }
                    }
                });
            this.hubConnection = hubConnection;
        } catch (final LslException exception) {
            resultCallback.onError(exception);
        }
    }

    public final void disconnect() {
        synchronized (this) {
            // Holds a placeholder FireEvent handler registered after the dispatcher is
            // unsubscribed, so events arriving while the connection stops go to an EventAction; it
            // is unsubscribed once the stop completes.
            final AtomicReference<Subscription> subRef =
                    new AtomicReference<>();
            if (eventSubscription != null) {
                eventSubscription.unsubscribe();
                if (hubConnection != null) {
                    subRef.set(hubConnection.on("FireEvent",
                            new EventAction(6),
                            com.google.gson.JsonObject.class));
                }
            }
            if (pendingRequest != null) {
                // Disposes a start chain that is still in flight.
                pendingRequest.dispose();
            }
            if (hubConnection != null) {
                final AtomicReference<Disposable> stopRef =
                        new AtomicReference<>();
                // The stop runs asynchronously; its disposable stays in activeListeners from
                // subscription until the stop completes.
                new CompletableDetach(hubConnection.stop())
                        .subscribe(new CompletableObserver() {
                            @Override
                            public void onComplete() {
                                synchronized (CommunicatorLicenseRequestResultGetter.this) {
                                    if (subRef.get() != null) {
                                        subRef.get().unsubscribe();
                                    }
                                    Disposable subscription = stopRef.get();
                                    if (subscription != null) {
                                        activeListeners.remove(subscription);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Errors while stopping are ignored.
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                stopRef.set(disposable);
                                synchronized (CommunicatorLicenseRequestResultGetter.this) {
                                    activeListeners.add(disposable);
                                }

                            }
                        });
            }
            // Cleared without waiting for the stop, so a later connect begins with empty fields
            // while the old connection may still be stopping.
            hubConnection = null;
            eventSubscription = null;
            pendingRequest = null;
        }
    }

    public final void disableAndDisconnect() {
        synchronized (this) {
            // Set under the same lock before disconnect, so a start that completes afterwards sees
            // false and disconnects.
            reconnectAllowed = false;
            disconnect();
        }
    }

    /**
     * Wraps a string that already holds JSON.
     */
    public static final class GSonStringHelper {
        public final String value;

        public GSonStringHelper(String value) {
            this.value = value;
        }

        public static class GsonTypeAdapter extends
                TypeAdapter<GSonStringHelper> {
            @Override
            public void write(JsonWriter jsonWriter,
                          GSonStringHelper s) throws IOException {
                // jsonValue inserts the string unescaped; for example, a value of {"a":1} is sent
                // as an object, not as a quoted string.
                jsonWriter.jsonValue(s.value);
            }

            @Override
            public GSonStringHelper read(JsonReader jsonReader) {
                // Reading always gives null.
                return null;
            }
        }
    }
}
