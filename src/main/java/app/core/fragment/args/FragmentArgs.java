package app.core.fragment.args;

/**
 * Argument keys the main screen's navigation hands to the screens it opens.
 */
public final class FragmentArgs {
    /** Intent extra (Bundle) with the arguments of a screen opened as its own activity. */
    public static final String ARGS_EXTRA = "app.core.fragment.args.ARGS_EXTRA";
    /** Argument (boolean): show the dictionary of SHOWN_DICTIONARY_ID. */
    public static final String SHOW_DICTIONARY = "app.core.fragment.args.SHOW_DICTIONARY";
    /** Argument (Parcelable DictionaryId) of SHOW_DICTIONARY. */
    public static final String SHOWN_DICTIONARY_ID = "app.core.fragment.args.SHOWN_DICTIONARY_ID";
    /** Argument (boolean): open the dictionary list. */
    public static final String OPEN_DICTIONARY_LIST = "app.core.fragment.args.OPEN_DICTIONARY_LIST";
    /** Argument (boolean): open the dictionary list, sent for MainActivity's EXTRA_RUN_CALLBACK. */
    public static final String OPEN_DICTIONARY_LIST_SECONDARY = "app.core.fragment.args.OPEN_DICTIONARY_LIST_SECONDARY";
    /** Argument (Parcelable DictionaryId) of the dictionary to open and notify. */
    public static final String OPENED_DICTIONARY_ID = "app.core.fragment.args.OPENED_DICTIONARY_ID";
}
