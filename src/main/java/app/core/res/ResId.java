package app.core.res;

import com.galmefen.slovoed.R;

/**
 * The view ids the picture screen looks up.
 */
public final class ResId {
    public static final int image_fragment = R.id.image_fragment;

    private ResId() {
    }
}
