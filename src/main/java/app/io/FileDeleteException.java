package app.io;

/**
 * A file or directory could not be deleted; the message names it.
 */
public class FileDeleteException extends FileAccessException {
    public FileDeleteException(String name) {
        super(name);
    }
}
