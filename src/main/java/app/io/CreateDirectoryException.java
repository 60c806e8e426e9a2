package app.io;

/**
 * A directory could not be created; the message is its path.
 */
public class CreateDirectoryException extends FileAccessException {
    public CreateDirectoryException(String path) {
        super(path);
    }
}
