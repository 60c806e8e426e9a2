package storage;

/**
 * Thrown when a storage (the preferences, a dictionary folder) cannot be opened, read or written.
 */
public class StorageException extends Exception {

    public StorageException(String message) {
        super(message);
    }

    public StorageException(Throwable cause) {
        super(cause);
    }
}
