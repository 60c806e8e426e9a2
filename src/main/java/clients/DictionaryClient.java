package clients;

/**
 * A presenter that follows the list of dictionaries (it subscribes to the dictionary controller's
 * changes itself).
 */
public interface DictionaryClient {
}
