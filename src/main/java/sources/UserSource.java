package sources;

import java.io.UnsupportedEncodingException;

/**
 * The user a purchase is made for; its bytes become the purchase payload.
 */
public final class UserSource {
    private final String name;

    public UserSource(String name) {
        this.name = name;
    }

    public byte[] getBytes() throws UnsupportedEncodingException {
        return name.getBytes("UTF-8");
    }
}
