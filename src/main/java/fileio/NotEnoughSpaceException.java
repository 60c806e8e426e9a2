package fileio;

import storage.StorageException;

/**
 * The target volume has less free space than the file to be moved there.
 */
public class NotEnoughSpaceException extends StorageException {

    public NotEnoughSpaceException(String message) {
        super(message);
    }
}
