/*
 * Feeds values emitted by RxJava streams and a SignalR connection into navigation, catalog, quiz,
 * word-of-day, favorites, article-list and license objects. accept() branches on kind and casts
 * the emitted value to what that branch expects. Most branches then update an adapter or fragment
 * and ask it to redraw. apply() reduces a list through the quiz progress manager. invoke() checks
 * a SignalR event and, when it marks an update, fetches license items and reports them to the
 * request's callback before disconnecting. Kinds without their own case in accept() forward an
 * activity result to a fragment.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.Pair;

import com.microsoft.signalr.Action1;
import com.torvibex.tcplugins_ntfs_ro.trial.license.CommunicatorLicenseRequestResultGetter;
import com.galmefen.article_manager.ShareActivityOald;
import com.galmefen.dictionary_manager.CatalogFragment;
import com.galmefen.engine.rx.Task;
import com.galmefen.engine.rx.preloadedwords.PreloadedWordsKey;
import com.galmefen.engine.rx.preloadedwords.PreloadedWordsProvider;
import com.galmefen.favorites_manager.BaseFavoritesController;
import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.navigation_manager.NavigationAdapter;
import com.galmefen.navigation_manager.NavigationItem;
import com.galmefen.navigation_manager.NavigationUiOald10;
import com.galmefen.navigation_manager.NavigationUiOald10Tablet;
import com.galmefen.quiz.QuizFragment;
import com.galmefen.quiz.QuizListFragment;
import com.galmefen.quiz.QuizMenuAdapter;
import com.galmefen.quiz.QuizMenuItem;
import com.galmefen.quiz.QuizMenuItemType;
import com.galmefen.quiz.QuizProgress;
import com.galmefen.quiz.QuizProgressManager;
import com.galmefen.user_core_manager.SilentSignInController;
import com.galmefen.user_core_manager.UserCoreManagerAuth0;
import com.galmefen.word_of_day.WotDListAdapter;
import com.galmefen.word_of_day.WotDListFragment;

import shdd.android.components.lowcode.LslApi;
import shdd.android.components.lowcode.LslException;

import app.article.list2.ArticleListPresenter;
import app.async.SimpleDialogFragment;
import app.hint.HintType;
import app.hint.PendingHint;
import article.spec.ArticleSpec;
import events.EventBus;
import callbacks.ResultCallback;
import logging.LogHelper;
import screens.ScreenType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * One object serves as several callback types. kind picks the body accept() runs, while apply
 * and invoke each serve one fixed target type. target must be of the type the chosen
 * body casts it to, or a ClassCastException follows.
 */
public final class CallbackDispatcher implements Consumer, Action1, Function {
    // selects which callback body accept() runs
    public final int kind;
    /**
     * Receiver of every body. Whatever kind holds, apply() treats it as a QuizProgressManager and
     * invoke() treats it as a CommunicatorLicenseRequestResultGetter.
     */
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Writes str to the Android log at priority i under the tag ParagonDictionary. The first
     * getClass() throws unless target is non-null, and the cast fails unless it is an EventBus.
     * The second throws if str is null.
     */
    public void logMessage(int i, String str) {
        ((EventBus) this.target).getClass();
        str.getClass();
        Log.println(i, "ParagonDictionary", str);
    }

    @Override
    public void accept(Object obj) {
        int i = 0;
        switch (this.kind) {
            case 0: {
                // The emitted Integer becomes the count shown on the news list entry.
                Integer num = (Integer) obj;
                BaseNavigationUi baseNavigationUi = (BaseNavigationUi) this.target;
                NavigationAdapter navigationAdapter2 = baseNavigationUi.adapter;
                int intValue = num;
                ScreenType screenType = ScreenType.NewsList;
                // A negative index means the navigation has no news group, and an empty slot is
                // left empty. In both cases nothing is replaced or redrawn.
                int i2 = navigationAdapter2.findGroupIndex(screenType);
                if (i2 >= 0) {
                    Object[] sectionItemArr = navigationAdapter2.groups;
                    if (sectionItemArr[i2] != null) {
                        // The entry is replaced with a new item rather than changed in place, so
                        // the adapter is told to redraw.
                        sectionItemArr[i2] = new NavigationItem.NewsListItem(2131821019, 2131230882, 2131230897, intValue, screenType);
                        navigationAdapter2.notifyDataSetChanged();
                    }
                }
                return;
            }
            case 1: {
                NavigationUiOald10 navigationUiOald10 = (NavigationUiOald10) this.target;
                // The emitted value is ignored. The trial state is stored first, then the adapter
                // and the controller are refreshed in that order.
                navigationUiOald10.storeTrialState();
                navigationUiOald10.adapter.onRefresh();
                navigationUiOald10.controller.refresh();
                return;
            }
            case 2: {
                Pair pair = (Pair) obj;
                NavigationUiOald10Tablet navigationUiOald10Tablet = (NavigationUiOald10Tablet) this.target;
                navigationUiOald10Tablet.getClass();
                // A null pair, or an activity that is no longer held, drops the hint without
                // error.
                if (pair != null) {
                    HintType hintType = (HintType) pair.first;
                    PendingHint pendingHint = (PendingHint) pair.second;
                    androidx.fragment.app.FragmentActivity activity = navigationUiOald10Tablet.activityRef.get();
                    if (activity != null) {
                        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        navigationUiOald10Tablet.controller.showHint(hintType, fragmentManager, pendingHint);
                    }
                }
                return;
            }
            case 3: {
                boolean booleanValue = (Boolean) obj;
                String tag = CatalogFragment.TAG;
                androidx.fragment.app.Fragment fragment = (CatalogFragment) this.target;
                androidx.fragment.app.FragmentManager fragmentManager = fragment.getFragmentManager();
                // When the fragment is not attached, getFragmentManager() returns null and the
                // value is ignored.
                if (fragmentManager != null) {
                    // The dialog is looked up by tag. So a true value while it is already shown
                    // does not add a second one, and a false value dismisses it only when the
                    // tagged fragment is a DialogFragment.
                    androidx.fragment.app.Fragment dialog = fragmentManager.findFragmentByTag("RestorePurchasesProgressDialogOALD10");
                    if (booleanValue) {
                        if (dialog == null) {
                            androidx.fragment.app.FragmentManager fragmentManager2 = fragment.getFragmentManager();
                            if (fragmentManager2 != null) {
                                new SimpleDialogFragment().show(fragmentManager2, "RestorePurchasesProgressDialogOALD10");
                            }
                        }
                    } else if (dialog instanceof androidx.fragment.app.DialogFragment) {
                        ((androidx.fragment.app.DialogFragment) dialog).dismiss();
                    }
                }
                return;
            }
            case 6: {
                SilentSignInController silentSignInController = (SilentSignInController) this.target;
                silentSignInController.getClass();
                // The emitted value is ignored. Login gets an empty list, then the sign-in source
                // is subscribed with a callback that does nothing with the outcome. Only a
                // controller whose key is SILENT_CONTROLLER expires the auth afterwards.
                List list = Collections.emptyList();
                UserCoreManagerAuth0 auth = silentSignInController.auth;
                auth.login("", list);
                silentSignInController.buildSource().subscribe(new UserCoreManagerAuth0.NoopCallback());
                if ("SILENT_CONTROLLER".equals(silentSignInController.key)) {
                    auth.expire();
                }
                return;
            }
            case 11: {
                int[] shareItems = ShareActivityOald.SHARE_ITEMS;
                ((ShareActivityOald) this.target).updateContent();
                return;
            }
            case 12: {
                Throwable th = (Throwable) obj;
                Task pendingRequest = ((PreloadedWordsProvider) this.target).currentTask;
                // An error that arrives with no task in progress is dropped. Otherwise it fails
                // that task's result source.
                if (pendingRequest != null) {
                    ((PreloadedWordsKey) pendingRequest.data).resultSource.onError(th);
                }
                return;
            }
            case 14: {
                Pattern pattern = QuizFragment.soundUrlPattern;
                ((QuizFragment) this.target).finishHost();
                return;
            }
            case 15: {
                QuizProgress quizProgress = (QuizProgress) obj;
                QuizMenuAdapter quizMenuAdapter = ((QuizListFragment) this.target).adapter;
                int correct = quizProgress.getCorrect();
                int total = quizProgress.getTotal();
                ArrayList arrayList;
                QuizMenuItemType statistic;
                // Scans for the first STATISTIC item. If there is none, the method returns and the
                // list is untouched.
                while (true) {
                    arrayList = quizMenuAdapter.items;
                    if (i >= arrayList.size()) {
                        return;
                    }
                    QuizMenuItemType type = ((QuizMenuItem) arrayList.get(i)).type;
                    statistic = QuizMenuItemType.STATISTIC;
                    if (type == statistic) {
                        break;
                    }
                    i++;
                }
                // The correct and total counts fill the format arguments of a string resource. For
                // example, progress of 7 out of 10 passes {7, 10}.
                Object[] args = {correct, total};
                Context context = quizMenuAdapter.context;
                String string = context.getString(2131820962, args);
                String string2 = context.getString(2131820961);
                // The found item is replaced at position i by a new one, then the whole list is
                // redrawn.
                arrayList.set(i, new QuizMenuItem(string, string2, statistic, true));
                quizMenuAdapter.notifyDataSetChanged();
                return;
            }
            case 16: {
                Float scale = (Float) obj;
                WotDListAdapter listAdapter = ((WotDListFragment) this.target).adapter;
                float floatValue = scale;
                // The adapter is redrawn only when the scale actually changes, so an equal value
                // does not trigger a redraw.
                if (listAdapter.textScale != floatValue) {
                    listAdapter.textScale = floatValue;
                    listAdapter.notifyDataSetChanged();
                }
                return;
            }
            case 17: {
                ((BaseFavoritesController) this.target).refresh();
                return;
            }
            case 18: {
                ((ArticleListPresenter) this.target).loadDictionaryList();
                return;
            }
            default: {
                // Runs for every kind without its own case, such as 4, 5, 7 to 10, 13 and any
                // above 18. The pair holds a result code and an Intent, which go to
                // onActivityResult with request code 0. Nothing happens when the pair or its code
                // is null, and receiver.getClass() throws if target is null.
                Pair resultPair = (Pair) obj;
                androidx.fragment.app.Fragment receiver = (androidx.fragment.app.Fragment) this.target;
                receiver.getClass();
                if (resultPair != null) {
                    Object resultCode = resultPair.first;
                    if (resultCode != null) {
                        receiver.onActivityResult(0, ((Integer) resultCode).intValue(), (Intent) resultPair.second);
                    }
                }
                return;
            }
        }
    }

    @Override
    public Object apply(Object obj) {
        // Whatever kind holds, this reduces the emitted list through the target's
        // aggregateProgress and returns its result.
        return ((QuizProgressManager) this.target).aggregateProgress((List) obj);
    }

    @Override
    public void invoke(Object obj) {
        com.google.gson.JsonObject json = (com.google.gson.JsonObject) obj;
        CommunicatorLicenseRequestResultGetter getter = (CommunicatorLicenseRequestResultGetter) this.target;
        ResultCallback<List<ArticleSpec>> resultCallback = getter.resultCallback;
        // The event must carry the members name, type and data. A member that is present but is
        // not a JSON primitive fails its cast with ClassCastException.
        com.google.gson.JsonPrimitive name = (com.google.gson.JsonPrimitive) json.get("name");
        java.util.Map<String, com.google.gson.JsonElement> members = json.asMap();
        com.google.gson.JsonPrimitive type = (com.google.gson.JsonPrimitive) members.get("type");
        com.google.gson.JsonPrimitive data = (com.google.gson.JsonPrimitive) members.get("data");
        // Only an event whose name is CommunicatorEvent<Entity> and whose type is Updated,
        // ignoring case, with all three members as strings, leads to a fetch. Anything else is
        // logged and dropped.
        if (name != null && type != null && data != null && name.isString() && type.isString()
                && data.isString() && "CommunicatorEvent<Entity>".equalsIgnoreCase(name.getAsString())
                && "Updated".equalsIgnoreCase(type.getAsString())) {
            ArrayList list = new ArrayList<>(1);
            try {
                LslApi activationManager = getter.activationManager;
                String payload = data.getAsString();
                boolean useCache = getter.useCache;
                Context context = getter.context;
                activationManager.getClass();
                // The event data is passed as the payload with no token, the reverse of the
                // polling loop in BackgroundTaskRunner kind 4. A true result delivers the filled
                // list and then disconnects. A false result keeps the connection open so a later
                // event can try again.
                if (LslApi.fetchItems(null, payload, useCache, list, context)) {
                    LogHelper.logMessage("SignalR event processed successfully.", null);
                    resultCallback.getClass();
                    resultCallback.onSuccess(list);
                    getter.disableAndDisconnect();
                } else {
                    LogHelper.logMessage("SignalR event processed, but license is not ready.", null);
                }
            } catch (LslException e) {
                LogHelper.logMessage("SignalR event processed, but got exception.", e);
                // An exception is reported to the callback and also ends the connection.
                resultCallback.onError(e);
                getter.disableAndDisconnect();
            }
        } else {
            LogHelper.logMessage("SignalR event ignored.", null);
        }
    }
}
