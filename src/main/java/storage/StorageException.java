package storage;

/**
 * Thrown when the preferences storage cannot be opened or edited.
 */
public class StorageException extends Exception {

    public StorageException(String message) {
        super(message);
    }
}
