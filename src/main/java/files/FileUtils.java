package files;

import java.io.File;

/**
 * Sizes of dictionary files and the room left for them.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * The bytes of a file, or of every file under a directory; 0 for a path that is not there.
     */
    public static long calculateFileSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += calculateFileSize(child);
                }
            }
            return size;
        }
        return file.isFile() ? file.length() : 0L;
    }

    /**
     * The bytes an application may still write to the volume of the directory.
     */
    public static long getFreeSpace(File directory) {
        return directory.getUsableSpace();
    }
}
