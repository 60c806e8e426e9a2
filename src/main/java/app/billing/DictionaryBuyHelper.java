package app.billing;

/**
 * The registry's purchase helper of the dictionary screens. Purchases themselves go through the
 * dictionary manager (DownloadController) and its licence manager, which keep every check.
 */
public final class DictionaryBuyHelper {
}
