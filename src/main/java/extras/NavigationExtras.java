package extras;

/**
 * Boolean extras of an intent to the main activity that choose what it does with the dictionary
 * named in the intent.
 */
public final class NavigationExtras {
    /** Apply the dictionary without a search query. */
    public static final String EXTRA_SKIP_QUERY = "com.galmefen.slovoed.EXTRA_SKIP_QUERY";
    /** Run the Dictionaries screen's callback task. */
    public static final String EXTRA_RUN_CALLBACK = "com.galmefen.slovoed.EXTRA_RUN_CALLBACK";
    /** Run the Dictionaries screen's dispatch task. */
    public static final String EXTRA_RUN_DISPATCH = "com.galmefen.slovoed.EXTRA_RUN_DISPATCH";
    /** Run the Dictionaries screen's navigation task. */
    public static final String EXTRA_RUN_NAVIGATION = "com.galmefen.slovoed.EXTRA_RUN_NAVIGATION";
    /**
     * Where the dictionary manager opened the main activity from: the main activity itself, the
     * main screen, a dictionary description or a dictionary's own screen.
     */
    public static final String EXTRA_FROM_MAIN = "com.galmefen.slovoed.EXTRA_FROM_MAIN";
    public static final String EXTRA_FROM_MAIN_SCREEN = "com.galmefen.slovoed.EXTRA_FROM_MAIN_SCREEN";
    public static final String EXTRA_FROM_DESCRIPTION = "com.galmefen.slovoed.EXTRA_FROM_DESCRIPTION";
    public static final String EXTRA_FROM_DICTIONARY = "com.galmefen.slovoed.EXTRA_FROM_DICTIONARY";
}
