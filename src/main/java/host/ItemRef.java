package host;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context a pending action runs in.
 */
public final class ItemRef extends ContextWrapper {

    public ItemRef(Context base) {
        super(base);
    }
}
