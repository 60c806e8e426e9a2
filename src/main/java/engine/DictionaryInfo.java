package engine;

/**
 * What the dictionary engine tells about one dictionary file, shown on the About page.
 */
public interface DictionaryInfo {
}
