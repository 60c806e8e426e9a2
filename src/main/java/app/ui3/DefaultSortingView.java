/*
 * A concrete sorting popup that keeps the base menu behaviour unchanged.
 */
package app.ui3;

import android.content.Context;
import android.view.View;

public final class DefaultSortingView extends BaseSortingView {
    public DefaultSortingView(Context context, View view) {
        super(context, view);
    }
}
