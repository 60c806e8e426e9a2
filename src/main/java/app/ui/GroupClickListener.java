/*
 * Handles taps on navigation drawer group rows. A search row returns false, leaving the list's
 * default group handling in place. Any other row closes the drawer and consumes the click; for a
 * section row the section is first stored as pendingItem, which DrawerNavigationListener flushes
 * once the drawer has closed.
 */
package app.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.galmefen.navigation_manager.NavigationAdapter;
import com.galmefen.navigation_manager.NavigationItem;

public final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final NavigationAdapter navigation;

    public GroupClickListener(NavigationAdapter navigationAdapter) {
        this.navigation = navigationAdapter;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
        NavigationAdapter navigationAdapter = this.navigation;
        if (navigationAdapter.getGroup(i) instanceof NavigationItem.SearchItem) {
            return false;
        }
        Object group = navigationAdapter.getGroup(i);
        if (group instanceof NavigationItem.SectionItem) {
            // Group types that are neither search nor section rows still close the drawer, but set
            // no pending item.
            navigationAdapter.pendingItem = ((NavigationItem.SectionItem) group).section;
        }
        NavigationAdapter.closeDrawerFrom(expandableListView);
        return true;
    }
}
