/*
 * Shows the voice search hint on long press, anchored to the view given at construction; returning
 * false leaves the long click unconsumed.
 */
package app.search.ui;

import android.view.View;

public final class MicHintLongClickListener implements View.OnLongClickListener {
    public final SearchFragment2 owner;
    public final View anchor;

    public MicHintLongClickListener(SearchFragment2 owner, View anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.showHint(2131820979, 2131231006, 2131820978, anchor);
        return false;
    }
}
