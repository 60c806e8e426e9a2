package actions;

import android.content.Context;

import datasource.DataSource;
import host.ItemRef;

/**
 * Actions on trial items that wait to be run (UnapprovedUpdatesLoader's server approvals).
 */
public final class PendingActions {

    private PendingActions() {
    }

    public interface Action extends DataSource.Request {
        void execute(ItemRef itemRef);

        @Override
        default void load(Context context) {
            execute(new ItemRef(context));
        }
    }
}
