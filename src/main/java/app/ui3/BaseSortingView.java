package app.ui3;

import android.content.Context;
import android.view.View;
import java.util.ArrayList;
import widget.ListenerHost;

public abstract class BaseSortingView extends ListenerHost {
    public static final ArrayList<SortOption> sortModes;
    public boolean sortingApplied;

    static {
        // Fixed order of the four sort options offered.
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

    @Override
    public final void dismiss() {
        // Every dismissal counts as applying a sort. The flag is set before the base dismiss runs.
        this.sortingApplied = true;
        super.dismiss();
    }
}
