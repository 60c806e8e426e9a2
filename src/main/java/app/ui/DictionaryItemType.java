package app.ui;

/**
 * The two kinds of rows of the drawer's dictionary list (DictionaryAction).
 */
public enum DictionaryItemType {
    DICTIONARY_ITEM,
    RESTORE_PURCHASE
}
