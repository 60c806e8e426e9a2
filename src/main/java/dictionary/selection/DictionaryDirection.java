package dictionary.selection;

/**
 * One direction (source and target language codes) of a selectable dictionary.
 */
public final class DictionaryDirection {
    public final int languageFrom;
    public final int languageTo;

    public DictionaryDirection(int languageFrom, int languageTo) {
        this.languageFrom = languageFrom;
        this.languageTo = languageTo;
    }
}
