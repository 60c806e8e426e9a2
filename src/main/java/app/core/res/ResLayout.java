package app.core.res;

import com.galmefen.slovoed.R;

/**
 * The layouts the picture screen shows.
 */
public final class ResLayout {
    public static final int activity_image_oald10 = R.layout.activity_image_oald10;

    private ResLayout() {
    }
}
