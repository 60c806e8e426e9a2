package scrambler;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Replacement of the licence library's scrambler: the stored form of the signed-in licence user
 * and of a refused token (TokenSignIn's preferences), written with scramble and read back with
 * unscramble.
 */
public final class Scrambler {

    private Scrambler() {
    }

    public static String scramble(String value) {
        return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String unscramble(String stored) {
        return new String(Base64.getDecoder().decode(stored), StandardCharsets.UTF_8);
    }
}
