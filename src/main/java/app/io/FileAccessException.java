package app.io;

/**
 * A file or directory of a dictionary store could not be read, written, created or deleted.
 */
public class FileAccessException extends Exception {
    public FileAccessException(String path) {
        super(path);
    }
}
