package keys;

import java.util.Arrays;

/**
 * Map key of a stored article: equal when the article bytes are equal.
 */
public final class ArticleKey {
    public final byte[] data;

    public ArticleKey(byte[] data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ArticleKey && Arrays.equals(data, ((ArticleKey) o).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
