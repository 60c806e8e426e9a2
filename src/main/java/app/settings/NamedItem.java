package app.settings;

/**
 * Something registered under a name of its own, such as a backup storage.
 */
public interface NamedItem {

	String getName();
}
