/*
 * Empties the owning fragment's search field; any id other than 0 first marks the fragment to
 * ignore the next text change.
 */
package app.search.ui;

import android.view.View;

public final class ClearTextClickListener implements View.OnClickListener {
    public final int id;
    public final SearchFragment2 owner;

    public ClearTextClickListener(SearchFragment2 owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SearchFragment2 searchFragment = owner;
        switch (this.id) {
            case 0:
                searchFragment.searchField.setText("");
                return;
            default:
                // The flag is set before setText so it is already up when the resulting text
                // change is handled.
                searchFragment.ignoreNextTextChange = true;
                searchFragment.searchField.setText("");
                return;
        }
    }
}
