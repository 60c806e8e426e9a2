/*
 * A popup menu for choosing one of four sort modes. Its menu item ids map to positions in
 * sortModes, and dismiss records that the menu has closed.
 */
package app.ui3;

import android.content.Context;
import android.view.View;
import java.util.ArrayList;
import androidx.appcompat.widget.PopupMenu;

public abstract class BaseSortingView extends PopupMenu {
    /**
     * The order matters: positions 0 to 3 are what getSelectedMenuItem returns for the four menu
     * ids.
     */
    public static final ArrayList<SortOption> sortModes;
    /**
     * Every dismiss sets this to true, and nothing here resets it.
     */
    public boolean sortingApplied;
    /**
     * Whether the entries show their icons; the sort entries have none.
     */
    public boolean forceShowIcon;

    static {
        ArrayList<SortOption> options = new ArrayList<SortOption>() {};
        options.add(SortOption.ALPHABETICALLY_ASCENDING);
        options.add(SortOption.ALPHABETICALLY_DESCENDING);
        options.add(SortOption.BY_DATE_ASCENDING);
        options.add(SortOption.BY_DATE_DESCENDING);
        sortModes = options;
    }

    public BaseSortingView(Context context, View view) {
        super(context, view);
    }

    /**
     * The place in sortModes of the entry with that menu id, or -1.
     */
    public final int getSelectedMenuItem(int itemId) {
        // The id in the third case gives 2, which is BY_DATE_ASCENDING. Unknown ids give -1, which
        // must not be used as an index into sortModes.
        switch (itemId) {
            case 2131296564:
                return 0;
            case 2131296565:
                return 1;
            case 2131296566:
                return 2;
            case 2131296567:
                return 3;
            default:
                return -1;
        }
    }

    @Override
    public final void dismiss() {
        // The flag is set before the popup actually closes.
        this.sortingApplied = true;
        super.dismiss();
    }
}
