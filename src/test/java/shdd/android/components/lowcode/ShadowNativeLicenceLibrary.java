package shdd.android.components.lowcode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native licence library (libnative-lib.so), which can't be had here: every
 * start in Robolectric (the tests and AppDriver, robolectric.properties) runs LslError and
 * NativeFunctions with it. Loading the library does nothing; its code table holds the codes 0 to
 * 100, of which only 0 is success; every other native call answers nothing, which LslApi reports
 * as an error, so each licence request is refused.
 */
@Implements(className = "shdd.android.components.lowcode.LslError", isInAndroidSdk = false)
public class ShadowNativeLicenceLibrary {

    @Implementation
    protected static int[] getAllErrorValues() {
        int[] codes = new int[101];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = i;
        }
        return codes;
    }

    @Implementation
    protected static boolean isSuccess(int errorCode) {
        return errorCode == 0;
    }

    @Implementation
    protected static String toString(int errorCode) {
        return "licence library not available (" + errorCode + ")";
    }
}
