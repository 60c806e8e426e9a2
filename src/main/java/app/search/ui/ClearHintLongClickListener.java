/*
 * Shows the hint for the clear item on long press, anchored to the view given at construction
 * rather than the pressed one.
 */
package app.search.ui;

import android.view.View;

public final class ClearHintLongClickListener implements View.OnLongClickListener {
    public final SearchFragment2 owner;
    public final View anchor;

    public ClearHintLongClickListener(SearchFragment2 owner, View anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.showHint(2131820966, 2131230999, 2131820967, anchor);
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
