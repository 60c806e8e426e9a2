package com.galmefen.dictionary_manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galmefen.dictionary_manager.local_dictionary_library.DeletedSdc;

import results.PurchaseResult;
import app.navigation.ArticleActions;
import downloads.DownloadConfig;
import items.ItemInfo;
import purchases.PurchaseItem;
import purchases.WordItem;

import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The dictionary manager as the screens see it: the dictionaries and packs of the catalog, the
 * selected dictionary and direction, trials, and the intents that open the main activity on a
 * dictionary. {@link DictionaryManager2} implements it.
 */
public interface DownloadController
{
    /**
     * Intent extra (String) naming what the main activity is to do; one of the ACTION_ values.
     */
    String EXTRA_ACTION = "com.galmefen.dictionary_manager.EXTRA_ACTION";
    String ACTION_MAIN = "com.galmefen.dictionary_manager.ACTION_MAIN";
    /**
     * Opens the dictionary of EXTRA_DICTIONARY_ID in EXTRA_DIRECTION, searching EXTRA_QUERY.
     */
    String ACTION_OPEN_ARTICLE = "com.galmefen.dictionary_manager.ACTION_OPEN_ARTICLE";
    String ACTION_OPEN_DICTIONARIES = "com.galmefen.dictionary_manager.ACTION_OPEN_DICTIONARIES";
    /** The same action as ACTION_OPEN_DICTIONARIES: opens the dictionary of EXTRA_DICTIONARY_ID in My dictionaries. */
    String ACTION_OPEN_DICTIONARY = ACTION_OPEN_DICTIONARIES;
    /** The names other callers give ACTION_OPEN_ARTICLE, ACTION_OPEN_DICTIONARIES and EXTRA_QUERY. */
    String ACTION_DICTIONARY = ACTION_OPEN_ARTICLE;
    String ACTION_DICTIONARY_LIST = ACTION_OPEN_DICTIONARIES;
    String ACTION_DOWNLOAD = "com.galmefen.dictionary_manager.ACTION_DOWNLOAD";
    /**
     * Intent extra (Parcelable {@link Dictionary.DictionaryId}).
     */
    String EXTRA_DICTIONARY_ID = "com.galmefen.dictionary_manager.EXTRA_DICTIONARY_ID";
    /**
     * Intent extra (Serializable {@link Dictionary.Direction}).
     */
    String EXTRA_DIRECTION = "com.galmefen.dictionary_manager.EXTRA_DIRECTION";
    String EXTRA_QUERY = "com.galmefen.dictionary_manager.EXTRA_QUERY";
    String EXTRA_SEARCH_QUERY = EXTRA_QUERY;
    /**
     * Intent extra (Serializable {@link com.galmefen.article_manager.ArticleInfo}) of the buy
     * screen: the article its details screen opens once the dictionary is there.
     */
    String EXTRA_ARTICLE = "com.galmefen.dictionary_manager.EXTRA_ARTICLE";
    /**
     * Intent extra (boolean) that opens the dictionary list whatever the action.
     */
    String EXTRA_HANDLED = "com.galmefen.dictionary_manager.EXTRA_HANDLED";
    /**
     * Argument (Parcelable {@link Dictionary.DictionaryId}) of the dictionary list screen.
     */
    String KEY_DICTIONARY_ID = "com.galmefen.dictionary_manager.KEY_DICTIONARY_ID";
    /**
     * Argument (Parcelable {@link Dictionary.DictionaryId}) of the trial dialogs.
     */
    String DOWNLOAD_CONTROLLER_TYPE_TAG = "com.galmefen.dictionary_manager.DOWNLOAD_CONTROLLER_TYPE_TAG";

    /**
     * Told when the list of dictionaries or their states change.
     */
    interface DictionaryChangeListener
    {
        void onDictionaryListChanged();
    }

    /**
     * The names other listeners of the dictionary list give DictionaryChangeListener.
     */
    interface DownloadControllerListener extends DictionaryChangeListener
    {
    }

    interface DictionaryListListener extends DictionaryChangeListener
    {
    }

    interface OnDictionaryListChangedListener extends DictionaryChangeListener
    {
    }

    /**
     * Told about the download of one component.
     */
    interface DownloadListener extends DownloadStateListener
    {
        void onProgressChanged();

        void onStateChanged();

        @Override
        default void onDownloadProgress()
        {
            onProgressChanged();
        }

        @Override
        default void onDownloadFinished()
        {
            onStateChanged();
        }
    }

    /**
     * The download listener as DownloadTracker names it and its two calls.
     */
    interface DownloadStateListener
    {
        void onDownloadProgress();

        void onDownloadFinished();
    }

    /**
     * Told about download failures of any component.
     */
    interface DictionaryEventListener
    {
        void onDownloadError(DownloadError downloadError);
    }

    /**
     * Told of each purchase event with the results of its errors, converted in order.
     */
    interface DictionaryObserver
    {
        void onItemsUpdated(ItemInfo info, ArrayList<PurchaseResult> results);
    }

    /**
     * Why a download failed. The screens pick their message by the order of these values.
     */
    enum DownloadError
    {
        CONNECTION_UNAVAILABLE,
        CONNECTION_LOST,
        FILESYSTEM_ERROR,
        STORAGE_INSUFFICIENT_SPACE,
        COMMON_ERROR,
        FILE_CORRUPTED,
    }

    /**
     * The dictionaries of the catalog that can be shown, in catalog order.
     */
    ArrayList<Dictionary> getAvailableDictionaries();

    ArrayList<DictionaryPack> getAvailableDictionaryPacks();

    /**
     * The names most callers give getAvailableDictionaries and getAvailableDictionaryPacks.
     */
    default ArrayList<Dictionary> getDictionaries()
    {
        return getAvailableDictionaries();
    }

    default ArrayList<DictionaryPack> getDictionaryPacks()
    {
        return getAvailableDictionaryPacks();
    }

    /**
     * Null for an unknown or null id.
     */
    @Nullable
    Dictionary findDictionary(@Nullable Dictionary.DictionaryId id);

    /**
     * The dictionary of the id, as findDictionary finds it.
     */
    default Dictionary getDictionary(@Nullable Dictionary.DictionaryId id)
    {
        return findDictionary(id);
    }

    /**
     * May be null when no dictionary is available.
     */
    @Nullable
    DictionaryAndDirection getSelectedDictionaryAndDirection();

    void selectDictionaryAndDirection(@NonNull DictionaryAndDirection selection);

    /**
     * Selects the dictionary in its first direction; an id that is no dictionary selects nothing.
     */
    default void selectDictionary(@NonNull Dictionary.DictionaryId id)
    {
        Dictionary dictionary = findDictionary(id);
        if (dictionary != null && !dictionary.directions.isEmpty())
        {
            selectDictionaryAndDirection(new DictionaryAndDirection(id, dictionary.directions.get(0)));
        }
    }

    boolean isAllDictionariesSelected();

    void setSelectAllDictionaries(boolean selected);

    boolean isDictionariesInit();

    boolean isAllInitialized();

    boolean isTrialAvailable(@Nullable Dictionary.DictionaryId id);

    /**
     * The keys of the dictionaries activated through the user account.
     */
    List<String> getActivatedKeys();

    void addDictionaryListener(DictionaryChangeListener listener);

    void removeDictionaryListener(DictionaryChangeListener listener);

    void updateDictionaries();

    void openDictionary(@NonNull Context context, @NonNull Dictionary.DictionaryId id);

    void openDictionaryWithDirection(@NonNull Context context, @NonNull Dictionary.DictionaryId id);

    /**
     * The dictionary files the file stores removed because the catalog no longer lists them in
     * that version, as logged in the settings.
     */
    DeletedSdc[] getDeletedSdcs();

    /**
     * Emits TRUE each time the selected dictionary and direction, or the all-dictionaries flag,
     * change.
     */
    PublishSubject<Boolean> getSelectionChanged();

    /**
     * Signs the user in again (from the fragment's activity) so that the account's purchases are
     * restored.
     */
    void restorePurchases(Fragment fragment);

    /**
     * Opens the screen that explains how purchases are restored.
     */
    void showRestorePurchases();

    /**
     * What downloads need from the application, or null when this manager downloads nothing.
     */
    @Nullable
    DownloadConfig getDownloadConfig();

    PublishSubject getPackStates();

    /**
     * The restore's name of getPackStates.
     */
    default PublishSubject observeRestoreResult()
    {
        return getPackStates();
    }

    PublishSubject getDictionaryStates();

    /**
     * Whether the key activates a visible component of the dictionary whose file is there.
     */
    boolean isDictionaryActivated(@NonNull Dictionary.DictionaryId id, @NonNull String key);

    void onFragmentAttached(@NonNull Fragment fragment);

    void attachActivity(@NonNull Activity activity);

    void openMainActivity(@NonNull FragmentActivity context);

    void openMainScreen(Context context);

    void openDictionaryDescriptionNavigation();

    void openDictionaryList(@NonNull Context context, @Nullable Dictionary.DictionaryId id);

    void startDictionaryActivity(@NonNull FragmentActivity context, @NonNull Dictionary.DictionaryId id);

    void addLicenseListener(DictionaryObserver listener);

    void removeLicenseListener(DictionaryObserver listener);

    /**
     * Sets the one observer of purchase events that the restore of purchases reads; a listener
     * added with addLicenseListener is told too.
     */
    void setObserver(DictionaryObserver observer);

    /**
     * Opens the purchase screen of the dictionary.
     */
    void openPurchase(@NonNull Context context, @NonNull Dictionary.DictionaryId id);

    default void showPurchase(@NonNull Context context, @NonNull Dictionary.DictionaryId id)
    {
        openPurchase(context, id);
    }

    /**
     * Null when the result was not for a purchase.
     */
    @Nullable
    PurchaseResult handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Buys the dictionary, as a subscription of the period or, for a null period, once.
     */
    @NonNull
    PurchaseResult purchaseDictionary(FragmentActivity activity, Dictionary.DictionaryId id, Price.PricePeriod period);

    @NonNull
    PurchaseResult installDictionary(Context context, Dictionary dictionary);

    void signOut(@NonNull FragmentActivity context);

    /**
     * Scans the file stores again and then updates the dictionaries.
     */
    void reloadDictionaries();

    /**
     * reloadDictionaries under the names the manager and the storage mount receiver give it.
     */
    default void refresh()
    {
        reloadDictionaries();
    }

    default void onStorageMountChanged()
    {
        reloadDictionaries();
    }

    long getFileSize(String fileName);

    /**
     * The bytes of the volume that holds the path.
     */
    long getAvailableSpace(String path);

    /**
     * The bytes still free on the volume that holds the path.
     */
    long getAvailableSize(String path);

    @Nullable
    Dictionary.DictionaryId getDictionaryIdFromIntent(Intent intent);

    @Nullable
    Price getDictionaryPurchaseInfo(@NonNull Dictionary.DictionaryId id);

    List<Price> getDictionaryOffers(@NonNull Dictionary.DictionaryId id);

    HashMap<Dictionary.DictionaryId, PurchaseItem> getInAppPurchases();

    /**
     * The in-app purchases, as getInAppPurchases gives them.
     */
    default HashMap<Dictionary.DictionaryId, PurchaseItem> getPurchases()
    {
        return getInAppPurchases();
    }

    /**
     * The subscriptions, as getSubscriptionPurchases gives them.
     */
    default HashMap<Dictionary.DictionaryId, WordItem> getSubscriptions()
    {
        return getSubscriptionPurchases();
    }

    HashMap<Dictionary.DictionaryId, WordItem> getSubscriptionPurchases();

    @Nullable
    WordItem getSubscriptionPurchase(@NonNull DictionaryItem dictionaryItem);

    ObservableMap getDictionaryPackObservable();

    ArticleActions getNavigator();

    /**
     * The number of trial kinds; the trial screens keep one trial handler per kind.
     */
    int getCount();

    /**
     * Whether the trial of that kind can be used for the dictionary.
     */
    boolean checkFeature(Dictionary.DictionaryId id, int feature);

    /**
     * The download manager of the key, one per non-empty key; a new one for a null or empty key.
     */
    @NonNull
    DictionaryManager getDictionaryPack(@Nullable String key);

    /**
     * Whether the full word base of the dictionary is in one of the file stores.
     */
    boolean isInstalled(Dictionary.DictionaryId id);

    /**
     * When the file of the full word base was last written, or null when it is not installed.
     */
    @Nullable
    Date getLastModified(Dictionary.DictionaryId id);

    /**
     * The major version of the installed full word base, 0 when it is not installed.
     */
    int getVersion(Dictionary.DictionaryId id);

    /**
     * Emits TRUE each time the network comes back.
     */
    Observable<Boolean> observeConnection();

    /**
     * When the trial of the dictionary ends (epoch milliseconds), or 0 when it has none running.
     */
    long getSize(Dictionary.DictionaryId id);

    /**
     * The trial manager's getRemainingDays for the dictionary's feature, 0 without a feature name.
     */
    int getFeatureValue(Dictionary.DictionaryId id);

    /**
     * Whether the trial manager asks to remind the user of the dictionary's trial.
     */
    boolean hasFeature(Dictionary.DictionaryId id);

    /**
     * The catalog's trial length in minutes, 0 when there is none for the dictionary.
     */
    int getTrialPeriod(Dictionary.DictionaryId id);

    /**
     * When the purchase of the dictionary ends, or null when it has none that ends.
     */
    @Nullable
    Date getPurchaseExpiry(Dictionary.DictionaryId id);

    /**
     * When the dictionary was last bought in the store, once or by subscription, or null when no
     * store purchase of it is known.
     */
    @Nullable
    Date getPurchaseDate(Dictionary.DictionaryId id);

    /**
     * The selected dictionary, or the first of the catalog while none is selected; null when
     * there is none.
     */
    @Nullable
    default Dictionary getDefaultDictionary()
    {
        DictionaryAndDirection selected = getSelectedDictionaryAndDirection();
        Dictionary dictionary = selected != null ? findDictionary(selected.getDictionaryId()) : null;
        return dictionary != null || getAvailableDictionaries().isEmpty() ? dictionary : getAvailableDictionaries().get(0);
    }

    /**
     * Minutes until the running trial of the dictionary ends (getSize gives its end), 0 when none
     * is running.
     */
    default int getTrialMinutesLeft(Dictionary.DictionaryId id)
    {
        long end = getSize(id);
        long now = System.currentTimeMillis();
        return end > now ? (int) ((end - now) / 60000L) : 0;
    }

    /**
     * The place of the dictionary in getAvailableDictionaries(), -1 when it is not there.
     */
    default int getDictionaryIndex(Dictionary.DictionaryId id)
    {
        ArrayList<Dictionary> dictionaries = getAvailableDictionaries();
        for (int i = 0; i < dictionaries.size(); i++)
        {
            if (dictionaries.get(i).id.equals(id))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * The names other callers give addDictionaryListener, removeDictionaryListener,
     * getSubscriptionPurchase, getDictionaryOffers, isInstalled, getNavigator,
     * getDictionaryPurchaseInfo and getDictionaryPack.
     */
    default void registerListener(DictionaryChangeListener listener)
    {
        addDictionaryListener(listener);
    }

    default void unregisterListener(DictionaryChangeListener listener)
    {
        removeDictionaryListener(listener);
    }

    @Nullable
    default WordItem getActiveSubscription(@NonNull DictionaryItem dictionaryItem)
    {
        return getSubscriptionPurchase(dictionaryItem);
    }

    default List<Price> getPrices(@NonNull Dictionary.DictionaryId id)
    {
        return getDictionaryOffers(id);
    }

    default boolean isDownloaded(Dictionary.DictionaryId id)
    {
        return isInstalled(id);
    }

    default ArticleActions getArticleActions()
    {
        return getNavigator();
    }

    @Nullable
    default Price getPrice(@NonNull Dictionary.DictionaryId id)
    {
        return getDictionaryPurchaseInfo(id);
    }

    /**
     * The dictionary's offer with its period, the first the buy screen lists (the lowest amount),
     * or null when it has none: the badge of My dictionaries names its period.
     */
    @Nullable
    default Price getPrice(@NonNull DictionaryItem item)
    {
        Price price = null;
        for (Price offer : getPrices(item.id))
        {
            if (price == null || offer.amount < price.amount)
            {
                price = offer;
            }
        }
        return price;
    }

    @NonNull
    default DictionaryManager getController(@Nullable String key)
    {
        return getDictionaryPack(key);
    }

    @NonNull
    default DictionaryManager getDictionaryManager(@Nullable String key)
    {
        return getDictionaryPack(key);
    }

    @NonNull
    default DictionaryManager getManager(@Nullable String key)
    {
        return getDictionaryPack(key);
    }

    @NonNull
    default DictionaryManager findController(@Nullable String key)
    {
        return getDictionaryPack(key);
    }

    /**
     * The names other callers give getSelectedDictionaryAndDirection (null when no dictionary is
     * available), isAllDictionariesSelected, getDictionaryPackObservable, addDictionaryListener,
     * removeDictionaryListener, getAvailableSpace, getCount, checkFeature, getLastModified, getSize
     * and getDictionaryIdFromIntent.
     */
    @Nullable
    default DictionaryAndDirection getCurrentDirection()
    {
        return getSelectedDictionaryAndDirection();
    }

    @Nullable
    default DictionaryAndDirection getSelectedDictionary()
    {
        return getSelectedDictionaryAndDirection();
    }

    @Nullable
    default DictionaryAndDirection getCurrentDictionaryAndDirection()
    {
        return getSelectedDictionaryAndDirection();
    }

    @Nullable
    default DictionaryAndDirection getSelection()
    {
        return getSelectedDictionaryAndDirection();
    }

    default boolean isAllSelected()
    {
        return isAllDictionariesSelected();
    }

    default ObservableMap observeDictionaries()
    {
        return getDictionaryPackObservable();
    }

    default void addListener(DictionaryChangeListener listener)
    {
        addDictionaryListener(listener);
    }

    default void removeListener(DictionaryChangeListener listener)
    {
        removeDictionaryListener(listener);
    }

    default void addOnDictionaryListChangedListener(DictionaryChangeListener listener)
    {
        addDictionaryListener(listener);
    }

    default void removeOnDictionaryListChangedListener(DictionaryChangeListener listener)
    {
        removeDictionaryListener(listener);
    }

    default void registerObserver(DictionaryChangeListener listener)
    {
        addDictionaryListener(listener);
    }

    default void unregisterObserver(DictionaryChangeListener listener)
    {
        removeDictionaryListener(listener);
    }

    default long getTotalSize(String path)
    {
        return getAvailableSpace(path);
    }

    default int getDialogHandlerCount()
    {
        return getCount();
    }

    default boolean isAvailable(Dictionary.DictionaryId id, int feature)
    {
        return checkFeature(id, feature);
    }

    @Nullable
    default Date getInstallationDate(Dictionary.DictionaryId id)
    {
        return getLastModified(id);
    }

    default long getExpirationTime(Dictionary.DictionaryId id)
    {
        return getSize(id);
    }

    @Nullable
    default Dictionary.DictionaryId getPurchasedDictionaryId(Intent intent)
    {
        return getDictionaryIdFromIntent(intent);
    }

    /**
     * Whether the dictionary has a sound component for the language (a component without a
     * language serves every language).
     */
    default boolean hasSound(Dictionary.DictionaryId id, String language)
    {
        Dictionary dictionary = findDictionary(id);
        if (dictionary != null)
        {
            for (DictionaryEntry entry : dictionary.components)
            {
                if (entry.type == DictionaryEntry.EntryType.SOUND && (entry.variant == null || entry.variant.equalsIgnoreCase(language)))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the dictionary's sound base sourceId is here to play from: a SOUND component of
     * that id, or its word base of that name, whose file holds its own sounds.
     */
    default boolean hasSoundBase(Dictionary.DictionaryId id, String sourceId)
    {
        Dictionary dictionary = findDictionary(id);
        if (dictionary != null && dictionary.primaryResource != null)
        {
            for (DictionaryEntry entry : dictionary.components)
            {
                if (entry.type == DictionaryEntry.EntryType.SOUND ? entry.id.equalsIgnoreCase(sourceId)
                        : entry.type == DictionaryEntry.EntryType.WORD_BASE && entry.baseName.equalsIgnoreCase(sourceId))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
