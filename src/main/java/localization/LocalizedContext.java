package localization;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context a trial notification's texts are taken from (FeatureNotificationFactory).
 */
public class LocalizedContext extends ContextWrapper {

    public LocalizedContext(Context base) {
        super(base);
    }
}
