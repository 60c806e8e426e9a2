package views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a list row with the inflater of the given view's context.
 */
public final class ViewInflater {

    private ViewInflater() {
    }

    public static View inflate(View contextView, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(contextView.getContext()).inflate(layout, root, attachToRoot);
    }
}
