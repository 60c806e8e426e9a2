/*
 * Holds a single process-wide set of objects and class references in public static final fields.
 * All of them are assigned in one static initializer, which the JVM runs once, on first access to
 * the class. Callers read the fields directly, and since they are final they keep these values for
 * the life of the class. Loading the class also writes font size limits into ApplicationSettings'
 * static fields, so those values exist only after something has touched this class. If any
 * constructor in the block throws, initialization fails with ExceptionInInitializerError, and
 * every later access raises NoClassDefFoundError.
 */
package app.registry;

import app.article.list2.HistoryFragment;
import app.async.DictionaryHolder;
import app.hint.HintMessageDefaults;
import app.license3.FeatureSetBuilder;
import app.news.IconResources;
import app.news.NewsListFragment;
import app.news.ScreenDependencies;
import app.news.WebArticleFragment;
import app.search.ui.ControllerRegistry;
import app.search.ui.SearchFragment2;
import app.search.ui.SearchResultFragment;
import app.sorting.ItemSorter;
import app.text.ResourceHelper;
import app.notify.TextFormatter;
import app.trial.CryptoUtils.DelegatingFeatureCallbacks;
import app.ui.NavigationRegistry;
import app.ui3.ArticleHtmlBuilder;
import app.ui3.FavoritesSorter;

import trial.ui.TrialFeatureCallbacks;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galmefen.android_native_backup_storage.AndroidNativeBackupStorage;
import com.galmefen.article_manager.AdditionalInfoActivityOald;
import com.galmefen.article_manager.ArticleFragment;
import com.galmefen.article_manager.ArticleFragment2;
import com.galmefen.article_manager.ArticleManager;
import com.galmefen.article_manager.ArticleManagerActivityOALD;
import com.galmefen.article_manager.ArticleManagerActivityTabletOALD;
import com.galmefen.article_manager.PractisePronunciationActivityOALD10;
import com.galmefen.article_manager.ShareActivityOald;
import com.galmefen.dictionary_manager.BuyActivityOald;
import com.galmefen.dictionary_manager.DescriptionActivityOald;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryInfoFragment;
import com.galmefen.dictionary_manager.DictionaryManagerFragment2;
import com.galmefen.favorites_manager.BaseDBFavoritesManager;
import com.galmefen.favorites_manager.FavoritesActivityOALD10;
import com.galmefen.history_manager.BaseDBHistoryManager;
import com.galmefen.history_manager.HistoryActivityOALD10;
import com.galmefen.history_manager.migration.HistoryOldSlovoedMigrationHelper;
import com.galmefen.navigation_manager.NavigationUiOald10;
import com.galmefen.navigation_manager.NavigationUiOald10Tablet;
import com.galmefen.news_manager.NewsItemActivity;
import com.galmefen.quiz.QuizAchievementActivity;
import com.galmefen.quiz.QuizActivity;
import com.galmefen.quiz.QuizState;
import com.galmefen.quiz.QuizStatisticActivity;
import com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper;
import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.GeneralSettingsFragment;
import com.galmefen.settings_manager.SettingsGeneralActivityOALD10;
import com.galmefen.settings_manager.SettingsMenuFragment;
import com.galmefen.settings_manager.SettingsMyViewActivityOALD10;
import com.galmefen.settings_manager.SettingsNotificationsActivityOALD10;
import com.galmefen.word_of_day.WotDItemActivityOALD10;

public final class ServiceRegistry {
    /**
     * The static block creates two separate AdditionalInfoActivityOald objects with new, so this
     * field and additionalInfoActivityAlt never refer to the same instance.
     */
    public static final AdditionalInfoActivityOald additionalInfoActivity;
    public static final AdditionalInfoActivityOald additionalInfoActivityAlt;
    /**
     * dictionaryCounter, sizeConfig and sizeConfigSmall are three distinct EventBus objects. They
     * differ only in the constructor argument: 2, 16 and 1 respectively.
     */
    public static final events.EventBus dictionaryCounter;
    public static final ArticleManagerActivityOALD articleManagerActivity;
    public static final ArticleManagerActivityTabletOALD articleManagerTabletActivity;
    public static final ArticleFragment articleViewHelper;
    public static final ArticleFragment2 articleSearchHelper;
    public static final ArticleManager articleLoader;
    /**
     * This field holds only the class object; no BuyActivityOald is instantiated here. That sets
     * it apart from fields such as articleManagerActivity, which receive new instances.
     */
    public static final Class<BuyActivityOald> buyActivityClass;
    public static final app.billing.DictionaryBuyHelper dictionaryBuyHelper;
    /**
     * downloadHelper and downloadHelperAlt are two separate AppUtils objects, each built with no
     * arguments.
     */
    public static final app.util.AppUtils downloadHelper;
    public static final Class<DescriptionActivityOald> descriptionActivityClass;
    public static final app.util.AppUtils downloadHelperAlt;
    public static final DictionaryInfoFragment dictionaryManager;
    public static final Dictionary.DictionaryId defaultDictionaryId;
    public static final com.galmefen.dictionary_manager.CatalogFragment dictionaryHelper;
    public static final DictionaryManagerFragment2 dictionaryOptions;
    public static final DictionaryHolder settingsRoot;
    @NonNull
    public static final Fragment fragmentFactory;
    public static final String[] dictionaryIds;
    @NonNull
    public static final Class<FavoritesActivityOALD10> favoritesActivityClass;
    @NonNull
    public static final app.ui3.FavoritesFolderFragment favoritesHelper;
    /**
     * favoritesServiceClass and historyServiceClass both hold classes named ArticleHtmlBuilder,
     * but from different packages. This one is from app.ui3, and historyServiceClass is from
     * app.article.list2, so the two fields are not interchangeable.
     */
    @NonNull
    public static final Class<ArticleHtmlBuilder> favoritesServiceClass;
    @NonNull
    public static final BaseDBFavoritesManager.FavoritesDbHelper favoritesDbFactory;
    @NonNull
    public static final com.galmefen.favorites_manager.FavoritesFolderFragment favoritesManager;
    /**
     * Holds exactly one element, a favorites.FavoritesManager.NoOpListener, so code that iterates
     * this array meets that single listener.
     */
    @NonNull
    public static final favorites.ManagerBase.Listener[] favoritesProviders;
    @NonNull
    public static final FavoritesSorter favoritesStorage;
    public static final Class<WotDItemActivityOALD10> wotDItemActivityClass;
    /**
     * toolbarHelper, quizLoader and quizStatsCache are three separate SourceWrapper objects, built
     * with the arguments 0, 17 and 18 respectively.
     */
    public static final app.sources.SourceWrapper toolbarHelper;
    public static final com.galmefen.word_of_day.WordOfDayFragment wordOfDayManager;
    public static final FeatureSetBuilder historyHelper;
    public static final com.galmefen.word_of_day.WotDListFragment wordOfDayStorage;
    public static final ResourceHelper resourceHelper;
    public static final loader.AboutManagerHolder cacheLimiter;
    public static final HintMessageDefaults historyProvider;
    @NonNull
    public static final Class<HistoryActivityOALD10> historyActivityClass;
    @NonNull
    public static final Class<app.article.list2.ArticleHtmlBuilder> historyServiceClass;
    @NonNull
    public static final BaseDBHistoryManager.HistoryDbHelper historyDbFactory;
    @NonNull
    public static final HistoryFragment historyManager;
    /**
     * Holds two builders in a fixed order: HistoryOldSlovoedMigrationHelper.MigrationHelperFactory
     * first, then SettingsHistoryMigrationManager.SettingsMigrationManagerBuilder. Code that walks
     * the array sees them in that order.
     */
    @NonNull
    public static final com.galmefen.history_manager.migration.HistoryMigrationManager.MigrationManagerBuilder[] historyMigrationHelpers;
    public static final events.EventBus sizeConfig;
    public static final NavigationRegistry navigationHelper;
    /**
     * navigationUi and navigationUiTablet come from two different classes, NavigationUiOald10 and
     * NavigationUiOald10Tablet, and are separate objects.
     */
    @NonNull
    public static final NavigationUiOald10.EmptyHolder navigationUi;
    @NonNull
    public static final NavigationUiOald10Tablet.TabletHolder navigationUiTablet;
    public static final WebArticleFragment newsHelper;
    @NonNull
    public static final Class<NewsItemActivity> newsItemActivityClass;
    public static final ScreenDependencies newsManager;
    public static final NewsListFragment newsLoader;
    @NonNull
    public static final NewsListFragment newsLoaderAlt;
    public static final IconResources newsCache;
    public static final com.galmefen.sound_manager.OnlineSoundLoader.ServiceHolder soundManager;
    @NonNull
    public static final Class<PractisePronunciationActivityOALD10> practisePronunciationActivityClass;
    @NonNull
    public static final Class<QuizStatisticActivity> quizStatisticActivityClass;
    @NonNull
    public static final Class<QuizAchievementActivity> quizAchievementActivityClass;
    public static final com.galmefen.quiz.QuizAchievementsFragment quizHelper;
    @NonNull
    public static final app.sources.SourceWrapper quizLoader;
    @NonNull
    public static final Class<QuizActivity> quizActivityClass;
    @NonNull
    public static final QuizState quizFactory;
    @NonNull
    public static final com.galmefen.quiz.QuizFragment quizRepository;
    @NonNull
    public static final com.galmefen.quiz.PrepackQuizFragment quizStorage;
    public static final com.galmefen.quiz.QuizListFragment quizConfig;
    public static final app.sources.SourceWrapper quizStatsCache;
    @NonNull
    public static final com.galmefen.quiz.QuizProgressFragment quizPresenter;
    /**
     * Holds a single marker, QuizOldSlovoedMigrationHelper.QuizMigrationMarker.
     */
    @NonNull
    public static final com.galmefen.quiz.migration.QuizMigration.MigrationMarker[] quizMigrationHelpers;
    public static final com.galmefen.quiz.prepack.config.PrepackInfoProvider.PrepackInfoProviderHolder quizPrepackConfig;
    public static final ControllerRegistry prepackLoader;
    public static final SearchFragment2 prepackStorage;
    public static final SearchResultFragment prepackManager;
    public static final Class<SettingsGeneralActivityOALD10> settingsGeneralActivityClass;
    public static final SettingsMenuFragment settingsManager;
    public static final GeneralSettingsFragment settingsStore;
    public static final com.galmefen.settings_manager.SettingsSectionFragment settingsNotifier;
    public static final com.galmefen.settings_manager.HtmlLinksFragment settingsProvider;
    /**
     * An array of class objects rather than instances; its only element is
     * AndroidNativeBackupStorage.class.
     */
    public static final Class<?>[] backupStorageClasses;
    public static final Class<SettingsMyViewActivityOALD10> settingsMyViewActivityClass;
    public static final Class<SettingsNotificationsActivityOALD10> settingsNotificationsActivityClass;
    /**
     * shareActivity and shareActivityAlt are two separately constructed ShareActivityOald objects,
     * not aliases of one another.
     */
    public static final ShareActivityOald shareActivity;
    public static final ShareActivityOald shareActivityAlt;
    public static final events.EventBus sizeConfigSmall;
    public static final DelegatingFeatureCallbacks dataSourceAdapter;
    public static final TextFormatter textFormatter;
    public static final com.galmefen.word_of_day.WotDFileProvider wordOfDayHelper;

    static {
        // The assignments run top to bottom, once, during class initialization. The compiler
        // requires every final field to be assigned exactly once in this block. No constructor
        // call below receives another registry field as an argument.
        additionalInfoActivity = new AdditionalInfoActivityOald();
        additionalInfoActivityAlt = new AdditionalInfoActivityOald();
        dictionaryCounter = new events.EventBus(2);
        articleManagerActivity = new ArticleManagerActivityOALD();
        articleManagerTabletActivity = new ArticleManagerActivityTabletOALD();
        articleViewHelper = new ArticleFragment();
        articleSearchHelper = new ArticleFragment2();
        articleLoader = new ArticleManager();
        buyActivityClass = BuyActivityOald.class;
        dictionaryBuyHelper = new app.billing.DictionaryBuyHelper();
        downloadHelper = new app.util.AppUtils();
        descriptionActivityClass = DescriptionActivityOald.class;
        downloadHelperAlt = new app.util.AppUtils();
        dictionaryManager = new DictionaryInfoFragment();
        // Built from the same id string as dictionaryIds[0], so editing only one of the two leaves
        // the default id no longer matching the first entry of that array.
        defaultDictionaryId = new Dictionary.DictionaryId("13155");
        dictionaryHelper = new com.galmefen.dictionary_manager.CatalogFragment();
        dictionaryOptions = new DictionaryManagerFragment2();
        // The holder is filled through a local variable, and its dataSource is set before it is
        // stored in the final field. Every reader therefore gets it with an ItemSorter(7) already
        // attached.
        DictionaryHolder root = new DictionaryHolder();
        root.dataSource = new ItemSorter(7);
        settingsRoot = root;
        // A plain androidx Fragment made with its no-argument constructor.
        fragmentFactory = new Fragment();
        dictionaryIds = new String[]{"13155", "12646", "11914", "13195"};
        favoritesActivityClass = FavoritesActivityOALD10.class;
        favoritesHelper = new app.ui3.FavoritesFolderFragment();
        favoritesServiceClass = ArticleHtmlBuilder.class;
        favoritesDbFactory = new BaseDBFavoritesManager.FavoritesDbHelper();
        favoritesManager = new com.galmefen.favorites_manager.FavoritesFolderFragment();
        favoritesProviders = new favorites.ManagerBase.Listener[]{new favorites.FavoritesManager.NoOpListener()};
        favoritesStorage = new FavoritesSorter();
        toolbarHelper = new app.sources.SourceWrapper(0);
        historyHelper = new FeatureSetBuilder();
        resourceHelper = new ResourceHelper();
        historyProvider = new HintMessageDefaults();
        historyActivityClass = HistoryActivityOALD10.class;
        historyServiceClass = app.article.list2.ArticleHtmlBuilder.class;
        historyDbFactory = new BaseDBHistoryManager.HistoryDbHelper();
        historyManager = new HistoryFragment();
        historyMigrationHelpers = new com.galmefen.history_manager.migration.HistoryMigrationManager.MigrationManagerBuilder[]{new HistoryOldSlovoedMigrationHelper.MigrationHelperFactory(), new com.galmefen.history_manager.migration.SettingsHistoryMigrationManager.SettingsMigrationManagerBuilder()};
        sizeConfig = new events.EventBus(16);
        // Font size limits: a default of 16 scaled between 0.88 and 1.36
        ApplicationSettings.defaultFontSize = 16.0f;
        // The minimum is 16 × 0.88 = 14.08 written as a literal, while the maximum is computed as
        // 1.36 × 16 = 21.76. Changing defaultFontSize or minFontScale therefore means updating
        // this literal by hand to keep it consistent. These lines write another class's static
        // fields, and they run only when this registry class is initialized.
        ApplicationSettings.minFontSize = 14.08f;
        ApplicationSettings.maxFontSize = 1.36f * 16.0f;
        ApplicationSettings.minFontScale = 0.88f;
        ApplicationSettings.maxFontScale = 1.36f;
        navigationHelper = new NavigationRegistry();
        navigationUi = new NavigationUiOald10.EmptyHolder();
        navigationUiTablet = new NavigationUiOald10Tablet.TabletHolder();
        newsHelper = new WebArticleFragment();
        newsItemActivityClass = NewsItemActivity.class;
        newsManager = new ScreenDependencies();
        newsLoader = new NewsListFragment();
        newsLoaderAlt = new NewsListFragment();
        newsCache = new IconResources();
        soundManager = new com.galmefen.sound_manager.OnlineSoundLoader.ServiceHolder();
        practisePronunciationActivityClass = PractisePronunciationActivityOALD10.class;
        quizStatisticActivityClass = QuizStatisticActivity.class;
        quizAchievementActivityClass = QuizAchievementActivity.class;
        quizHelper = new com.galmefen.quiz.QuizAchievementsFragment();
        quizLoader = new app.sources.SourceWrapper(17);
        quizActivityClass = QuizActivity.class;
        quizFactory = new QuizState();
        quizRepository = new com.galmefen.quiz.QuizFragment();
        quizStorage = new com.galmefen.quiz.PrepackQuizFragment();
        quizConfig = new com.galmefen.quiz.QuizListFragment();
        quizStatsCache = new app.sources.SourceWrapper(18);
        quizPresenter = new com.galmefen.quiz.QuizProgressFragment();
        quizMigrationHelpers = new com.galmefen.quiz.migration.QuizMigration.MigrationMarker[]{new QuizOldSlovoedMigrationHelper.QuizMigrationMarker()};
        quizPrepackConfig = new com.galmefen.quiz.prepack.config.PrepackInfoProvider.PrepackInfoProviderHolder();
        prepackLoader = new ControllerRegistry();
        prepackStorage = new SearchFragment2();
        prepackManager = new SearchResultFragment();
        settingsGeneralActivityClass = SettingsGeneralActivityOALD10.class;
        settingsManager = new SettingsMenuFragment();
        settingsStore = new GeneralSettingsFragment();
        settingsNotifier = new com.galmefen.settings_manager.SettingsSectionFragment();
        settingsProvider = new com.galmefen.settings_manager.HtmlLinksFragment();
        backupStorageClasses = new Class[]{AndroidNativeBackupStorage.class};
        settingsMyViewActivityClass = SettingsMyViewActivityOALD10.class;
        settingsNotificationsActivityClass = SettingsNotificationsActivityOALD10.class;
        shareActivity = new ShareActivityOald();
        shareActivityAlt = new ShareActivityOald();
        sizeConfigSmall = new events.EventBus(1);
        // A new TrialFeatureCallbacks.DefaultCallbacks is created and handed to the
        // DelegatingFeatureCallbacks constructor; no other field shares that inner instance.
        dataSourceAdapter = new DelegatingFeatureCallbacks(new TrialFeatureCallbacks.DefaultCallbacks());
        textFormatter = new TextFormatter();
        wordOfDayHelper = new com.galmefen.word_of_day.WotDFileProvider();
        wotDItemActivityClass = WotDItemActivityOALD10.class;
        wordOfDayManager = new com.galmefen.word_of_day.WordOfDayFragment();
        wordOfDayStorage = new com.galmefen.word_of_day.WotDListFragment();
        // This is the last assignment. Once it completes, class initialization finishes, and the
        // JVM's class-initialization locking guarantees that any thread reading these fields
        // afterward sees the values set in this block.
        cacheLimiter = new loader.AboutManagerHolder(10);
    }
}
