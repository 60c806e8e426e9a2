package registry;

import android.app.Application;

import app.BaseApplication;
import app.article.list2.HistoryPresenter;
import app.darkmode.DarkThemeController;
import app.news.NewsPresenter;
import app.news.NewsStorage;
import dictionary.selection.DictionarySelectionListener;
import app.registry.ServiceRegistry;
import app.search.ui.ControllerRegistry;
import app.hint.HintRegistry;
import app.ui.NavigationRegistry;

import com.galmefen.analytics.RecordingAnalytics;
import com.galmefen.history_manager.BaseDBHistoryManager;
import com.galmefen.slovoed.R;
import com.galmefen.user_core_manager.UserCoreManagerAuth0;
import com.galmefen.utils_slovoed.pdahpc.Auth0Properties;
import auth.UserCoreProperties;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.engine.SlovoedEngine;
import com.galmefen.favorites_manager.BaseDBFavoritesManager;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.license_manager_api.LicenseManager;
import com.galmefen.odapi_ui.OpenDictionaryAPIService;
import com.galmefen.settings_manager.BaseSettingsManager;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.slovoed.MainActivity;
import android.graphics.Bitmap;
import com.galmefen.splash_screen_manager.ChainSplashController;
import com.galmefen.splash_screen_manager.SplashController;
import com.galmefen.splash_screen_manager.SplashHolder;
import com.galmefen.splash_screen_manager.SplashItem;
import com.galmefen.splash_screen_manager.errors.DuplicateStorageException;

import core.ControllerHolder;
import dictionary.selection.DictionarySelectionState;
import events.EventBus;
import locale.LocaleUtils;
import screens.ScreenType;
import startup.InitializationException;

import app.about.DictionaryControllerImpl;
import app.errors.WrappedException;
import app.info.InformationConfig;
import app.trial.CryptoUtils;
import trial.ui.TrialFeatureCallbacks;
import app.license2.LicenseManagerImpl;
import app.license3.FeatureKey;
import app.license3.GooglePlayLicenseManager;
import app.registry.ContextHolder;
import app.ui.ArticleController;
import com.galmefen.article_manager.AdditionalInfoActivityOald;
import com.galmefen.article_manager.ArticleManager;
import com.galmefen.article_manager.ArticleManagerActivityOALD;
import com.galmefen.article_manager.ShareActivityOald;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryEntry;
import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.dictionary_manager_factory.BaseCatalogDictionariesCreator;
import com.galmefen.utils_slovoed.pdahpc.Catalog;
import com.galmefen.dictionary_manager_factory.CatalogDictionaryLoader;
import com.galmefen.dictionary_manager_factory.Product;
import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.sound_manager.OnlineSoundLoader;
import core.ItemRef;
import downloads.DownloadConfig;
import engine.DictionaryEngine;
import engine.Translator;
import factories.PresenterFactory;
import sources.LicenseSource;

import services.ServiceHub;

import com.galmefen.quiz.QuizAchievementsGenerator;
import com.galmefen.quiz.QuizManager;
import com.galmefen.word_of_day.WotDConfig;
import com.galmefen.word_of_day.WotDManager;
import com.google.gson.Gson;
import holders.WotDManagerHolder;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The application's composition root: creates the managers once per process and hands them to
 * the holders and registries the screens read.
 */
public final class AppManagers {
    /**
     * The licence manager the main activity reads.
     */
    public static LicenseManager licenseManager;

    public static void initialize(Application application) throws InitializationException {
        LocaleUtils.init(application);
        BaseSettingsManager settingsManager = new BaseSettingsManager(application);
        // The navigation's own screen requests; the settings menu opens its sections through them
        // (set before anything asks the settings for their controller).
        ServiceRegistry.navigationHelper.articleActions = ServiceRegistry.navigationHelper.createController("OALD_CONTROLLER", false);
        settingsManager.navigator = ServiceRegistry.navigationHelper.articleActions;
        DarkThemeController themeController = new DarkThemeController(application, settingsManager);
        EventBus.settingsManager = settingsManager;
        EventBus.themeManager = themeController;
        new RecordingAnalytics().initialize(application, settingsManager.getController());

        // The launcher hands over to this chain: its one-time screens, then the main activity.
        SplashController splashController;
        try {
            splashController = new ChainSplashController(settingsManager, new SplashItem[0], MainActivity.class);
        } catch (DuplicateStorageException e) {
            throw new InitializationException("splash chain", e);
        }
        SplashHolder.setInstance(splashController);
        OpenDictionaryAPIService.setSplashController(splashController);
        OpenDictionaryAPIService.setActivityClass(MainActivity.class);

        // The history that the article screens record into and the history screen lists.
        ControllerHolder.historyModel = new BaseDBHistoryManager(application);

        // The one-time hints: the screens reach them through the navigation controller, the hint
        // dialogs through their holder.
        HintRegistry hints = new HintRegistry(settingsManager);
        controllers.ControllerHolder.navigationBridge = hints;
        ServiceRegistry.navigationHelper.navigationBridge2 = hints;

        // The registry creates the main activity's navigation controller from these on its first
        // use, so they are all set before anything asks for it.
        NavigationRegistry navigation = ServiceRegistry.navigationHelper;
        navigation.settingsManager = settingsManager;
        navigation.observer = themeController;
        navigation.articleManager = ServiceRegistry.articleLoader;
        // The news: the drawer reads their unread count, the news screens read them.
        NewsStorage newsStorage = new NewsStorage(application, navigation.articleActions);
        navigation.settingsStore = newsStorage;
        BaseApplication.settingsStore = newsStorage;
        registerScreens(navigation);
        registerArticleScreens(ServiceRegistry.articleLoader);

        // The dictionaries of the catalog, their licences, the engine that reads them and the
        // manager that downloads and lists them.
        SlovoedEngine engine = new SlovoedEngine(application);
        OpenDictionaryAPIService.setArticleEngine(engine);
        CatalogDictionaryLoader catalog = new CatalogDictionaryLoader();
        BaseCatalogDictionariesCreator catalogCreator = new BaseCatalogDictionariesCreator(application, catalog,
                Collections.<String>emptySet(), new ItemRef());
        catalog.loadDictionaries(application, catalogCreator);
        licenseManager = createLicenseManager(application, catalog, catalogCreator.getCatalog());
        // The user core signs in with Auth0: the environment server, the app's integration and the
        // product licence map come from the catalog, the tenant and the redirect scheme from the
        // app's Auth0 resources.
        Auth0Properties auth0 = catalogCreator.getCatalog().getExtra().getAuth0Properties();
        UserCoreProperties userCoreProperties = new UserCoreProperties(auth0.getEnvironmentDomain(),
                auth0.getIntegration(), application.getString(R.string.com_auth0_scheme),
                application.getString(R.string.com_auth0_domain), null);
        userCoreProperties.productKeys.putAll(auth0.parseLicenseMap());
        UserCoreManagerAuth0 userCore = new UserCoreManagerAuth0(settingsManager, application, userCoreProperties);
        navigation.userCoreManager = userCore;
        ServiceHub.current = new ServiceHub(application, licenseManager);
        Dictionary.DictionaryId[] ids = new Dictionary.DictionaryId[ServiceRegistry.dictionaryIds.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new Dictionary.DictionaryId(ServiceRegistry.dictionaryIds[i]);
        }
        // The trial settings: the prolongation message and the loader base, the trial
        // notifications (opening the main screen) and each dictionary's trial length.
        CryptoUtils.DelegatingFeatureCallbacks trialCallbacks =
                new CryptoUtils.DelegatingFeatureCallbacks(new TrialFeatureCallbacks.DefaultCallbacks());
        trialCallbacks.onStarted();
        trialCallbacks.onStopped();
        trialCallbacks.onNotificationCreated(MainActivity.class,
                Bitmap.createBitmap(new int[] {0xFF1565C0}, 1, 1, Bitmap.Config.ARGB_8888));
        catalog.setTrialLengths(catalogCreator, trialCallbacks);
        ParagonDictionaryManager dictionaryManager;
        try {
            dictionaryManager = new ParagonDictionaryManager(application, licenseManager, catalog, settingsManager,
                    engine, new PresenterFactory() { }, ids,
                    trialCallbacks,
                    new DownloadConfig(application, ServiceRegistry.settingsRoot, new ContextHolder(application)),
                    userCore, (ArticleController) navigation.articleActions);
        } catch (WrappedException e) {
            throw new InitializationException("dictionary manager", e);
        }
        navigation.dictionaryManager = dictionaryManager;
        // The dictionary and direction the screens select, kept in step with the dictionary manager.
        DictionarySelectionListener selection = new DictionarySelectionListener(dictionaryManager);
        selection.currentSelection.set(new DictionarySelectionState(selection, dictionaryManager.getAvailableDictionaries(),
                selection.pendingSettings.get(), selection.pendingIcon.get()));
        navigation.selectionObserver = selection;
        // The news presenter reads that selection; its news hint comes from the hints.
        newsStorage.presenters.put("DEFAULT_CONTROLLER", new NewsPresenter(newsStorage, navigation.selectionObserver,
                settingsManager, navigation.navigationBridge2));
        newsStorage.reload();
        dictionaryManager.setActivityClass(ServiceRegistry.buyActivityClass);
        OpenDictionaryAPIService.setDictionaryManager(dictionaryManager);
        OpenDictionaryAPIService.setArticleManager(ServiceRegistry.articleLoader);
        ServiceRegistry.articleLoader.wordReferenceProvider = new Translator(application, dictionaryManager);
        DictionaryEngine dictionaryEngine = new DictionaryEngine(application, dictionaryManager);
        DictionarySoundManager soundManager = new DictionarySoundManager(dictionaryEngine,
                new OnlineSoundLoader(dictionaryEngine, application));
        // The article controllers take these from the article manager when it makes them.
        ServiceRegistry.articleLoader.dictionaryManager = dictionaryManager;
        ServiceRegistry.articleLoader.soundManager = soundManager;
        ServiceRegistry.articleLoader.settingsManager = settingsManager;
        // The article manager follows the text size setting (its scale is the articles' scale),
        // from the stored one on.
        settingsManager.addListener(ServiceRegistry.articleLoader);
        ServiceRegistry.articleLoader.onSettingsChanged(settingsManager.getSettings());
        ServiceRegistry.articleLoader.userCore = navigation.userCoreManager;
        ServiceRegistry.articleLoader.searchManager = navigation.navigationBridge2;
        registerSearch(application, dictionaryManager, settingsManager, navigation);
        // The Information screen's entries and the About page.
        DictionaryControllerImpl aboutController = new DictionaryControllerImpl(dictionaryManager, dictionaryEngine);
        aboutController.registerAboutScreen();
        loader.AboutManagerHolder.controller = aboutController;
        ControllerHolder.informationManager = new InformationConfig(dictionaryManager, engine,
                aboutController, ServiceRegistry.articleLoader);
        registerFavorites(application, dictionaryManager, engine, settingsManager, soundManager, hints, navigation);
        registerWordOfDayAndQuiz(application, dictionaryManager, engine, settingsManager, soundManager, hints, navigation);
        // The history screen's presenter opens its articles with the main article controller; the
        // article controllers record each article they show.
        BaseDBHistoryManager history = (BaseDBHistoryManager) ControllerHolder.historyModel;
        history.presenters.put("DEFAULT_CONTROLLER", new HistoryPresenter(history, navigation.articleActions,
                settingsManager, dictionaryManager, navigation.selectionObserver, navigation.navigationBridge2,
                ServiceRegistry.historyServiceClass));
        ServiceRegistry.articleLoader.contentProvider = history;
        // The old history moves in at the start: each dictionary's old database once the
        // dictionaries are loaded (and those added later), and the history the settings kept.
        for (com.galmefen.history_manager.migration.HistoryMigrationManager.MigrationManagerBuilder builder
                : ServiceRegistry.historyMigrationHelpers) {
            history.migrations.add(builder.withContext(application).withDictionaryManager(dictionaryManager)
                    .withSettingsManager(settingsManager).build());
        }
        dictionaryManager.addDictionaryListener(history);
        history.restore(engine);
    }

    /**
     * One licence feature for each feature of the catalog's dictionaries; the Play Store sells
     * them under the catalog's SKUs (one-time products) and subscriptions.
     */
    private static LicenseManager createLicenseManager(Application application, CatalogDictionaryLoader catalog,
                                                       Catalog products) {
        LinkedHashMap<FeatureName, LicenseFeature> features = new LinkedHashMap<>();
        HashSet<FeatureKey> keys = new HashSet<>();
        for (Map.Entry<String, Product> product : products.getProductsMap().entrySet()) {
            Dictionary dictionary = catalog.dictionariesById.get(new Dictionary.DictionaryId(product.getKey()));
            if (dictionary == null || product.getValue().getSkus() == null) {
                continue;
            }
            for (DictionaryEntry component : dictionary.components) {
                if (component.featureName != null && !features.containsKey(component.featureName)) {
                    features.put(component.featureName, new LicenseFeature(component.featureName));
                    for (String sku : product.getValue().getSkus()) {
                        keys.add(new FeatureKey(component.featureName, 1, sku));
                    }
                    for (String sku : product.getValue().getSubscriptions().keySet()) {
                        keys.add(new FeatureKey(component.featureName, 2, sku));
                    }
                }
            }
        }
        return new LicenseManagerImpl(application, features.values().toArray(new LicenseFeature[0]),
                new LicenseSource[]{new GooglePlayLicenseManager(keys)});
    }

    /**
     * The activity that shows each article controller's articles.
     */
    private static void registerArticleScreens(ArticleManager articles) {
        // a tablet shows the main controller's articles in its article pane
        if (!LocaleUtils.isTablet) {
            articles.launchActivity(ArticleManagerActivityOALD.class, "OALD_CONTROLLER");
        }
        articles.launchActivity(ArticleManagerActivityOALD.class, "CONTROLLER_TYPE_OALD");
        articles.launchActivity(ArticleManagerActivityOALD.class, "FAVORITES_CONTROLLER");
        articles.launchActivity(AdditionalInfoActivityOald.class, "OALD_ADDITIONAL_INFO");
        articles.launchActivity(ShareActivityOald.class, "OALD_SHARE_AND_API");
        articles.launchActivity(ServiceRegistry.practisePronunciationActivityClass, "CONTROLLER_ID_PRACTICE_PRONUNCIATION");
    }

    /**
     * The search screens' controllers search the dictionaries of the dictionary manager; to be
     * called once that manager exists.
     */
    static void registerSearch(Application application, DownloadController downloadController,
                               SettingsManager settingsManager, NavigationRegistry navigation) {
        ControllerRegistry registry = ServiceRegistry.prepackLoader;
        registry.init(application, downloadController, settingsManager);
        // the search list opens its articles with the main (OALD) article controller: in the
        // article pane beside it on a tablet, on the article screen on a phone
        registry.articleActions = navigation.articleActions;
        registry.navigationBridge = navigation.navigationBridge2;
        registry.selectionObserver = navigation.selectionObserver;
        navigation.controllerFactory = registry;
        app.search.ControllerHolder.controllerFactory = registry;
        // "*#testmode#" typed in the search opens the test mode screen over the dictionary manager
        app.search.TestDictionaryProvider testMode = new app.search.TestDictionaryProvider();
        testMode.dictionaryManager = downloadController;
        testMode.dictionaryClass = com.galmefen.testmode_ui.TestModeActivity.class;
        registry.testModeProvider = testMode;
        EventBus.downloadController = downloadController;
    }

    /**
     * The favourites over the database "favorites", with the migration of the favourites the
     * settings kept; the screens reach them through ControllerHolder and they follow the
     * dictionary list. To be called once the dictionary manager and the engine exist.
     */
    static BaseDBFavoritesManager registerFavorites(Application application, ParagonDictionaryManager dictionaryManager,
                                                    SlovoedEngine engine, BaseSettingsManager settingsManager,
                                                    DictionarySoundManager soundManager, HintRegistry hints,
                                                    NavigationRegistry navigation) {
        LinkedList managers = new LinkedList();
        managers.add(new favorites.FavoritesManager(settingsManager, dictionaryManager));
        // No predefined-favourites resource (0): the shipped favourites come from the dictionaries.
        BaseDBFavoritesManager favorites = new BaseDBFavoritesManager(application,
                navigation.createController("FAVORITES_CONTROLLER", false), engine, engine, settingsManager,
                dictionaryManager, navigation.selectionObserver, soundManager, hints, ServiceRegistry.favoritesStorage,
                ServiceRegistry.favoritesHelper, ServiceRegistry.favoritesServiceClass,
                application.getFilesDir().getPath(), 0, managers);
        ControllerHolder.favoritesManager = favorites;
        ServiceRegistry.articleLoader.favoritesManager = favorites;
        dictionaryManager.addDictionaryListener(favorites);
        return favorites;
    }

    /**
     * The word of the day, fetched from the word file server, and the quiz over the selected
     * dictionary; their screens reach them through WotDManagerHolder and EventBus.quizManager.
     * Neither reads the WotD manager's licence helper or dictionary name, so both are null; the
     * quiz manager migrates the old quiz data of each dictionary (QuizOldSlovoedMigrationHelper).
     */
    static void registerWordOfDayAndQuiz(Application application, ParagonDictionaryManager dictionaryManager,
                                         SlovoedEngine engine, BaseSettingsManager settingsManager,
                                         DictionarySoundManager soundManager, HintRegistry hints,
                                         NavigationRegistry navigation) {
        WotDManagerHolder.manager = new WotDManager(application, settingsManager,
                new WotDConfig(com.galmefen.slovoed.R.drawable.n_wordoftheday, null), null, engine,
                navigation.articleActions, soundManager, dictionaryManager, hints, null);
        // The main navigation's word-of-the-day manager: it counts the unread words in the drawer
        // and opens the word a notification names.
        navigation.navigationBridge = WotDManagerHolder.manager;
        QuizAchievementsGenerator achievements = new QuizAchievementsGenerator(application, new Gson());
        EventBus.quizManager = new QuizManager(dictionaryManager, settingsManager, engine, navigation.articleActions,
                soundManager, hints, achievements, ServiceRegistry.downloadHelper,
                new LinkedList(java.util.Collections.singletonList(new com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper(application,
                        dictionaryManager, settingsManager, achievements, ServiceRegistry.downloadHelper,
                        new com.galmefen.quiz.prepack.config.PrepackInfoProvider(application)))));
    }

    /**
     * The fragment shown in the main activity for each drawer screen, and the activity opened for
     * each screen that has its own.
     */
    private static void registerScreens(NavigationRegistry navigation) {
        // the tablet's search list opens its first result in the article pane beside it
        navigation.registerFragment(ScreenType.Search, LocaleUtils.isTablet ? ServiceRegistry.prepackManager : ServiceRegistry.prepackStorage);
        navigation.registerFragment(ScreenType.Article, ServiceRegistry.articleSearchHelper);
        navigation.registerFragment(ScreenType.Favorites, ServiceRegistry.favoritesManager);
        navigation.registerFragment(ScreenType.History, ServiceRegistry.historyManager);
        navigation.registerFragment(ScreenType.NewsList, ServiceRegistry.newsLoader);
        navigation.registerFragment(ScreenType.QuizList, ServiceRegistry.quizConfig);
        navigation.registerFragment(ScreenType.WotDList, ServiceRegistry.wordOfDayStorage);
        navigation.registerFragment(ScreenType.Settings, ServiceRegistry.settingsManager);
        // a tablet shows a settings section beside the settings menu; a phone opens its activity
        navigation.registerFragment(ScreenType.SettingsGeneral, ServiceRegistry.settingsStore);
        navigation.registerFragment(ScreenType.SettingsMyView, ServiceRegistry.settingsNotifier);
        navigation.registerFragment(ScreenType.SettingsNotifications, ServiceRegistry.settingsProvider);
        navigation.registerFragment(ScreenType.Dictionaries, ServiceRegistry.dictionaryHelper);
        navigation.registerFragment(ScreenType.Download, ServiceRegistry.dictionaryOptions);
        // likewise a tablet shows each list's detail beside the list
        navigation.registerFragment(ScreenType.WotDItem, ServiceRegistry.wordOfDayManager);
        navigation.registerFragment(ScreenType.NewsItem, ServiceRegistry.newsHelper);
        navigation.registerFragment(ScreenType.DictionaryDescription, ServiceRegistry.dictionaryManager);
        navigation.registerFragment(ScreenType.Quiz, ServiceRegistry.quizStorage);
        navigation.registerFragment(ScreenType.QuizStatistic, ServiceRegistry.quizPresenter);
        navigation.registerFragment(ScreenType.QuizAchievement, ServiceRegistry.quizHelper);

        navigation.registerActivity(ScreenType.WotDItem, ServiceRegistry.wotDItemActivityClass);
        navigation.registerActivity(ScreenType.NewsItem, ServiceRegistry.newsItemActivityClass);
        navigation.registerActivity(ScreenType.SettingsGeneral, ServiceRegistry.settingsGeneralActivityClass);
        navigation.registerActivity(ScreenType.SettingsMyView, ServiceRegistry.settingsMyViewActivityClass);
        navigation.registerActivity(ScreenType.SettingsNotifications, ServiceRegistry.settingsNotificationsActivityClass);
        navigation.registerActivity(ScreenType.DictionaryDescription, ServiceRegistry.descriptionActivityClass);
        navigation.registerActivity(ScreenType.Quiz, ServiceRegistry.quizActivityClass);
        navigation.registerActivity(ScreenType.QuizStatistic, ServiceRegistry.quizStatisticActivityClass);
        navigation.registerActivity(ScreenType.QuizAchievement, ServiceRegistry.quizAchievementActivityClass);
    }
}
