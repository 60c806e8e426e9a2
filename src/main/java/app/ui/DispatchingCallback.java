/*
 * Routes one callback object to one of many unrelated targets: the constructor stores an integer
 * kind and a target, and each interface method casts the target to the type that kind expects and
 * runs the matching action. accept serves RxJava consumers for navigation, storage grouping,
 * keyboard, license results, quiz, word-of-day and favorites events. apply performs mapping steps
 * for quiz data and a client id lookup, and onChanged serves LiveData observers of a dictionary
 * fragment. The other methods forward billing, settings menu and popup menu events. Both fields
 * are final, so a kind and target that do not agree fail with a ClassCastException only when a
 * callback first fires.
 */
package app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;

import app.article.list2.ArticleListPresenter;
import billing.BillingListener;
import app.async.SortComparator;
import app.dictionary.ui2.DictionaryFragmentBase;
import app.dictionary.ui.BaseDictionaryFragment;
import auth.UserCoreProperties;
import app.auth.AuthSources.EnvironmentConfig;
import app.ui.text.DividerItemDecoration;
import app.info.DictionaryInfoViewModel;
import app.license3.GooglePlayLicenseManager;
import app.network.NetworkMonitor;
import billing.GooglePlayBillingService;
import screens.ScreenType;
import app.search.ui.SearchFragment;
import app.settings.ThemeSettingsView;
import storage.LoadResult;
import storage.StorageVolume;
import storage.StorageVolumeSet;
import app.darkmode.ThemeMode;

import com.galmefen.article_manager.ArticleManager;
import com.galmefen.dictionary_manager.DictionaryManagerImpl;
import com.galmefen.favorites_manager.BaseFavoritesAdapter;
import com.galmefen.favorites_manager.FavoritesFolderFragment;
import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.navigation_manager.NavigationAdapter;
import com.galmefen.navigation_manager.NavigationItem;
import com.galmefen.navigation_manager.NavigationUiOald10;
import com.galmefen.navigation_manager.NavigationUiOald10Tablet;
import com.galmefen.quiz.ProgressAdapter;
import com.galmefen.quiz.QuizAchievement;
import com.galmefen.quiz.QuizFragment;
import com.galmefen.quiz.QuizManager;
import com.galmefen.quiz.QuizPresenterImpl;
import com.galmefen.quiz.QuizProgressFragment;
import com.galmefen.quiz.QuizProgressManager;
import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.settings_manager.SettingsEntry;
import com.galmefen.settings_manager.SettingsMenuAdapter;
import com.galmefen.settings_manager.SettingsMenuFragment;
import com.galmefen.user_core_manager.ProductLicense;
import com.galmefen.user_core_manager.SilentSignInController;
import com.galmefen.user_core_manager.UserCoreManager;
import com.galmefen.user_core_manager.UserCoreManagerAuth0;
import com.galmefen.user_core_manager.licenses_pojo.LicensesItem;
import com.galmefen.user_core_manager.licenses_pojo.LicensesResult;
import com.galmefen.user_core_manager.licenses_pojo.ProductIdsItem;
import com.galmefen.word_of_day.WordOfDayFragment;
import com.galmefen.word_of_day.WotDErrorHandler;
import com.galmefen.word_of_day.WotDListAdapter;
import com.galmefen.word_of_day.WotDListFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Stack;
import java.util.TimeZone;
import java.util.TreeMap;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class DispatchingCallback implements Consumer, BaseDictionaryFragment.Callbacks, DividerItemDecoration.SpanSource, androidx.lifecycle.Observer, androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener, Function, SettingsMenuAdapter.ItemClickListener, BillingListener {
    /**
     * Picks the branch that accept, apply or onChanged runs, and so also the type that target must
     * have; a value with no case label falls to that method's default branch.
     */
    public final int switching_field;
    /**
     * The object every branch acts on; each branch casts it to the type its kind expects.
     */
    public final Object target;

    /**
     * Kind and target are stored without any check, so a mismatched pair is only noticed when a
     * callback fires.
     */
    public DispatchingCallback(int switchingField, Object target) {
        this.switching_field = switchingField;
        this.target = target;
    }

    @Override
    public final void onBillingResult(com.android.billingclient.api.BillingResult billingResult, ArrayList arrayList) {
        // Assumes this instance was built with a GooglePlayLicenseManager target, whatever the
        // kind.
        GooglePlayLicenseManager googlePlayLicenseManager = (GooglePlayLicenseManager) this.target;
        // Calling getClass on a null target throws NullPointerException here, before the billing
        // result is read.
        googlePlayLicenseManager.getClass();
        int responseCode = billingResult.getResponseCode();
        // Only failures are reported: any nonzero code (0 is the billing library's OK code) goes
        // to the billing service with null purchases, and a successful result does nothing here.
        if (responseCode != 0) {
            ((GooglePlayBillingService) googlePlayLicenseManager.billing).notifyPurchaseResult(responseCode, null);
        }
    }

    /**
     * Any exception from a branch, including checked ones such as the ParseException from license
     * date parsing, leaves through rethrow as the same object, so RxJava receives the original
     * error. Kinds without a case here, such as 3 or 7, reach the default branch.
     */
    @Override
    public final void accept(Object obj) {
        try {
            switch (this.switching_field) {
                // Kind 0: the emitted Pair goes straight to the navigation UI's openScreen.
                case 0:
                    ((BaseNavigationUi) this.target).openScreen((Pair) obj);
                    return;
                // Kind 1: puts the emitted integer into the word-of-the-day entry of the
                // navigation menu.
                case 1:
                    Integer num = (Integer) obj;
                    NavigationAdapter navigationAdapter2 = ((NavigationUiOald10) this.target).adapter;
                    int intValue = num.intValue();
                    ScreenType navigationItem = ScreenType.WotDList;
                    // A negative index means the group is absent; then, or when that feature is
                    // disabled, the menu is left unchanged.
                    int itemIndex = navigationAdapter2.findGroupIndex(navigationItem);
                    if (itemIndex < 0 || !navigationAdapter2.navigationController.isWotDEnabled()) {
                        return;
                    }
                    Object[] navigationItems = navigationAdapter2.groups;
                    // Only a slot that already holds an item is replaced, so a null slot stays
                    // empty; the new item carries the emitted number and the adapter is told to
                    // redraw every row.
                    if (navigationItems[itemIndex] != null) {
                        navigationItems[itemIndex] = new NavigationItem.NewsListItem(2131820928, 2131230885, 2131230900, intValue, navigationItem);
                        navigationAdapter2.notifyDataSetChanged();
                        return;
                    }
                    return;
                // Kind 2: the emitted flag is true when the tablet side panel opens and false when
                // it closes.
                case 2:
                    boolean panelOpened = ((Boolean) obj).booleanValue();
                    NavigationUiOald10Tablet navigationUiOald10Tablet = (NavigationUiOald10Tablet) this.target;
                    // The soft keyboard is hidden in both cases, provided the system returns an
                    // InputMethodManager.
                    InputMethodManager inputMethodManager = (InputMethodManager) navigationUiOald10Tablet.activityRef.get().getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(navigationUiOald10Tablet.contentView.getWindowToken(), 0);
                    }
                    ScreenType currentItem = navigationUiOald10Tablet.controller.getLastScreen();
                    // On opening, the swipe tracker is switched off and the slide offset reset to
                    // 0; on closing, the panel is rebuilt for the last shown screen.
                    if (panelOpened) {
                        SwipeGestureTracker slideHelper = navigationUiOald10Tablet.slideHelper;
                        // The enabled flag means the overlay is hidden, the anchor re-enabled and
                        // the pressed state cleared only once, however often the panel opens.
                        if (slideHelper.enabled) {
                            slideHelper.enabled = false;
                            NavigationUiOald10Tablet slidingUi = (NavigationUiOald10Tablet) slideHelper.navigationUi;
                            slidingUi.overlayView.setVisibility(View.GONE);
                            slidingUi.anchorView.setEnabled(true);
                            slidingUi.overlayView.setPressed(false);
                        }
                        ((NavigationUiOald10Tablet) navigationUiOald10Tablet.slideHelper.navigationUi).setSlideOffset(0.0f);
                    } else {
                        navigationUiOald10Tablet.updateSlidePanel(currentItem);
                    }
                    // On every screen except Search, the fragment in that container hides its menu
                    // while the panel is open and shows it again once closed, e.g. panelOpened
                    // true gives setMenuVisibility(false).
                    if (!ScreenType.Search.equals(currentItem)) {
                        androidx.fragment.app.FragmentActivity activity = navigationUiOald10Tablet.activityRef.get();
                        if (activity != null) {
                            androidx.fragment.app.Fragment dictionarySearchFragment = activity.getSupportFragmentManager().findFragmentById(2131296686);
                            if (dictionarySearchFragment != null) {
                                dictionarySearchFragment.setMenuVisibility(!panelOpened);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                // Kind 4: groups a flat list of storage volumes into sets, publishes them and
                // keeps a valid selection.
                case 4:
                    List list = (List) obj;
                    DictionaryManagerImpl storageViewModel = (DictionaryManagerImpl) this.target;
                    storageViewModel.getClass();
                    // Volumes that share a mount root are grouped together, unless one of them is removable
                    LinkedList linkedList = new LinkedList();
                    // Each volume is tested against the groups in order, joins the first one that
                    // accepts it, and starts a new group when none does.
                    for (StorageVolume storageVolume : (List<StorageVolume>) list) {
                        ListIterator listIterator = linkedList.listIterator();
                        while (true) {
                            if (listIterator.hasNext()) {
                                List list2 = (List) listIterator.next();
                                StorageVolume storageVolume2 = (StorageVolume) list2.get(0);
                                storageVolume2.getClass();
                                File file = new File(storageVolume2.path);
                                long totalSpace = file.getTotalSpace();
                                // Climbs from the volume path to its highest ancestor that still
                                // reports the same total space, taken as its mount root, e.g.
                                // /mnt/a/b with the same total as /mnt/a but not as /mnt gives
                                // /mnt/a.
                                while (true) {
                                    File parentFile = file.getParentFile();
                                    if (parentFile == null || parentFile.getTotalSpace() != totalSpace) {
                                        break;
                                    } else {
                                        file = parentFile;
                                    }
                                }
                                String absolutePath = file.getAbsolutePath();
                                storageVolume.getClass();
                                File file2 = new File(storageVolume.path);
                                long totalSpace2 = file2.getTotalSpace();
                                while (true) {
                                    File parentFile2 = file2.getParentFile();
                                    if (parentFile2 == null || parentFile2.getTotalSpace() != totalSpace2) {
                                        break;
                                    } else {
                                        file2 = parentFile2;
                                    }
                                }
                                // A group is passed over only when the roots differ and either
                                // volume is removable, so equal roots always join, and two
                                // non-removable volumes join even with different roots.
                                if (!absolutePath.equals(file2.getAbsolutePath()) && (storageVolume2.removable || storageVolume.removable)) {
                                    // Moves on to the next group.
                                    continue;
                                }
                                list2.add(storageVolume);
                                // Stops at the first accepting group, so a volume is placed in one
                                // group only.
                                break;
                            } else {
                                // Reached when no group accepted the volume; it becomes the first
                                // member of a new group.
                                ArrayList arrayList = new ArrayList();
                                arrayList.add(storageVolume);
                                linkedList.add(arrayList);
                                break;
                            }
                        }
                    }
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it = linkedList.iterator();
                    while (it.hasNext()) {
                        List list3 = (List) it.next();
                        // Each group is copied into a StorageVolumeSet whose volumes are a
                        // HashSet, so members equal under StorageVolume's equals keep only one
                        // entry.
                        StorageVolumeSet storageVolumeSet = new StorageVolumeSet(0);
                        // Every group is created holding one volume, so this guard does not fire
                        // for lists built above.
                        if (list3.isEmpty()) {
                            throw new IllegalStateException("List of StorageInfo is empty");
                        }
                        storageVolumeSet.volumes = new HashSet(list3);
                        arrayList2.add(storageVolumeSet);
                    }
                    Collections.sort(arrayList2, new SortComparator(0));
                    // MutableLiveData.setValue must be called on the main thread, so this consumer
                    // has to be observed there.
                    androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData) storageViewModel.getDictionariesLiveData();
                    liveData.setValue(arrayList2);
                    // When the value held by getStorageVolumes() is not among the new sets, the
                    // first published set is selected, or null when there are none.
                    if (!arrayList2.contains(storageViewModel.getStorageVolumes().getValue())) {
                        List list4 = (List) liveData.getValue();
                        storageViewModel.selectStorage((list4 == null || list4.isEmpty()) ? null : (StorageVolumeSet) list4.get(0));
                        return;
                    }
                    return;
                case 6:
                    boolean keyboardHidden = ((Boolean) obj).booleanValue();
                    SearchFragment searchFragment = (SearchFragment) this.target;
                    // Kind 6: the keyboard opens only when the controller asks for it and the
                    // emitted flag is false; the decision is stored in needOpenKeyboard as well as
                    // applied to the search field.
                    boolean openKeyboard = searchFragment.controller.isOpenKeyboardNeeded() && !keyboardHidden;
                    searchFragment.needOpenKeyboard = openKeyboard;
                    searchFragment.showKeyboard(searchFragment.searchField, openKeyboard);
                    return;
                // Kind 10: turns a license lookup result into one current license per product key
                // and logs in with them, or ends with a LoginException.
                case 10:
                    LicensesResult licensesResult = (LicensesResult) obj;
                    SilentSignInController silentSignInController = (SilentSignInController) this.target;
                    silentSignInController.getClass();
                    // Expiry strings are read as UTC with milliseconds, e.g. "yyyy-MM-dd
                    // HH:mm:ss.SSS"; the formatter is built per call rather than shared.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // Keyed by product key, so each key keeps one license and login receives them
                    // in key order.
                    TreeMap treeMap = new TreeMap();
                    Date date = new Date();
                    ArrayList arrayList3 = new ArrayList();
                    // Status is compared without regard to case; any other status leaves the map
                    // empty and leads to LoginException 3.
                    boolean succeeded = "SUCCESS".equalsIgnoreCase(licensesResult.getStatus());
                    UserCoreManagerAuth0 auth = silentSignInController.auth;
                    boolean foundNewerLicense = false;
                    if (succeeded && licensesResult.getData() != null) {
                        if (licensesResult.getData().getLicenses() != null) {
                            for (LicensesItem licensesItem : licensesResult.getData().getLicenses()) {
                                // Only entries of type LICENSE that are not awaiting validation,
                                // not denied and carry a license object count; the flags are
                                // strings read with Boolean.parseBoolean, so null or other text
                                // reads as false.
                                if ("LICENSE".equalsIgnoreCase(licensesItem.getType()) && !Boolean.parseBoolean(licensesItem.getAwaitingValidation()) && !Boolean.parseBoolean(licensesItem.getDenied()) && licensesItem.getOupLicense() != null) {
                                    String expiryDate = licensesItem.getExpiryDate();
                                    // An entry without an expiry date adds no keys at all.
                                    if (!TextUtils.isEmpty(expiryDate)) {
                                        // A malformed date throws ParseException, which ends the
                                        // whole callback through rethrow.
                                        Date parsedExpiry = simpleDateFormat.parse(expiryDate);
                                        // Walks the tree of linked product ids
                                        Stack stack = new Stack();
                                        if (licensesItem.getOupLicense().getProductIds() != null) {
                                            Iterator<ProductIdsItem> it2 = licensesItem.getOupLicense().getProductIds().iterator();
                                            while (it2.hasNext()) {
                                                stack.push(it2.next());
                                            }
                                        }
                                        while (!stack.empty()) {
                                            ProductIdsItem productIdsItem = (ProductIdsItem) stack.pop();
                                            if (productIdsItem.getLinkedProductIds() != null) {
                                                Iterator<ProductIdsItem> it3 = productIdsItem.getLinkedProductIds().iterator();
                                                while (it3.hasNext()) {
                                                    stack.push(it3.next());
                                                }
                                            }
                                            // productKeys maps a product id to the keys it
                                            // unlocks; an id with no mapping adds nothing.
                                            String[] strArr = (String[]) silentSignInController.properties.productKeys.get(productIdsItem.getProductId());
                                            if (strArr != null) {
                                                for (String str : strArr) {
                                                    // Every mapped key is recorded as activated, even
                                                    // when its license is expired or inactive.
                                                    arrayList3.add(str);
                                                    ProductLicense productLicense = (ProductLicense) treeMap.get(str);
                                                    boolean newer;
                                                    // A key counts as newer when it has no stored
                                                    // license yet or the stored end date is before this
                                                    // entry's expiry.
                                                    if (productLicense == null || productLicense.getEndDate().before(parsedExpiry)) {
                                                        newer = true;
                                                    } else {
                                                        newer = false;
                                                    }
                                                    if (newer) {
                                                        foundNewerLicense = true;
                                                    }
                                                    // A newer license is stored only when its expiry is
                                                    // still in the future, it is active and not expired,
                                                    // so foundNewerLicense can be true while the map
                                                    // stays empty.
                                                    if (newer && parsedExpiry.after(date) && Boolean.parseBoolean(licensesItem.getActive()) && !Boolean.parseBoolean(licensesItem.getExpired())) {
                                                        treeMap.put(str, new ProductLicense(str, parsedExpiry));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Saved whenever the result succeeded with data, even when the list is
                        // empty.
                        auth.saveActivatedKeys(arrayList3);
                    }
                    // With no usable license the code is 2 when some key had a newer but unusable
                    // entry, otherwise 3.
                    if (treeMap.isEmpty()) {
                        throw new UserCoreManager.LoginException(foundNewerLicense ? 2 : 3);
                    }
                    // Logs in with one ProductLicense per key, in key order.
                    auth.login("OK", new ArrayList(treeMap.values()));
                    return;
                // Kind 11: button states are refreshed only when true is emitted; false is
                // ignored.
                case 11:
                    String tag = DictionaryFragmentBase.TAG;
                    DictionaryFragmentBase dictionaryFragmentBase = (DictionaryFragmentBase) this.target;
                    dictionaryFragmentBase.getClass();
                    if (((Boolean) obj).booleanValue()) {
                        dictionaryFragmentBase.updateButtonStates();
                        return;
                    }
                    return;
                case 12:
                    ((ArticleManager) this.target).getClass();
                    return;
                // Kind 15: when a sound URL was remembered, the quiz page's playSound runs with
                // the emitted flag and that URL, e.g. true and "a.mp3" give
                // javascript:playSound(true, "a.mp3"); the web view is a static field of
                // QuizFragment.
                case 15:
                    Boolean bool = (Boolean) obj;
                    QuizFragment quizFragment = (QuizFragment) this.target;
                    if (!TextUtils.isEmpty(quizFragment.lastSoundUrl)) {
                        QuizFragment.webView.loadUrl(String.format("javascript:playSound(%b, \"%s\")", bool, quizFragment.lastSoundUrl));
                        return;
                    }
                    return;
                // Kind 16: on true, any running migration subscription is cancelled, its reference
                // cleared and the quiz state restored; false is ignored.
                case 16:
                    QuizManager quizManager = (QuizManager) this.target;
                    if (((Boolean) obj).booleanValue()) {
                        Disposable subscription = quizManager.migrationSubscription;
                        if (subscription != null && !subscription.isDisposed()) {
                            DisposableHelper.dispose(quizManager.migrationSubscription);
                        }
                        // Cleared even when the subscription was already disposed, so later checks
                        // find null.
                        quizManager.migrationSubscription = null;
                        quizManager.restoreState();
                        return;
                    }
                    return;
                // Kind 17: the adapter's list is cleared and refilled in place, so the adapter
                // keeps the same list object.
                case 17:
                    List progressList = (List) obj;
                    ProgressAdapter progressAdapter = ((QuizProgressFragment) this.target).adapter;
                    ArrayList progressItems = progressAdapter.items;
                    progressItems.clear();
                    progressItems.addAll(progressList);
                    progressAdapter.notifyDataSetChanged();
                    return;
                // Kind 19: shows the fragment's buttons again; a null target is ignored.
                case 19:
                    WotDErrorHandler wotDErrorHandler = (WotDErrorHandler) this.target;
                    if (wotDErrorHandler != null) {
                        wotDErrorHandler.fragment.setButtonsVisible(true);
                        return;
                    }
                    return;
                // Kind 20: launches the emitted Intent; 5832 is the request code the fragment gets
                // back with the activity result.
                case 20:
                    ((WordOfDayFragment) this.target).startActivityForResult((Intent) obj, 5832);
                    return;
                // Kind 21: replaces the word-of-the-day list in place and updates the retry
                // button.
                case 21:
                    List list5 = (List) obj;
                    WotDListFragment wotDListFragment = (WotDListFragment) this.target;
                    WotDListAdapter wotDListAdapter = wotDListFragment.adapter;
                    ArrayList arrayList4 = wotDListAdapter.items;
                    arrayList4.clear();
                    arrayList4.addAll(list5);
                    wotDListAdapter.notifyDataSetChanged();
                    int visibility;
                    // 0 is View.VISIBLE and 8 is View.GONE, so the retry button shows only when
                    // the list is empty.
                    if (list5.isEmpty()) {
                        visibility = 0;
                    } else {
                        visibility = 8;
                    }
                    wotDListFragment.retryButton.setVisibility(visibility);
                    int messageRes;
                    // The button shows one message while a network is connected and another when
                    // offline.
                    if (NetworkMonitor.isNetworkConnected(wotDListFragment.controller.appContext)) {
                        messageRes = 2131821056;
                    } else {
                        messageRes = 2131821069;
                    }
                    wotDListFragment.retryButton.setText(messageRes);
                    return;
                // Kind 24: applies the favorites controller's edit mode to the screen.
                case 24:
                    FavoritesFolderFragment favoritesFolderFragment = (FavoritesFolderFragment) this.target;
                    if (favoritesFolderFragment.getActivity() instanceof androidx.appcompat.app.AppCompatActivity) {
                        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) favoritesFolderFragment.getActivity()).getSupportActionBar();
                        if (actionBar != null) {
                            // While editing, the action bar is hidden and its home button
                            // disabled; outside edit mode both are restored.
                            if (favoritesFolderFragment.controller.editMode) {
                                actionBar.hide();
                            } else {
                                actionBar.show();
                            }
                            actionBar.setHomeButtonEnabled(!favoritesFolderFragment.controller.editMode);
                        }
                    }
                    favoritesFolderFragment.container.setVisibility(favoritesFolderFragment.controller.editMode ? View.VISIBLE : View.GONE);
                    favoritesFolderFragment.adapter.mode = favoritesFolderFragment.controller.editMode ? BaseFavoritesAdapter.Mode.EDITING_MODE : BaseFavoritesAdapter.Mode.VIEW_MODE;
                    DrawerLayout drawerLayout = favoritesFolderFragment.drawerLayout;
                    if (drawerLayout != null) {
                        // 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED and 0 is LOCK_MODE_UNLOCKED,
                        // so the drawer cannot be opened while editing.
                        drawerLayout.setDrawerLockMode(favoritesFolderFragment.controller.editMode ? 1 : 0);
                    }
                    // Runs last, after the adapter mode is set, so the content is drawn in the new
                    // mode.
                    favoritesFolderFragment.refreshContent();
                    return;
                // Kind 25: the article list presenter reloads everything.
                case 25:
                    ((ArticleListPresenter) this.target).reloadAll();
                    return;
                // Any kind not listed above, which must come with a DictionaryInfoViewModel
                // target.
                default:
                    ((DictionaryInfoViewModel) this.target).onDictionaryListChanged();
                    return;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        switch (this.switching_field) {
            // Kind 9: the client id is fetched from the settings target and the emitted
            // properties.
            case 9:
                return EnvironmentConfig.fetchClientId((SettingsManager) this.target, (UserCoreProperties) obj);
            // Kind 13: keeps achievements whose mode equals the presenter's current mode, in input
            // order; an empty input gives an empty list.
            case 13:
                List achievements = (List) obj;
                QuizPresenterImpl quizPresenterImpl = (QuizPresenterImpl) this.target;
                quizPresenterImpl.getClass();
                ArrayList arrayList = new ArrayList();
                for (QuizAchievement quizAchievement : (List<QuizAchievement>) achievements) {
                    if (quizAchievement.getMode() == quizPresenterImpl.currentMode) {
                        arrayList.add(quizAchievement);
                    }
                }
                return arrayList;
            // Any other kind: adds one aggregate entry built from all items, then sorts the
            // combined list with the manager's comparator, so three items give four entries and
            // the aggregate's place is set by that comparator.
            default:
                List list = (List) obj;
                QuizProgressManager quizProgressManager = (QuizProgressManager) this.target;
                quizProgressManager.getClass();
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(quizProgressManager.aggregateProgress(list));
                arrayList2.addAll(list);
                Collections.sort(arrayList2, quizProgressManager.progressComparator);
                return arrayList2;
        }
    }

    /**
     * Forwards the settings menu click unchanged to the fragment.
     */
    @Override
    public final void onItemClick(SettingsEntry item) {
        ((SettingsMenuFragment) this.target).click(item);
    }

    /**
     * Kinds other than 3 assume the emitted value is a LoadResult; any other value fails the cast.
     */
    @Override
    public final void onChanged(Object obj) {
        // The storage state (kind 3) rebinds the rows, which read it; load results (kind 7) go to
        // onItemSelected.
        if (this.switching_field == 3) {
            ((BaseDictionaryFragment) this.target).adapter.notifyDataSetChanged();
            return;
        }
        ((BaseDictionaryFragment) this.target).onItemSelected((LoadResult) obj);
    }

    /**
     * Two menu ids choose the Light or the Dark theme; any other item returns false and leaves the
     * click for other handling.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ThemeSettingsView settingsView = (ThemeSettingsView) this.target;
        settingsView.getClass();
        ThemeMode themeMode;
        if (menuItem.getItemId() == 2131296326) {
            themeMode = ThemeMode.Light;
        } else if (menuItem.getItemId() == 2131296324) {
            themeMode = ThemeMode.Dark;
        } else {
            themeMode = null;
        }
        if (themeMode != null) {
            // The whole settings object is read, changed and written back, so the new theme takes
            // effect through setSettings.
            ApplicationSettings settings = settingsView.settingsManager.getSettings();
            settings.setTheme(themeMode);
            settingsView.settingsManager.setSettings(settings);
            return true;
        }
        return false;
    }

    // Lets checked exceptions pass through accept() without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown
        // unchanged; the RuntimeException return type only lets callers write throw rethrow(...),
        // and nothing is ever returned.
        throw (T) thrown;
    }
}
