package database;

/**
 * The lock shared by the code that queries the news database.
 */
public final class DatabaseLock {
    public static final Object LOCK = new Object();

    private DatabaseLock() {
    }
}
