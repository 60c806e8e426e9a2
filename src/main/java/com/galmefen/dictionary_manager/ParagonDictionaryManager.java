/*
 * Keeps the app's dictionary catalog and everything that depends on it: which catalog dictionaries
 * and packs exist, which storage locations hold their files, their purchase, subscription,
 * user-core and trial states, prices and offers, and the dictionary and direction the user has
 * selected. License, trial, connectivity and user-core events queue work on a single-thread
 * executor. There, updateLicenses computes new states on copied items and posts the results to the
 * main thread through a DictionaryListUpdater. The selection is kept in memory, persisted through
 * the settings manager and announced on selectionChanged. The open and start methods turn requests
 * into Intents for the configured activity classes.
 */
package com.galmefen.dictionary_manager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observer;
import app.auth.ItemSource;
import app.auth.AuthSources;
import errors.PayloadException;
import errors.AlreadyPurchasedException;
import errors.FeatureNotFoundException;
import errors.LicenseError;
import callbacks.LoginSuccessHandler;
import com.galmefen.dictionary_manager.Dictionary.DictionaryId;
import com.galmefen.dictionary_manager.local_dictionary_library.DeletedSdc;
import com.galmefen.dictionary_manager_factory.CatalogDictionaryLoader;
import com.galmefen.engine.SlovoedEngine;
import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.license_manager_api.LicenseManager;
import com.galmefen.license_manager_api.Purchase;
import com.galmefen.license_manager_api.SKU;
import com.galmefen.settings_manager.BaseSettingsManager;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.slovoed.MainActivity;
import com.galmefen.utils_slovoed.pdahpc.Catalog;
import com.galmefen.utils_slovoed.pdahpc.PDAHPCDataParser;
import com.galmefen.user_core_manager.SilentSignInController;
import com.galmefen.user_core_manager.ProductLicense;
import com.galmefen.user_core_manager.UserCoreManager;
import com.galmefen.user_core_manager.UserCoreManagerAuth0;
import locale.LocaleUtils;
import app.async.BackgroundTask;
import app.async.DictionaryFileLocator;
import app.async.DictionaryListUpdater;
import app.async.DictionaryNotifier;
import app.async.CoverProvider;
import app.async.LicenseWaiter;
import app.async.ManagerRunTask;
import app.async.CallbackDispatcher;
import app.async.Shopping;
import app.provider.DelegatingHolder;
import downloads.DownloadConfig;
import app.errors.WrappedException;
import storage.StorageException;
import extras.NavigationExtras;
import factories.PresenterFactory;
import files.FileUtils;
import app.dictionary.ui2.DictionaryFragmentBase;
import functions.Mapper;
import handlers.LoginErrorHandler;
import holders.ControllerHolder;
import app.trial.CryptoUtils;
import io.reactivex.disposables.Disposable;
import app.navigation.ArticleActions;
import screens.ScreenType;
import app.network.ConnectivityReceiver;
import dictionary.files.DefaultFileStore;
import dictionary.files.DictionaryFileStore;
import dictionary.files.LocalDictionaryFileStore;
import dictionary.selection.components.Presenter;
import app.util.AppUtils;
import purchases.PurchaseItem;
import purchases.WordItem;
import items.ItemInfo;
import results.PurchaseResult;
import app.billing.ResultConverter;
import settings.SettingReadException;
import settings.SettingTypeException;
import storage.StorageVolume;
import storage.StorageVolumes;
import app.news.DelayedActionRunnable;
import trial.ui.TrialDelegate;
import trial.ui.NorviVia;
import app.ui.ArticleController;
import app.ui.BackgroundTaskRunner;
import app.ui.TaskRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Single;
import io.reactivex.Observable;

/**
 * Implements DictionaryRegistry.Callback because createDownloadTask passes this manager into each
 * DictionaryRegistry it builds. Implements ConnectivityListener because the constructor adds it to
 * ConnectivityReceiver.listeners, so onConnected runs when the network returns.
 */
public final class ParagonDictionaryManager extends DictionaryManager2 implements DictionaryRegistry.Callback, ConnectivityReceiver.ConnectivityListener {
    /**
     * Settings key for the 'all dictionaries' flag. isAllDictionariesSelected reads it once into
     * mIsSelectedAllDictionaries; selectDictionaryAndDirection and setSelectAllDictionaries write
     * it.
     */
    private static final String SETTINGS_IS_SELECTED_ALL_DICTIONARIES =
            "com.galmefen.dictionary_manager.ParagonDictionaryManager.IS_SELECTED_ALL_DICTIONARIES";
    /**
     * Settings key for the user's DictionaryAndDirection. selectDictionaryAndDirection writes it,
     * and getSelectedDictionaryAndDirection reads it back whenever the in-memory selection is
     * null.
     */
    private static final String SETTINGS_DICTIONARY_AND_DIRECTION_SELECTED_BY_USER =
            "com.galmefen.dictionary_manager.ParagonDictionaryManager.DICTIONARY_AND_DIRECTION_SELECTED_BY_USER_KEY";

    /**
     * Created on first use by getMainHandler under the class lock; background work hands its
     * results to the main thread through it.
     */
    public static Handler mainHandler;
    /**
     * Null means the flag has not yet been read from settings. isAllDictionariesSelected loads it
     * then, and setSelectAllDictionaries treats null as different from either value.
     */
    public Boolean mIsSelectedAllDictionaries;
    /**
     * One worker thread and an unbounded queue: everything passed to runOnExecutor runs one task
     * at a time in submission order, so license recomputations never overlap.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    @Keep
    private final ParagonDictionaryManager.TrialListener mNorviViaListener = new ParagonDictionaryManager.TrialListener();
    /**
     * Both classes start null. setActivityClass fills them, and every open and start method checks
     * that the class is set and is an Activity before building an Intent; otherwise it does
     * nothing.
     */
    public final ParagonDictionaryManager.ActivityClasses activityClasses = new ParagonDictionaryManager.ActivityClasses();
    /**
     * Current list of dictionary file stores, starting empty, which refreshDictionaryPacks
     * replaces. The file locator reads it through packState::getValue, and findInstalledFile walks
     * it in order, so the default store, placed first, wins when several hold the same file.
     */
    public final BehaviorSubject<List<DictionaryFileStore>> packState = BehaviorSubject.createDefault(new ArrayList<>());
    /**
     * Guarded by its own monitor in add and remove; addDictionaryListener skips an entry that is
     * already present.
     */
    public final ArrayList<DictionaryChangeListener> mDictionaryListeners = new ArrayList<>();
    /**
     * Changed without a lock and without a duplicate check; setObserver also keeps its one
     * observer in this list.
     */
    public final ArrayList<DictionaryObserver> mLicenseListeners = new ArrayList<>();
    /**
     * The observer setObserver set, also among the license listeners.
     */
    private DictionaryObserver mObserver;
    /**
     * DictionaryManagerImpl instances keyed by pack key, filled by getDictionaryPack; a plain
     * HashMap with no lock.
     */
    public final HashMap<String, DictionaryManager> cache = new HashMap<>();
    /**
     * Every catalog item, dictionaries first and packs after them, in the order createDictionaries
     * produces. updateLicenses works on copies of these items, and findFeatureName and
     * purchaseDictionary scan this array, so those lookups also reach items that are not
     * available.
     */
    public DictionaryItem[] mAllDictionaries = new DictionaryItem[0];
    /**
     * In-app price per item, the first price collectPrices returns. updateLicenses builds a new
     * map of these on each run and hands it, with the three maps below, to the
     * DictionaryListUpdater it posts.
     */
    public HashMap<DictionaryId, Price> mInAppPrices = new HashMap<>();
    /**
     * Subscription offers per item; getDictionaryOffers returns an empty list for an id with no
     * entry.
     */
    public HashMap<DictionaryId, List<Price>> mSubscriptions = new HashMap<>();
    /**
     * Subscription purchase per item, read by getPurchaseDate and getSubscriptionPurchase and
     * copied by getSubscriptionPurchases.
     */
    public HashMap<DictionaryId, WordItem> mSubscriptionPurchases = new HashMap<>();
    /**
     * In-app purchase per item, read by getPurchaseDate and copied by getInAppPurchases.
     */
    public HashMap<DictionaryId, PurchaseItem> mInAppPurchases = new HashMap<>();
    /**
     * Read under the manager's lock and handed out only as copies by getAvailableDictionaries.
     * findDictionary searches it, so a dictionary missing here counts as unavailable for
     * selection.
     */
    public ArrayList<Dictionary> mAvailableDictionaries = new ArrayList<>();
    public ArrayList<DictionaryPack> mAvailableDictionaryPacks = new ArrayList<>();
    // selected dictionary and direction
    public DictionaryAndDirection mSelectedDictionaryAndDirection = null;
    /**
     * Emits TRUE once for each call that changes the selected dictionary and direction, the 'all'
     * flag, or both.
     */
    public final PublishSubject<Boolean> selectionChanged = PublishSubject.create();
    /**
     * Set by preselectDictionary and used only as a fallback. getSelectedDictionaryAndDirection
     * uses it when nothing is stored in settings, and isAllDictionariesSelected defaults the 'all'
     * flag to false while it is set.
     */
    public DictionaryAndDirection mPreselectedDictionaryAndDirection = null;
    //this field allows to select 'All' dictionaries after start app.
    public boolean mDefaultSelectAllDictionaries = true;
    /**
     * Latest licenses from the user core, empty until LicenseStateListener.onNext replaces it;
     * getPurchaseExpiry and fillUserCoreLicenses read it.
     */
    public Collection<ProductLicense> productLicenses = Collections.emptySet();
    // tracking initialization processes
    public boolean mIsDictionariesInit = false;
    public boolean mIsDictionariesLicenseInit = false;
    /**
     * Set true in the constructor when there is no user core, so isAllInitialized does not wait
     * for licenses that cannot arrive.
     */
    public boolean mIsUserCoreLicenseInit = false;
    /**
     * Emits TRUE each time updateLicenses begins a recomputation.
     */
    public final BehaviorSubject<Boolean> initializing = BehaviorSubject.createDefault(Boolean.FALSE);
    public final PublishSubject packStates = PublishSubject.create();
    public final PublishSubject dictionaryStates = PublishSubject.create();
    /**
     * Told each time the connectivity receiver reports that the network came back.
     */
    public final PublishSubject<Boolean> connection = PublishSubject.create();
    public String mSearchQuery = "";
    public final Context mAppContext;
    public final CatalogDictionaryLoader factory;
    public final SettingsManager mSettingsManager;
    public final DictionaryFileStore mDefaultPack;
    public final LicenseManager mLicenseManager;
    public final StringArrayCache.Transformer<Context, DictionaryManager2, Presenter> mContextFactory;
    /**
     * Holder whose target is this manager, returned by getDictionaryNotifier.
     */
    public final DelegatingHolder mDictionaryNotifier;
    public final DictionaryFileLocator mDictionaryAccess;
    /**
     * Shares mLicenseManager and the file locator. updateLicenses, fillUserCoreLicenses and
     * purchaseDictionary use it to fill resources, collect prices and find SKUs.
     */
    public final DictionaryLicenseHelper mLicenseHelper;
    public final NorviVia mNorviVia;
    public final DownloadConfig mDownloadConfig;
    public final UserCoreManager mUserCore;
    public final ArticleActions mNavigator;

    /**
     * Does all setup while holding a lock on this object, then starts a thread running
     * BackgroundTask(0, this) once the lock is released. A StorageException from building the file
     * stores is rethrown as WrappedException, and the background thread is then not started.
     */
    public ParagonDictionaryManager(@NonNull Context context,
                                    @NonNull LicenseManager licenseManager,
                                    @NonNull CatalogDictionaryLoader factory,
                                    @NonNull BaseSettingsManager settingsManager,
                                    @NonNull SlovoedEngine engine,
                                    @NonNull PresenterFactory contextFactory,
                                    @NonNull DictionaryId[] dictionariesList,
                                    CryptoUtils.DelegatingFeatureCallbacks norviViaCallbacks,
                                    @Nullable DownloadConfig purchaseHandler, @Nullable UserCoreManagerAuth0 userCore, @Nullable ArticleController articleController) throws WrappedException {
        // Inner-class listeners made before any field is set; the license manager and user core
        // keep them and call back into this manager.
        PurchaseListener purchaseListener = new PurchaseListener();
        LicenseStateListener licenseStateListener = new LicenseStateListener();
        BehaviorSubject.create();
        // initialization
        try {
            // The listeners, engine and connectivity receiver receive this manager while this lock
            // is held. Any synchronized method they call back into therefore waits until every
            // field is assigned.
            synchronized (this) {
                mAppContext = context.getApplicationContext();
                this.factory = factory;
                // The icon sources get the context as passed, not the application context.
                mAllDictionaries = createDictionaries(context, factory, dictionariesList);

                mSettingsManager = settingsManager;
                mDefaultPack = null;
                // Needs mAppContext, factory and mSettingsManager and reads mDefaultPack, so it
                // must come after those assignments. It fills packState, which the file locator
                // built below reads.
                refreshDictionaryPacks();

                mLicenseManager = licenseManager;
                // Registered before mNorviVia is assigned, which PurchaseListener.onChange has to
                // allow for.
                licenseManager.registerNotifier(purchaseListener);
                synchronized (mDictionaryListeners) {

                }
                mContextFactory = contextFactory;

                // The engine receives this manager while construction is still running under the
                // lock.
                engine.registerDictionaryManager(this);

                DelegatingHolder holder = new DelegatingHolder();
                holder.target = this;
                mDictionaryNotifier = holder;

                // init dictionary access
                mDictionaryAccess = new DictionaryFileLocator(packState::getValue, context, factory, new ControllerHolder(20));
                // The helper resolves resources through the file locator built just above. That
                // locator reads the store list lazily from packState, so later refreshes reach
                // both without rebuilding either.
                DictionaryLicenseHelper licenseHelper = new DictionaryLicenseHelper();
                licenseHelper.resourceResolver = mDictionaryAccess;
                licenseHelper.licenseManager = licenseManager;
                mLicenseHelper = licenseHelper;
                // The callbacks get a LicenseWaiter over the license manager before createManager
                // builds mNorviVia from them.
                norviViaCallbacks.onError(new LicenseWaiter(licenseManager));
                mNorviVia = norviViaCallbacks.createManager(context);
                ((CryptoUtils.TrialFeatureManager) mNorviVia).addListener(mNorviViaListener);
                mDownloadConfig = purchaseHandler;
                mUserCore = userCore;
                mNavigator = articleController;
                // The user core's licenses stream delivers each license list to
                // LicenseStateListener.onNext.
                if (userCore != null) {
                    userCore.licenses.subscribe(licenseStateListener);
                } else {
                    mIsUserCoreLicenseInit = true;
                }
                Set<ConnectivityReceiver.ConnectivityListener> listeners = ConnectivityReceiver.listeners;
                // ConnectivityReceiver.listeners is a shared static set, so the add and the
                // receiver update happen under its lock.
                synchronized (listeners) {
                    listeners.add(this);
                    ConnectivityReceiver.updateReceiver(context);
                }
                // Refreshes every store in packState and queues a BackgroundTaskRunner on the
                // executor; it comes after refreshDictionaryPacks so that the stores exist.
                initDictionaries(true);
            }
        } catch (StorageException exception) {
            throw new WrappedException(exception);
        }
        // Runs outside the lock and the try block, so it starts only after construction has
        // succeeded.
        new Thread(new BackgroundTask(0, this)).start();
    }

    /**
     * Returns the dictionary's own Direction instance that equals the given one, not the argument,
     * so callers get the catalog copy. Null entries are skipped. Null comes back when the
     * dictionary is null, has no directions or has no equal direction, which callers use as the
     * availability test.
     */
    public static Dictionary.Direction findDirection(@Nullable Dictionary dictionary, Dictionary.Direction direction) {
        if (dictionary != null && dictionary.directions != null) {
            for (Dictionary.Direction d : dictionary.directions) {
                if (d != null && d.equals(direction)) {
                    return d;
                }
            }
        }
        return null;
    }

    /**
     * Keeps, in the order of dictionaryIds, only ids the loader knows whose icon is a
     * ResourceIconSource. It gives that icon, and every CompoundIconSource direction icon, the
     * context; the loader's own objects are changed. Example: ids [A, B, C] with B unknown to the
     * loader gives [A, C].
     */
    private static Dictionary[] getValidDictionaries(@NonNull CatalogDictionaryLoader loader,
                                                     @NonNull List<DictionaryId> dictionaryIds,
                                                     @NonNull Context context) {
        final List<Dictionary> result = new ArrayList<>(dictionaryIds.size());
        for (DictionaryId dictionaryId : dictionaryIds) {
            final Dictionary dictionary = loader.dictionariesById.get(dictionaryId);
            if (dictionary != null && dictionary.icon instanceof CatalogDictionaryLoader.ResourceIconSource) {
                ((CatalogDictionaryLoader.ResourceIconSource) dictionary.icon).context = context;
                if (dictionary.directions != null) {
                    for (Dictionary.Direction direction : dictionary.directions) {
                        CoverProvider icon = direction.icon;
                        if (icon instanceof CatalogDictionaryLoader.CompoundIconSource) {
                            ((CatalogDictionaryLoader.CompoundIconSource) icon).context = context;
                        }
                    }
                }
                result.add(dictionary);
            }
        }
        return result.toArray(new Dictionary[0]);
    }

    /**
     * Walks the loader's collections in their own order, not the order of dictionaryIds. It keeps
     * packs whose icon is a ResourceIconSource and whose id is in the set, so repeated ids in the
     * list change nothing.
     */
    private static DictionaryPack[] getValidDictionaryPacks(@NonNull CatalogDictionaryLoader loader,
                                                            @NonNull List<DictionaryId> dictionaryIds,
                                                            @NonNull Context context) {
        final List<DictionaryPack> result = new ArrayList<>(Math.min(loader.collections.length, dictionaryIds.size()));
        final Set<DictionaryId> containedDictionaries = new HashSet<>(dictionaryIds);
        for (final DictionaryPack dictionaryPack : loader.collections) {
            if (dictionaryPack.icon instanceof CatalogDictionaryLoader.ResourceIconSource && containedDictionaries.contains(dictionaryPack.dictionaryId)) {
                ((CatalogDictionaryLoader.ResourceIconSource) dictionaryPack.icon).context = context;
                result.add(dictionaryPack);
            }
        }
        return result.toArray(new DictionaryPack[0]);
    }

    /**
     * Example: three valid dictionaries and two valid packs give an array of five, with
     * dictionaries at indices 0 to 2 and packs at 3 and 4; ids that match neither are dropped.
     */
    @NonNull
    public static DictionaryItem[] createDictionaries(@NonNull Context context, @NonNull CatalogDictionaryLoader factory, @NonNull DictionaryId[] ids) {
        Dictionary[] dictionaries = getValidDictionaries(factory, new ArrayList<>(Arrays.asList(ids)), context);
        DictionaryPack[] packs = getValidDictionaryPacks(factory, new ArrayList<>(Arrays.asList(ids)), context);
        DictionaryItem[] result = new DictionaryItem[dictionaries.length + packs.length];

        System.arraycopy(dictionaries, 0, result, 0, dictionaries.length);
        System.arraycopy(packs, 0, result, dictionaries.length, packs.length);

        return result;
    }

    /**
     * The class lock makes concurrent first calls share one Handler on the main looper.
     */
    public static Handler getMainHandler() {
        synchronized (ParagonDictionaryManager.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    @Override
    public int getCount() {
        return mNorviVia.getType();
    }

    /**
     * Remaining trial time from the mNorviVia manager for the item's feature name, or 0 for an id
     * with no catalog item. The name is looked up twice, each a linear scan of mAllDictionaries.
     */
    @Override
    public long getSize(DictionaryId id) {
        if (findFeatureName(id) != null) {
            return mNorviVia.getRemainingTime(findFeatureName(id));
        } else {
            return 0;
        }
    }

    /**
     * Same lookup as getSize, but reports remaining days.
     */
    @Override
    public int getFeatureValue(DictionaryId id) {
        if (findFeatureName(id) != null) {
            return mNorviVia.getRemainingDays(findFeatureName(id));
        }
        return 0;
    }

    @Override
    public PublishSubject getPackStates() {
        return packStates;
    }

    @Override
    public PublishSubject getDictionaryStates() {
        return dictionaryStates;
    }

    /**
     * Reads a String[] setting, defaulting to an empty array. The list from Arrays.asList is
     * fixed-size, so callers cannot add to it. A read or type error leaves an empty list, and with
     * no user core the result is the immutable empty list.
     */
    @Override
    public List<String> getActivatedKeys() {
        UserCoreManager userCore = mUserCore;
        if (userCore != null) {
            UserCoreManagerAuth0 auth = (UserCoreManagerAuth0) userCore;
            List<String> keys = new ArrayList<>();
            try {
                keys = Arrays.asList((String[]) auth.settings.getSetting(new String[0], "AUTH0_ACTIVATED_KEY"));
            } catch (SettingReadException | SettingTypeException e) {
                e.printStackTrace();
            }
            return keys;
        }
        return Collections.emptyList();
    }

    /**
     * Latest end date among user-core licenses whose product id equals the item's feature name,
     * counting only dates after now. Example: licenses ending yesterday and next month give next
     * month. Only yesterday gives null, because maxEndDate then still equals currentTime.
     */
    @Override
    public Date getPurchaseExpiry(DictionaryId id) {
        Date currentTime = new Date();
        FeatureName featureName = findFeatureName(id);
        Date maxEndDate = currentTime;
        if (featureName != null) {
            for (ProductLicense license : productLicenses) {
                if (featureName.toString().equals(license.getProductId()) && license.getEndDate() != null && license.getEndDate().after(maxEndDate)) {
                    maxEndDate = license.getEndDate();
                }
            }
        }
        return maxEndDate.equals(currentTime) ? null : maxEndDate;
    }

    @Override
    public boolean isAllInitialized() {
        return mIsDictionariesInit && mIsDictionariesLicenseInit && mIsUserCoreLicenseInit;
    }

    @Override
    public boolean isDictionariesInit() {
        return mIsDictionariesInit;
    }

    /**
     * Finds the available dictionary with this id, then its first component whose id equals key
     * ignoring case and that is not hidden. That component counts as activated when a store holds
     * its file or it ships in assets. Hidden matches are skipped and the search goes on; no match
     * gives false.
     */
    @Override
    public boolean isDictionaryActivated(@NonNull DictionaryId id, @NonNull String key) {
        for (Dictionary dictionary : getAvailableDictionaries()) {
            if (!dictionary.dictionaryId.equals(id)) continue;
            for (DictionaryEntry k : dictionary.components) {
                if (k.id.equalsIgnoreCase(key) && !k.hidden) {
                    return mDictionaryAccess.hasDictionaryFile(k, null)
                            || mDictionaryAccess.isInAssets(k);
                }
            }
        }
        return false;
    }

    /**
     * The flag is read from settings once and cached; its default is true only when no dictionary
     * was preselected. The cached value is ANDed with mDefaultSelectAllDictionaries, so a stored
     * true still reads false while that field is false.
     */
    @Override
    public boolean isAllDictionariesSelected() {
        if (mIsSelectedAllDictionaries == null) {
            try {
                mIsSelectedAllDictionaries = mSettingsManager.getSetting(mPreselectedDictionaryAndDirection == null, SETTINGS_IS_SELECTED_ALL_DICTIONARIES);
            } catch (SettingReadException | SettingTypeException e) {
                mIsSelectedAllDictionaries = (mPreselectedDictionaryAndDirection == null);
            }
        }
        return (mIsSelectedAllDictionaries && mDefaultSelectAllDictionaries);
    }

    /**
     * True only when the id has a feature name and mNorviVia.isAllExpired returns true for it;
     * false for an id with no catalog item.
     */
    @Override
    public boolean isTrialAvailable(@Nullable DictionaryId dictionaryId) {
        FeatureName feature = findFeatureName(dictionaryId);
        return feature != null && mNorviVia.isAllExpired(feature);
    }

    /**
     * Passes the feature flag to mNorviVia.getRemainingDaysFlag; false for an id with no feature
     * name.
     */
    @Override
    public boolean checkFeature(DictionaryId id, int feature) {
        FeatureName featureName = findFeatureName(id);
        if (featureName != null) {
            return mNorviVia.getRemainingDaysFlag(featureName, feature);
        } else {
            return false;
        }
    }

    /**
     * True only when the id has a feature name and mNorviVia.isRemindRequired holds for it.
     */
    @Override
    public boolean hasFeature(@Nullable DictionaryId dictionaryId) {
        FeatureName feature = findFeatureName(dictionaryId);
        return feature != null && mNorviVia.isRemindRequired(feature);
    }

    /**
     * The license refresh needs an attached activity to reach the application context and is
     * skipped without one; the mNorviVia manager observes the fragment either way.
     */
    @Override
    public void onFragmentAttached(@NonNull Fragment fragment) {
        final Context context = fragment.getActivity();
        if (context != null) {
            mLicenseManager.update(context.getApplicationContext());
        }
        mNorviVia.observe(fragment);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above a running main activity instead of
     * stacking another copy on top. EXTRA_FROM_MAIN is the only extra that sets this call apart
     * from openMainScreen.
     */
    @Override
    public void openMainActivity(@NonNull FragmentActivity context) {
        if (activityClasses.mainActivity != null && Activity.class.isAssignableFrom(activityClasses.mainActivity)) {
            Intent newIntent = new Intent(context, activityClasses.mainActivity);
            newIntent.putExtra(EXTRA_ACTION, ACTION_MAIN);
            newIntent.putExtra(NavigationExtras.EXTRA_FROM_MAIN, true);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(newIntent);
        }
    }

    /**
     * Same as openMainActivity but for any Context, marked with EXTRA_FROM_MAIN_SCREEN instead.
     */
    @Override
    public void openMainScreen(Context ctx) {
        if (activityClasses.mainActivity != null && Activity.class.isAssignableFrom(activityClasses.mainActivity)) {
            Intent newIntent = new Intent(ctx, activityClasses.mainActivity);
            newIntent.putExtra(EXTRA_ACTION, ACTION_MAIN);
            newIntent.putExtra(NavigationExtras.EXTRA_FROM_MAIN_SCREEN, true);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ctx.startActivity(newIntent);
        }
    }

    /**
     * Hands the screen type to the navigator; no Intent is built.
     */
    @Override
    public void openDictionaryDescriptionNavigation() {
        mNavigator.post(ScreenType.DictionaryDescription);
    }

    /**
     * Sends ACTION_DICTIONARY with the id and EXTRA_FROM_DESCRIPTION to the main activity; the
     * cast selects the Parcelable overload of putExtra.
     */
    @Override
    public void openDictionaryDescription(@NonNull Context context, @NonNull DictionaryId id) {
        if (activityClasses.mainActivity != null && Activity.class.isAssignableFrom(activityClasses.mainActivity)) {
            Intent newIntent = new Intent(context, activityClasses.mainActivity);
            newIntent.putExtra(EXTRA_ACTION, ACTION_DICTIONARY);
            newIntent.putExtra(EXTRA_DICTIONARY_ID, (Parcelable) id);
            newIntent.putExtra(NavigationExtras.EXTRA_FROM_DESCRIPTION, true);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(newIntent);
        }
    }

    /**
     * The direction is attached only when the current selection is this same dictionary; for any
     * other dictionary the receiver gets only the id.
     */
    @Override
    public void openDictionaryWithDirection(@NonNull Context context, @NonNull DictionaryId id) {
        if (activityClasses.mainActivity != null && Activity.class.isAssignableFrom(activityClasses.mainActivity)) {

            Dictionary.Direction selected = (getSelectedDictionaryAndDirection() != null && id.equals(getSelectedDictionaryAndDirection().getDictionaryId())) ? getSelectedDictionaryAndDirection().getDirection() : null;

            Intent newIntent = new Intent(context, activityClasses.mainActivity);
            newIntent.putExtra(EXTRA_ACTION, ACTION_DICTIONARY);
            newIntent.putExtra(EXTRA_DICTIONARY_ID, (Parcelable) id);
            if (selected != null) {
                newIntent.putExtra(EXTRA_DIRECTION, selected);
            }
            if (!TextUtils.isEmpty(null)) {
                newIntent.putExtra(EXTRA_SEARCH_QUERY, (String) null);
            }
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(newIntent);
        }
    }

    /**
     * The id is optional here; without it the list opens with no dictionary extra.
     */
    @Override
    public void openDictionaryList(@NonNull Context context, @Nullable DictionaryId id) {
        if (activityClasses.mainActivity != null && Activity.class.isAssignableFrom(activityClasses.mainActivity)) {
            Intent newIntent = new Intent(context, activityClasses.mainActivity);
            newIntent.putExtra(EXTRA_ACTION, ACTION_DICTIONARY_LIST);
            if (id != null) {
                newIntent.putExtra(EXTRA_DICTIONARY_ID, (Parcelable) id);
            }
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(newIntent);
        }
    }

    /**
     * Opens the main screen on a dictionary with ACTION_MAIN plus the id, unlike
     * openDictionaryWithDirection, which uses ACTION_DICTIONARY.
     */
    @Override
    public void openDictionary(@NonNull Context context, @NonNull DictionaryId id) {
        if (activityClasses.mainActivity != null && Activity.class.isAssignableFrom(activityClasses.mainActivity)) {
            Intent newIntent = new Intent(context, activityClasses.mainActivity);
            newIntent.putExtra(EXTRA_ACTION, ACTION_MAIN);
            newIntent.putExtra(EXTRA_DICTIONARY_ID, (Parcelable) id);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(newIntent);
        }
    }

    @Override
    public void showRestorePurchases() {
        mNavigator.post(ScreenType.RestorePurchasesQuestions);
    }

    /**
     * Starts a user-core sign-in whose outcome comes back to the fragment's activity as a result.
     * Nothing happens without a user core or when the fragment has no activity. The login flags
     * are cleared and the auth state reset first. The controller stored as DEFAULT_CONTROLLER is
     * reused, or created and stored.
     */
    @Override
    public void restorePurchases(Fragment fragment) {
        UserCoreManager userCore = mUserCore;
        if (userCore != null) {
            UserCoreManagerAuth0 auth = (UserCoreManagerAuth0) userCore;
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                auth.loginCompleted = false;
                auth.loginCanceled = false;
                auth.reset();
                // createPendingResult delivers the sign-in result to this activity's
                // onActivityResult under request code 4000.
                PendingIntent pendingIntent = activity.createPendingResult(4000, new Intent(), LocaleUtils.pendingIntentFlag);
                HashMap controllers = auth.controllers;
                ItemSource controller = (ItemSource) controllers.get("DEFAULT_CONTROLLER");
                if (controller == null) {
                    controller = new SilentSignInController("DEFAULT_CONTROLLER", auth, auth.properties, auth.context, auth.settings);
                    controllers.put("DEFAULT_CONTROLLER", controller);
                }
                // The success and error handlers share one dispatcher that sends through the same
                // pending intent.
                CallbackDispatcher resultSender = new CallbackDispatcher(5, pendingIntent);
                Single loginTask = AuthSources.buildAuth0Source(activity, activity.getApplicationContext(), auth.settings, auth.properties);
                LoginSuccessHandler successHandler = new LoginSuccessHandler(controller, pendingIntent, resultSender);
                LoginErrorHandler errorHandler = new LoginErrorHandler(auth, resultSender, controller, 2);
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(successHandler, errorHandler);
                // The observer stays listed on the shared eventBus while the login runs.
                UserCoreManagerAuth0.eventBus.add(observer);
                // doFinally is placed before subscribe, so the observer leaves eventBus whether
                // the login succeeds, fails or is disposed.
                loginTask.doFinally(() -> UserCoreManagerAuth0.eventBus.delete(observer)).subscribe(observer);
            }
        }
    }

    /**
     * Adds a listener only once; adding the same listener again is ignored.
     */
    @Override
    public void addDictionaryListener(DictionaryChangeListener ls) {
        synchronized (mDictionaryListeners) {
            if (!mDictionaryListeners.contains(ls)) {
                mDictionaryListeners.add(ls);
            }
        }
    }

    /**
     * Unlike dictionary listeners, license listeners may be added twice and are kept without a
     * lock.
     */
    @Override
    public void addLicenseListener(DictionaryObserver ls) {
        mLicenseListeners.add(ls);
    }

    /**
     * OK when the license manager recognised and handled the result, null when it did not, so null
     * means the result was not meant for the license manager. A LicenseError becomes the matching
     * PurchaseResult.
     */
    @Override
    public PurchaseResult handleActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            return mLicenseManager.processActivityResult(requestCode, resultCode, data) ? PurchaseResult.OK : null;
        } catch (LicenseError e) {
            return ResultConverter.convert(e);
        }
    }

    /**
     * Ignores a selection whose dictionary is not available or whose direction is not one of that
     * dictionary's. A new selection is stored and replaces the in-memory one, then 'all' mode is
     * switched off. selectionChanged fires once if either changed. Settings write failures are
     * swallowed, and memory is updated anyway.
     */
    @Override
    public void selectDictionaryAndDirection(@NonNull DictionaryAndDirection selection) {
        synchronized (this) {
            if (findDirection(findDictionary(selection.getDictionaryId()), selection.getDirection()) == null) {
                selection = null;
            }
            if (null == selection) {
                return;
            }
            boolean diff = false;

            // set new selection
            if (!selection.equals(mSelectedDictionaryAndDirection)) {
                try {
                    mSettingsManager.setSetting(SETTINGS_DICTIONARY_AND_DIRECTION_SELECTED_BY_USER, selection, true);
                } catch (Exception ignored) {
                }
                mSelectedDictionaryAndDirection = selection;
                diff = true;
            }

            // reset 'all' flag
            if (isAllDictionariesSelected()) {
                // isAllDictionariesSelected above may have loaded the flag from settings; it is
                // cleared in both places so the next settings read agrees with memory.
                try {
                    mSettingsManager.setSetting(SETTINGS_IS_SELECTED_ALL_DICTIONARIES, Boolean.FALSE, true);
                } catch (Exception ignored) {
                }
                mIsSelectedAllDictionaries = Boolean.FALSE;
                diff = true;
            }

            if (diff) {
                this.selectionChanged.onNext(Boolean.TRUE);
            }
        }
    }

    /**
     * Prefers the dedicated dictionary activity, passing only the id with no flags. Otherwise it
     * falls back to the main activity with ACTION_MAIN, the id, EXTRA_FROM_DICTIONARY and
     * CLEAR_TOP. With neither class set it does nothing.
     */
    @Override
    public void startDictionaryActivity(@NonNull FragmentActivity context, @NonNull DictionaryId id) {
        Intent newIntent;
        String extraDictionaryId = EXTRA_DICTIONARY_ID;
        if (activityClasses.dictionaryActivity != null && Activity.class.isAssignableFrom(activityClasses.dictionaryActivity)) {
            newIntent = new Intent(context, activityClasses.dictionaryActivity);
            newIntent.putExtra(extraDictionaryId, (Parcelable) id);
        } else {
            if (activityClasses.mainActivity == null || !Activity.class.isAssignableFrom(activityClasses.mainActivity)) {
                return;
            }

            newIntent = new Intent(context, activityClasses.mainActivity);
            newIntent.putExtra(EXTRA_ACTION, ACTION_MAIN);
            newIntent.putExtra(extraDictionaryId, (Parcelable) id);
            newIntent.putExtra(NavigationExtras.EXTRA_FROM_DICTIONARY, true);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        context.startActivity(newIntent);
    }

    /**
     * Compares against the cached Boolean, so while that is still null any value counts as a
     * change and is stored and announced. Example: cached TRUE with selected true gives no write
     * and no emission.
     */
    @Override
    public void setSelectAllDictionaries(boolean selected) {
        synchronized (this) {
            if (!Boolean.valueOf(selected).equals(mIsSelectedAllDictionaries)) {
                try {
                    mSettingsManager.setSetting(SETTINGS_IS_SELECTED_ALL_DICTIONARIES, selected, true);
                } catch (Exception ignored) {
                }
                mIsSelectedAllDictionaries = selected;
                this.selectionChanged.onNext(Boolean.TRUE);
            }
        }
    }

    /**
     * First pushes an empty license list into the user core's subject. LicenseStateListener is
     * subscribed to it, so productLicenses becomes empty and a recomputation is queued. Only when
     * the jwt string is non-empty is the auth source built with its last argument true, subscribed
     * with a no-op callback, and login called with an empty string and no licenses.
     */
    @Override
    public void signOut(@NonNull FragmentActivity context) {
        UserCoreManager userCore = mUserCore;
        if (userCore != null) {
            UserCoreManagerAuth0 auth = (UserCoreManagerAuth0) userCore;
            auth.licenses.onNext(Collections.emptyList());
            if (!TextUtils.isEmpty(auth.jwt)) {
                AuthSources.buildAuthSource(context, auth.settings, auth.properties, true).subscribe(new UserCoreManagerAuth0.NoopCallback());
                auth.login("", Collections.emptyList());
            }
        }
    }

    /**
     * Finds the catalog item, dictionary or pack, by id and starts a purchase of its feature name.
     * With no period the helper picks an available SKU; with a period, the SKU for that period.
     * UNDEFINED comes back for an unknown id or any exception not caught by name. OK only means
     * purchase returned without throwing.
     */
    @Override
    @NonNull
    public PurchaseResult purchaseDictionary(FragmentActivity c, DictionaryId id, Price.PricePeriod period) {
        DictionaryItem item = null;
        for (DictionaryItem dictionaryItem : mAllDictionaries) {
            if (id.equals(dictionaryItem.dictionaryId)) {
                item = dictionaryItem;
                break;
            }
        }
        PurchaseResult result = PurchaseResult.UNDEFINED;
        if (item == null) {
            return result;
        }
        DictionaryLicenseHelper helper = mLicenseHelper;
        LicenseManager manager = mLicenseManager;
        try {
            if (period == null) {
                manager.purchase(c, item.getFeatureName(), helper.findAvailableSku(item));
            } else {
                manager.purchase(c, item.getFeatureName(), helper.findSkuForPeriod(item, period));
            }
            result = PurchaseResult.OK;
        } catch (FeatureNotFoundException ignored) {
            // The named license exceptions are caught before Exception, so each maps to its own
            // result.
            result = PurchaseResult.PURCHASE_ITEM_UNAVAILABLE;
        } catch (AlreadyPurchasedException ignored) {
            result = PurchaseResult.PURCHASE_ITEM_ALREADY_OWNED;
        } catch (PayloadException e) {
            result = PurchaseResult.ACCOUNT_MANAGEMENT_EXCEPTION;
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public void removeDictionaryListener(DictionaryChangeListener ls) {
        synchronized (mDictionaryListeners) {
            mDictionaryListeners.remove(ls);
        }
    }

    /**
     * Consumes the dictionary's feature through the license manager; a LicenseError becomes the
     * matching PurchaseResult, otherwise the result is OK.
     */
    @Override
    @NonNull
    public PurchaseResult installDictionary(Context c, Dictionary dictionary) {
        try {
            mLicenseManager.consume(c, dictionary.getFeatureName());
        } catch (LicenseError e) {
            return ResultConverter.convert(e);
        }
        return PurchaseResult.OK;
    }

    @Override
    public void removeLicenseListener(DictionaryObserver ls) {
        mLicenseListeners.remove(ls);
    }

    @Override
    public void setObserver(DictionaryObserver observer) {
        // The observer slot is one of the license listeners: the one set before is taken out.
        mLicenseListeners.remove(mObserver);
        // With null, only the earlier observer is removed and the slot stays empty.
        mObserver = observer;
        if (observer != null) {
            mLicenseListeners.add(observer);
        }
    }

    /**
     * Goes only to the dictionary activity; unlike startDictionaryActivity, there is no
     * main-activity fallback.
     */
    @Override
    public void openPurchase(@NonNull Context context, @NonNull DictionaryId id) {
        if (activityClasses.dictionaryActivity != null && Activity.class.isAssignableFrom(activityClasses.dictionaryActivity)) {
            Intent newIntent = new Intent(context, activityClasses.dictionaryActivity);
            newIntent.putExtra(EXTRA_DICTIONARY_ID, (Parcelable) id);
            context.startActivity(newIntent);
        }
    }

    /**
     * The later of the in-app and subscription purchase times, with a missing purchase counted as
     * 0. Example: in-app 1000 and subscription 5000 give Date(5000); neither gives null.
     */
    @Override
    public Date getPurchaseDate(DictionaryId id) {
        PurchaseItem purchase = mInAppPurchases.get(id);
        WordItem subscription = mSubscriptionPurchases.get(id);
        long time = Math.max(purchase != null ? purchase.purchaseTime : 0, subscription != null ? subscription.purchaseTime : 0);
        return time > 0 ? new Date(time) : null;
    }

    /**
     * A non-empty key returns the same DictionaryManagerImpl on every call, created on first use;
     * a null or empty key gets a new, uncached one each time.
     */
    @NonNull
    @Override
    public DictionaryManager getDictionaryPack(@Nullable String key) {
        DictionaryFileLocator dictionaryAccess = mDictionaryAccess;
        if (key != null && key.length() > 0) {
            DictionaryManager dictionaryManager = cache.get(key);
            if (dictionaryManager == null) {
                dictionaryManager = new DictionaryManagerImpl(dictionaryAccess, this);
                cache.put(key, dictionaryManager);
            }
            return dictionaryManager;
        }
        return new DictionaryManagerImpl(dictionaryAccess, this);
    }

    /**
     * Queues a ManagerRunTask with no follow-up task.
     */
    @Override
    public void updateDictionaries() {
        runOnExecutor(null);
    }

    /**
     * Wraps the listener for the mNorviVia manager's delegate; the result is null when the manager
     * has no delegate for this feature.
     */
    @Override
    public DictionaryRegistry createDownloadTask(Context context, int feature, DictionaryFragmentBase.NoOpListener listener) {
        ProductCallbackAdapter productListener = new ProductCallbackAdapter(listener);
        TrialDelegate trialController = mNorviVia.getDelegate(context, feature, productListener);
        return (trialController != null) ? new DictionaryRegistry(trialController, this) : null;
    }

    @Override
    public void onConnected() {
        connection.onNext(Boolean.TRUE);
        // After the emission, the license manager is asked to refresh with the application
        // context.
        mLicenseManager.update(mAppContext);
    }

    /**
     * The minutes setTrialLengths hands to the trial manager: the catalog's trial length in days
     * times 1440. 0 for a dictionary without a feature name or a catalog without a trial length.
     */
    @Override
    public int getTrialPeriod(DictionaryId id) {
        // Example: a catalog trial length of "7" gives 7 * 60 * 24 = 10080.
        Catalog catalog = PDAHPCDataParser.getCatalog(mAppContext);
        if (findFeatureName(id) == null || catalog == null || catalog.getTrialLengthInDays() == null) {
            return 0;
        }
        return Integer.parseInt(catalog.getTrialLengthInDays()) * 60 * 24;
    }

    @Override
    public Observable<Boolean> observeConnection() {
        return connection;
    }

    /**
     * Installed means the full word base file sits in some store; see findInstalledFile.
     */
    @Override
    public boolean isInstalled(DictionaryId id) {
        return findInstalledFile(id) != null;
    }

    /**
     * Modification time of the installed file, or null when the dictionary is not installed.
     */
    @Override
    public Date getLastModified(DictionaryId id) {
        File file = findInstalledFile(id);
        return file != null ? new Date(file.lastModified()) : null;
    }

    /**
     * The first number of the full word base's dotted version ("3.1.0" gives 3).
     */
    @Override
    public int getVersion(DictionaryId id) {
        // Zero also covers no available dictionary, no entry or version, no installed file, and a
        // first part that is not a number, such as "beta.2". A version without dots, such as "12",
        // gives 12.
        Dictionary dictionary = findDictionary(id);
        DictionaryEntry entry = dictionary != null ? dictionary.getEntry(false) : null;
        if (entry == null || entry.version == null || findInstalledFile(id) == null) {
            return 0;
        }
        try {
            return Integer.parseInt(entry.version.split("\\.")[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The file of the dictionary's full word base in the first store that holds it, or null.
     */
    @Nullable
    public final File findInstalledFile(DictionaryId id) {
        // The file name comes from the locator and is looked for in each store's file list in
        // packState order, so the default store, first in that list, wins.
        Dictionary dictionary = findDictionary(id);
        DictionaryEntry entry = dictionary != null ? dictionary.getEntry(false) : null;
        if (entry != null) {
            String fileName = mDictionaryAccess.buildFileName(entry);
            for (DictionaryFileStore store : packState.getValue()) {
                if (store.listFiles().contains(fileName)) {
                    return new File(store.getPath(fileName));
                }
            }
        }
        return null;
    }

    @Override
    public DeletedSdc[] getDeletedSdcs() {
        return LocalDictionaryFileStore.loadDeletedSdcs(mSettingsManager);
    }

    /**
     * Rebuilds the store list, then queues a recomputation. A StorageException is printed, and
     * then no recomputation is queued.
     */
    @Override
    public void reloadDictionaries() {
        try {
            refreshDictionaryPacks();
            runOnExecutor(null);
        } catch (StorageException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public long getFileSize(String fileName) {
        return FileUtils.calculateFileSize(new File(fileName));
    }

    @Override
    public void attachActivity(@NonNull Activity activity) {
        mNorviVia.onResume(activity);
    }

    /**
     * A copy taken under the lock, so callers can iterate it while this manager changes its own
     * list.
     */
    @NonNull
    @Override
    public ArrayList<Dictionary> getAvailableDictionaries() {
        synchronized (this) {
            return new ArrayList<>(mAvailableDictionaries);
        }
    }

    @Override
    public PublishSubject<Boolean> getSelectionChanged() {
        return selectionChanged;
    }

    /**
     * Linear scan of all catalog items, packs included. Null entries are skipped and a null id
     * matches nothing, so unknown or null ids give null.
     */
    public final FeatureName findFeatureName(@Nullable DictionaryId dictionaryId) {
        for (DictionaryItem dictionaryItem : mAllDictionaries) {
            if (dictionaryItem != null && dictionaryItem.dictionaryId.equals(dictionaryId)) {
                return dictionaryItem.getFeatureName();
            }
        }
        return null;
    }

    /**
     * Resolves the selection in order: the in-memory value, then the stored setting, then the
     * preselected dictionary, then the first direction of the first available dictionary.
     * Afterwards, a direction without an icon is swapped for the equal catalog direction. A
     * selection whose dictionary or direction is no longer available is cleared, so the result may
     * be null.
     */
    @Override
    public DictionaryAndDirection getSelectedDictionaryAndDirection() {
        synchronized (this) {
            if (mSelectedDictionaryAndDirection == null) {
                // Sentinel default: getSetting returns it when nothing is stored, and comparing
                // against it tells that case apart.
                DictionaryAndDirection defaultDictionaryDirection = new DictionaryAndDirection(new DictionaryId("!!!!"),
                        new Dictionary.Direction(0, 0, null));
                DictionaryAndDirection selectedDictionaryAndDirection;
                try {
                    selectedDictionaryAndDirection = mSettingsManager.getSetting(defaultDictionaryDirection, SETTINGS_DICTIONARY_AND_DIRECTION_SELECTED_BY_USER);
                } catch (Exception ignored) {
                    selectedDictionaryAndDirection = defaultDictionaryDirection;
                }
                // A value equal to the sentinel means no selection is stored, so the fallbacks
                // below apply.
                if (!defaultDictionaryDirection.equals(selectedDictionaryAndDirection)) {
                    mSelectedDictionaryAndDirection = selectedDictionaryAndDirection;
                } else {
                    if (mPreselectedDictionaryAndDirection != null) {
                        mSelectedDictionaryAndDirection = mPreselectedDictionaryAndDirection;
                    } else {
                        // set default selectedDictionaryAndDirection
                        if (!getAvailableDictionaries().isEmpty()) {
                            final Dictionary dictionary = getAvailableDictionaries().get(0);
                            mSelectedDictionaryAndDirection = new DictionaryAndDirection(dictionary.dictionaryId, dictionary.directions.iterator().next());
                        }
                    }
                }
            }

            if (mSelectedDictionaryAndDirection != null) {
                Dictionary.Direction selectedDirection = mSelectedDictionaryAndDirection.getDirection();
                // make sure that selected dictionary has icons
                if (selectedDirection.icon == null) {
                    // A direction read back from settings can lack its icon. The equal direction
                    // of the catalog dictionary in mAllDictionaries replaces it; without a match,
                    // the icon-less direction is kept.
                    DictionaryId id = mSelectedDictionaryAndDirection.getDictionaryId();
                    Dictionary itemFound = null;
                    for (DictionaryItem item : mAllDictionaries) {
                        if (id.equals(item.dictionaryId) && item instanceof Dictionary) {
                            itemFound = (Dictionary) item;
                            break;
                        }
                    }
                    if (itemFound != null && itemFound.directions != null) {
                        for (Dictionary.Direction direction : itemFound.directions) {
                            if (selectedDirection.equals(direction)) {
                                selectedDirection = direction;
                                break;
                            }
                        }
                    }
                    mSelectedDictionaryAndDirection = new DictionaryAndDirection(id, selectedDirection);
                }
                // make sure that selected dictionary available with direction
                if (findDirection(findDictionary(mSelectedDictionaryAndDirection.getDictionaryId()), mSelectedDictionaryAndDirection.getDirection()) == null) {
                    // Cleared in memory only; the stored setting stays, so the next call reads it
                    // again and repeats this check.
                    mSelectedDictionaryAndDirection = null;
                }
            }

            return mSelectedDictionaryAndDirection;
        }
    }

    /**
     * Searches only available dictionaries, not packs and not the whole catalog; null for a null
     * id or no match.
     */
    @Nullable
    @Override
    public Dictionary findDictionary(@Nullable DictionaryId requestedId) {
        if (requestedId == null) {
            return null;
        }
        synchronized (this) {
            for (int i = 0; i < mAvailableDictionaries.size(); i++) {
                final Dictionary dictionary = mAvailableDictionaries.get(i);
                if (dictionary.dictionaryId.equals(requestedId)) {
                    return dictionary;
                }
            }
        }
        return null;
    }

    /**
     * Reports an AppUtils only when the in-app price is at least five percent below the regular
     * price of the first non-subscription product. Example: regular 1000 and in-app 940 give a
     * difference of 60, and 6000 / 1000 = 6 percent, so it is reported; in-app 960 gives 4 percent
     * and null. The result is also null without an in-app price or shop info.
     */
    public AppUtils getPriceDiscount(@NonNull DictionaryId dictionaryId) {
        Price purchaseInApp = getDictionaryPurchaseInfo(dictionaryId);
        if (purchaseInApp == null) {
            return null;
        }
        ProductList shopInfo = null;
        // There is no break, so when several available dictionaries share the id, the last one's
        // shopInfo is used.
        for (Dictionary d : getAvailableDictionaries()) {
            if (dictionaryId.equals(d.dictionaryId)) {
                shopInfo = d.shopInfo;
            }
        }
        if (shopInfo == null) {
            return null;
        }
        // the regular price comes from the first item that is not a subscription
        long oldPrice = 0;
        // Only the first non-subscription product counts; the loop stops there whether or not it
        // has a price in that currency.
        for (Object element : shopInfo.products) {
            Shopping item = (Shopping) element;
            if (item.subscriptionPeriod == null) {
                // Prices are keyed by the in-app currency. A missing price leaves oldPrice at 0, and
                // then no discount is reported.
                Long price = (Long) item.prices.get(purchaseInApp.currency);
                if (price != null) {
                    oldPrice = price;
                }
                break;
            }
        }
        AppUtils priceDiscount = null;
        long newPrice = purchaseInApp.amount;
        if (oldPrice > 0 && newPrice > 0 && oldPrice > newPrice) {
            AppUtils discount = new AppUtils();
            // The percentage is computed in long arithmetic and truncates: a difference of 49 on
            // 1000 is 4.9 percent, read as 4, so no discount is reported.
            long diff = (oldPrice - newPrice);
            // only discounts of at least five percent are reported
            if ((int) ((diff * 100) / oldPrice) >= 5) {
                priceDiscount = discount;
            }
        }
        return priceDiscount;
    }

    /**
     * Builds the store list. First comes a DefaultFileStore under the app's files directory in
     * DICTIONARIES, refreshed at once, then one LocalDictionaryFileStore per system storage
     * volume. Each store has its own ControllerHolder. The new list is emitted only when it
     * differs by equals, so packState subscribers are not woken for an unchanged list.
     */
    public final void refreshDictionaryPacks() throws StorageException {
        final BehaviorSubject<List<DictionaryFileStore>> state = packState;
        final DictionaryFileStore defaultPack = mDefaultPack;
        if (defaultPack == null) {
            ArrayList<DictionaryFileStore> result = new ArrayList<>();
            ControllerHolder controllers = new ControllerHolder(20);
            Context appContext = mAppContext;
            final String dictionaryPackPath = new File(appContext.getFilesDir().getAbsolutePath(), "DICTIONARIES").getAbsolutePath();
            StorageVolume volume = new StorageVolume(dictionaryPackPath, false, false);
            LocalDictionaryFileStore defaultStore = new DefaultFileStore(volume, factory, controllers, this.mSettingsManager);
            // Only the default store is refreshed here; initDictionaries refreshes every store.
            defaultStore.refresh();
            result.add(defaultStore);

            // The internal volume is appended to the volume list, so it gets the last store.
            final LinkedList<StorageVolume> systemStorages = StorageVolumes.getVolumes(appContext);
            systemStorages.add(StorageVolumes.internalVolume);
            for (StorageVolume v : systemStorages) {
                result.add(new LocalDictionaryFileStore(v, factory, new ControllerHolder(20), this.mSettingsManager));
            }

            // List equality compares the stores element by element, in order.
            if (!state.getValue().equals(result)) {
                state.onNext(result);
            }
        } else {
            final Collection<DictionaryFileStore> existSDCards = state.getValue();
            final ArrayList<DictionaryFileStore> newPacks = new ArrayList<>(existSDCards);
            newPacks.add(defaultPack);
            state.onNext(newPacks);
        }
    }

    /**
     * Maps the feature that the mNorviVia manager reads from the intent back to the first catalog
     * item with that feature name. The result is null when the intent carries no feature or none
     * matches.
     */
    @Override
    public DictionaryId getDictionaryIdFromIntent(Intent intent) {
        FeatureName featureName = mNorviVia.getFeatureFromIntent(intent);
        if (featureName != null) {
            for (DictionaryItem dictionaryItem : mAllDictionaries) {
                if (featureName.equals(dictionaryItem.getFeatureName())) {
                    return dictionaryItem.dictionaryId;
                }
            }
        }
        return null;
    }

    /**
     * With false nothing happens. With true, every current store is refreshed before
     * BackgroundTaskRunner(1) is queued, so the queued work sees refreshed stores.
     */
    public final void initDictionaries(boolean mJustLocalDictionaries) {
        if (mJustLocalDictionaries) {
            for (final DictionaryFileStore dictionaryPack : packState.getValue()) {
                dictionaryPack.refresh();
            }
            runOnExecutor(new BackgroundTaskRunner(1, this));
        }
    }

    @Override
    public ArrayList<DictionaryPack> getAvailableDictionaryPacks() {
        synchronized (this) {
            return new ArrayList<>(mAvailableDictionaryPacks);
        }
    }

    /**
     * The main activity is always MainActivity; only the dictionary activity is configurable.
     */
    public final void setActivityClass(Class dictionaryActivity) {
        activityClasses.dictionaryActivity = dictionaryActivity;
        activityClasses.mainActivity = MainActivity.class;
    }

    @Override
    public Price getDictionaryPurchaseInfo(@NonNull DictionaryId dictionaryId) {
        synchronized (this) {
            return mInAppPrices.get(dictionaryId);
        }
    }

    /**
     * Turns the default 'all' mode back on; isAllDictionariesSelected ANDs this with the stored
     * flag.
     */
    public final void resetSelectAll() {
        mDefaultSelectAllDictionaries = true;
    }

    @Override
    public DownloadConfig getDownloadConfig() {
        return mDownloadConfig;
    }

    /**
     * Only Dictionary items qualify, not packs. findDirection with null is tried first, then the
     * dictionary's first direction; with no direction, nothing is preselected. The current
     * selection is not changed, because the preselection is only a fallback for
     * getSelectedDictionaryAndDirection and the 'all' default.
     */
    public final void preselectDictionary(@NonNull DictionaryId id) {
        Dictionary dictionary = null;
        for (DictionaryItem item : mAllDictionaries) {
            if (item.dictionaryId.equals(id) && item instanceof Dictionary) {
                dictionary = (Dictionary) item;
                break;
            }
        }
        if (dictionary != null) {
            Dictionary.Direction defaultDirection = findDirection(dictionary, null);
            if (defaultDirection == null) {
                final Collection<Dictionary.Direction> directions = dictionary.directions;
                if (!directions.isEmpty()) {
                    defaultDirection = directions.iterator().next();
                }
            }
            if (defaultDirection != null) {
                mPreselectedDictionaryAndDirection = new DictionaryAndDirection(id, defaultDirection);
            }
        }
    }

    @NonNull
    @Override
    public DelegatingHolder getDictionaryNotifier() {
        return mDictionaryNotifier;
    }

    /**
     * Wraps the optional task in a ManagerRunTask bound to this manager and queues it. The
     * FutureTask keeps any exception the task throws, so the single worker thread survives to run
     * the next task.
     */
    public final void runOnExecutor(@Nullable Runnable task) {
        FutureTask<?> runnable = new FutureTask<>(new ManagerRunTask(this, task));
        executor.execute(runnable);
    }

    /**
     * Returns a copy, so callers cannot change the manager's map.
     */
    @Override
    @NonNull
    public HashMap<DictionaryId, PurchaseItem> getInAppPurchases() {
        return new HashMap<>(mInAppPurchases);
    }

    /**
     * Recomputes license state on copies of every catalog item. One pass sets purchase states,
     * fills dictionary resources and takes in-app prices; then come passes for subscription
     * offers, subscription purchases and in-app purchases, and then user-core and trial states.
     * All results go to the main thread in one DictionaryListUpdater together with runAfter.
     */
    public final void updateLicenses(Runnable runAfter) {
        initializing.onNext(Boolean.TRUE);

        final DictionaryItem[] allDictionaries = mAllDictionaries;
        final int length = allDictionaries.length;
        final DictionaryItem[] targets = new DictionaryItem[length];
        for (int i = 0; i < allDictionaries.length; i++) {
            // copy() gives each item its own object, so the state and resource changes below stay
            // off the items in mAllDictionaries.
            targets[i] = allDictionaries[i].copy();
        }
        final DictionaryLicenseHelper helper = mLicenseHelper;

        // purchase states and in-app prices
        final HashMap<DictionaryId, Price> prices = new HashMap<>(length);
        for (int i = 0; i < length; i++) {
            DictionaryItem item = targets[i];
            FeatureName featureName = item.getFeatureName();
            // An empty feature name means no license feature; such an item keeps the state it was
            // copied with and gets no price.
            LicenseFeature feature = !featureName.isEmpty() ? helper.licenseManager.getFeature(featureName) : null;
            if (feature != null) {
                LicenseFeature.State state = feature.getState();
                // ENABLED with a subscription purchase gives PURCHASED_SUBS, ENABLED otherwise
                // gives PURCHASED_IN_APP, and any other license state gives DEMO.
                // fillUserCoreLicenses may later lift a DEMO item.
                Dictionary.State purchaseState = Dictionary.State.DEMO;
                if (state.equals(LicenseFeature.State.ENABLED)) {
                    purchaseState = Dictionary.State.PURCHASED_IN_APP;
                    Purchase purchase = feature.getPurchase();
                    if (purchase != null && purchase.isSubscription()) {
                        purchaseState = Dictionary.State.PURCHASED_SUBS;
                    }
                }
                item.state = purchaseState;
                if (item instanceof Dictionary) {
                    Dictionary dictionary = (Dictionary) item;
                    // Enabled dictionaries are filled with the false variant first. The true
                    // variant runs when the feature is not enabled or the first fill left
                    // primaryResource null.
                    if (state.equals(LicenseFeature.State.ENABLED)) {
                        helper.fillDictionary(dictionary, false);
                    }
                    if (!state.equals(LicenseFeature.State.ENABLED) || dictionary.primaryResource == null) {
                        helper.fillDictionary(dictionary, true);
                    }
                }
                // Every state except DISABLED gets an in-app price, the first one collectPrices
                // returns; an empty list leaves the id out of the map.
                if (!state.equals(LicenseFeature.State.DISABLED)) {
                    List<Price> list = helper.collectPrices(item, false);
                    if (!list.isEmpty()) {
                        prices.put(item.dictionaryId, list.get(0));
                    }
                }
            }
        }

        final HashMap<DictionaryId, List<Price>> subsOffers = new HashMap<>(length);
        for (int i = 0; i < length; i++) {
            DictionaryItem item = targets[i];
            FeatureName featureName = item.getFeatureName();
            LicenseFeature feature = helper.licenseManager.getFeature(featureName);
            List<Price> list = Collections.emptyList();
            // Subscription offers are kept as the whole list, for any feature that is not
            // DISABLED.
            if (feature != null && !feature.getState().equals(LicenseFeature.State.DISABLED)) {
                list = helper.collectPrices(item, true);
            }
            if (!list.isEmpty()) {
                subsOffers.put(item.dictionaryId, list);
            }
        }

        final HashMap<DictionaryId, WordItem> subsPurchases = new HashMap<>();
        for (int i = 0; i < length; i++) {
            DictionaryItem item = targets[i];
            FeatureName featureName = item.getFeatureName();
            if (!featureName.isEmpty()) {
                LicenseFeature feature = helper.licenseManager.getFeature(featureName);
                Purchase purchase;
                SKU[] skus;
                WordItem subscriptionPurchase = null;
                // A subscription purchase needs a purchase, a SKU list and a SKU with the
                // purchase's id that is a subscription with a period; if several SKUs match, the
                // last one wins.
                if (feature != null && (purchase = feature.getPurchase()) != null && (skus = feature.getSKU()) != null) {
                    for (SKU sku : skus) {
                        if (sku != null && purchase.getSkuId().equals(sku.getId()) && sku.isSubscription()
                                && sku.getPeriod() != null) {
                            subscriptionPurchase = new WordItem(purchase.getPurchaseTime(), purchase.isAutoRenewing(), sku.getPriceValue(),
                                    sku.getPriceCurrency(), DictionaryLicenseHelper.convertPeriod(sku.getPeriod()), sku.getId());
                        }
                    }
                }
                if (subscriptionPurchase != null) {
                    subsPurchases.put(item.dictionaryId, subscriptionPurchase);
                }
            }
        }

        final HashMap<DictionaryId, PurchaseItem> purchases = new HashMap<>();
        for (int i = 0; i < length; i++) {
            DictionaryItem item = targets[i];
            FeatureName featureName = item.getFeatureName();
            if (!featureName.isEmpty()) {
                LicenseFeature feature = helper.licenseManager.getFeature(featureName);
                Purchase purchase;
                SKU[] skus;
                PurchaseItem inAppPurchase = null;
                if (feature != null && (purchase = feature.getPurchase()) != null && (skus = feature.getSKU()) != null) {
                    for (SKU sku : skus) {
                        // In-app purchases use the same SKU match but require the purchase itself
                        // not to be a subscription; again the last matching SKU wins.
                        if (sku != null && (purchase.getSkuId().equals(sku.getId()) && !purchase.isSubscription())) {
                            inAppPurchase = new PurchaseItem(purchase.getPurchaseTime(), purchase.isAutoRenewing(),
                                    sku.getPriceValue(), sku.getPriceCurrency(), sku.getId());
                        }
                    }
                }
                if (inAppPurchase != null) {
                    purchases.put(item.dictionaryId, inAppPurchase);
                }
            }
        }

        // Runs after the license manager passes, so only items still in DEMO can become user-core
        // purchases or trials.
        fillUserCoreLicenses(targets);

        // The maps are new objects on each run, built on the executor thread and handed to the
        // main thread only through this post.
        getMainHandler().post(new DictionaryListUpdater(this, targets, subsOffers, subsPurchases, purchases, prices, runAfter));
    }

    /**
     * For each item still in DEMO, the first user-core license with the item's product id decides,
     * and an end date after now makes it PURCHASED_USER_CORE. Otherwise an active trial in the
     * mNorviVia manager makes it IN_TRIAL. Example: licenses for the product ending yesterday,
     * then next year, leave it without a user-core license, because the first one decides.
     */
    private void fillUserCoreLicenses(@NonNull DictionaryItem[] dictionaries) {
        final Date currentTime = new Date();

        for (final DictionaryItem dictionary : dictionaries) {
            if (Dictionary.State.DEMO.equals(dictionary.state)) {
                final FeatureName featureName = dictionary.getFeatureName();
                final String productId = featureName.toString();
                boolean throughUserCore = false;

                // the first license of the product decides
                for (final ProductLicense license : productLicenses) {
                    if (!license.getProductId().equals(productId)) {
                        continue;
                    }

                    final Date endDate = license.getEndDate();
                    throughUserCore = endDate != null && endDate.after(currentTime);
                    break;
                }

                if (throughUserCore) {
                    dictionary.state = Dictionary.State.PURCHASED_USER_CORE;
                } else if (mNorviVia.isActive(featureName)) {
                    dictionary.state = Dictionary.State.IN_TRIAL;
                }

                // Items lifted out of DEMO get dictionary resources the same way updateLicenses
                // fills enabled ones: the false variant, then the true variant if primaryResource
                // is still null.
                if (!Dictionary.State.DEMO.equals(dictionary.state)
                        && dictionary instanceof Dictionary) {
                    final Dictionary element = (Dictionary) dictionary;
                    mLicenseHelper.fillDictionary(element, false);
                    if (element.primaryResource == null) {
                        mLicenseHelper.fillDictionary(element, true);
                    }
                }
            }
        }
    }

    /**
     * Lists the catalog, price and purchase maps and the three initialization flags, read without
     * a lock.
     */
    @Override
    public String toString() {
        return "ParagonDictionaryManager{" +
                "mAllDictionaries=" + Arrays.toString(mAllDictionaries) +
                ", mInAppPrices=" + mInAppPrices +
                ", mSubscriptions=" + mSubscriptions +
                ", mSubscriptionPurchases=" + mSubscriptionPurchases +
                ", mInAppPurchases=" + mInAppPurchases +
                ", mAvailableDictionaries=" + mAvailableDictionaries +
                ", mAvailableDictionaryPacks=" + mAvailableDictionaryPacks +
                ", mIsDictionariesInit=" + mIsDictionariesInit +
                ", mIsDictionariesLicenseInit=" + mIsDictionariesLicenseInit +
                ", mIsUserCoreLicenseInit=" + mIsUserCoreLicenseInit +
                '}';
    }

    /**
     * packState is a BehaviorSubject, so each subscriber first gets the current store list mapped
     * through Mapper(3), then every later list.
     */
    @Override
    public ObservableMap getDictionaryPackObservable() {
        Mapper mapper = new Mapper(3);
        final BehaviorSubject<List<DictionaryFileStore>> state = packState;
        return new ObservableMap<>(state, mapper);
    }

    @Override
    public ArticleActions getNavigator() {
        return mNavigator;
    }

    /**
     * Never null: ids without offers get the immutable empty list.
     */
    @Override
    public List<Price> getDictionaryOffers(@NonNull DictionaryId dictionaryId) {
        List<Price> result = mSubscriptions.get(dictionaryId);
        return result != null ? result : Collections.emptyList();
    }

    @Override
    public WordItem getSubscriptionPurchase(@NonNull DictionaryItem dictionaryItem) {
        return mSubscriptionPurchases.get(dictionaryItem.dictionaryId);
    }

    @Override
    @NonNull
    public HashMap<DictionaryId, WordItem> getSubscriptionPurchases() {
        return new HashMap<>(mSubscriptionPurchases);
    }

    /**
     * Total size of the file system holding path: block count times block size, e.g. 1,000,000
     * blocks of 4096 bytes give 4,096,000,000 bytes. A path that is not a directory, including one
     * that does not exist yet, is first walked up to the nearest ancestor that is a directory.
     */
    @Override
    public long getAvailableSpace(String path) {
        File file = new File(path);
        while (!file.isDirectory()) {
            file = file.getParentFile();
        }
        StatFs statFs = new StatFs(file.getAbsolutePath());
        long blockSize = statFs.getBlockSizeLong();
        long blockCount = statFs.getBlockCountLong();
        return blockCount * blockSize;
    }

    /**
     * Like getAvailableSpace, but the blocks available to the application.
     */
    @Override
    public long getAvailableSize(String path) {
        // Same walk up as getAvailableSpace. Example: 250,000 available blocks of 4096 bytes give
        // 1,024,000,000 bytes.
        File file = new File(path);
        while (!file.isDirectory()) {
            file = file.getParentFile();
        }
        StatFs statFs = new StatFs(file.getAbsolutePath());
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }

    /**
     * Receives license manager callbacks and is registered in the constructor. Errors become
     * PurchaseResults delivered on the main thread. Changes refresh the trial notifications and
     * queue a recomputation.
     */
    public final class PurchaseListener implements LicenseManager.ErrorNotifier {
        public final ParagonDictionaryManager manager = ParagonDictionaryManager.this;

        @Override
        public final void onError(LicenseManager.OperationType event, LicenseError[] errors) {
            final ItemInfo type;
            // PURCHASE_FINISHED and any unlisted event both map to UNDEFINED.
            switch (event) {
                case PURCHASE_STATE_CHANGED:
                    type = ItemInfo.UPDATE_PURCHASES;
                    break;
                case PURCHASE_FINISHED:
                    type = ItemInfo.UNDEFINED;
                    break;
                case PURCHASE_CONSUMED:
                    type = ItemInfo.CONSUME;
                    break;
                default:
                    type = ItemInfo.UNDEFINED;
                    break;
            }
            // An empty error array still posts a DictionaryNotifier, with an empty list.
            List<PurchaseResult> resultList = new ArrayList<>(errors.length);
            for (LicenseError e : errors) {
                resultList.add(ResultConverter.convert(e));
            }
            // Delivered on the main thread whichever thread the license manager calls from.
            getMainHandler().post(new DictionaryNotifier(ParagonDictionaryManager.this, type, resultList));
        }

        @Override
        public final void onChange() {
            ParagonDictionaryManager manager = ParagonDictionaryManager.this;
            // pass the license state of every dictionary to the trial manager
            for (DictionaryItem dictionaryItem : manager.mAllDictionaries) {
                FeatureName featureName = dictionaryItem.getFeatureName();
                NorviVia norviVia = manager.mNorviVia;
                // mNorviVia is assigned in the constructor after this listener is registered
                // with the license manager, so a callback that arrives in between sees null here.
                if (norviVia != null) {
                    // Notifications are enabled exactly when the feature's license state is
                    // ENABLED.
                    boolean enabled = LicenseFeature.State.ENABLED.equals(manager.mLicenseManager.getFeatureState(featureName));
                    norviVia.setNotificationEnabled(manager.mAppContext, featureName, enabled);
                }
            }

            // update dictionaries
            manager.runOnExecutor(new DelayedActionRunnable(2, this));
        }
    }

    /**
     * Any trial state change queues BackgroundTask(1) on the executor, behind work already queued.
     */
    public final class TrialListener implements NorviVia.StateListener {
        public final ParagonDictionaryManager manager = ParagonDictionaryManager.this;

        @Override
        public final void onStateChanged() {
            ParagonDictionaryManager.this.runOnExecutor(new BackgroundTask(1, this));
        }
    }

    /**
     * Plain holder: setActivityClass fills it, and the open and start methods read it.
     */
    public static final class ActivityClasses {
        public Class dictionaryActivity;
        public Class mainActivity;
    }

    /**
     * Subscribed to the user core's license stream in the constructor. It is also its own timer:
     * run is posted for the nearest future license end date, so a license that expires causes a
     * recomputation.
     */
    public final class LicenseStateListener implements Observer, Runnable {
        public final ParagonDictionaryManager dictionaryManager = ParagonDictionaryManager.this;

        @Override
        public final void onComplete() {

        }

        @Override
        public final void onError(Throwable e) {

        }

        @Override
        public final void onSubscribe(Disposable d) {

        }

        @Override
        public final void onNext(Object result) {
            // The user core's subject delivers lists of ProductLicense; the cast is unchecked.
            List<ProductLicense> licenses = (List<ProductLicense>) result;
            // Cancels the expiry run posted for the previous list, so only the latest list's timer
            // remains.
            getMainHandler().removeCallbacks(this);
            ParagonDictionaryManager manager = ParagonDictionaryManager.this;
            manager.productLicenses = licenses;
            // Once dictionaries are initialised, the update is queued on the executor; before
            // that, a BackgroundTaskRunner is posted to the main thread instead.
            if (manager.mIsDictionariesInit) {
                manager.runOnExecutor(new TaskRunnable(1, this));
            } else {
                getMainHandler().post(new BackgroundTaskRunner(2, this));
            }
            // schedule an update for the nearest license expiry
            Date now = new Date();
            // Finds the nearest end date after now. Example: end dates of yesterday, in three days
            // and tomorrow give tomorrow, and run is posted about 86,400,000 ms later. With no
            // future date nothing is scheduled.
            Date next = null;
            for (ProductLicense license : licenses) {
                Date date = license.getEndDate();
                if (date != null && date.after(now) && (next == null || date.before(next))) {
                    next = date;
                }
            }
            if (next != null) {
                getMainHandler().postDelayed(this, next.getTime() - now.getTime());
            }
        }

        /**
         * Called at the scheduled expiry; queues a plain recomputation with no follow-up task.
         */
        @Override
        public final void run() {
            ParagonDictionaryManager.this.runOnExecutor(null);
        }
    }
}
