package result;

/**
 * A loaded value (account.UserDataLoader: the signed-in user, or null).
 */
public final class LoadResult {

    public final Object value;

    public LoadResult(Object value) {
        this.value = value;
    }
}
