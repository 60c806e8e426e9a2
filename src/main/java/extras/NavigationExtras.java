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
}
