/*
 * Mirrors the drawer's open and closed state into the navigation controller's boolean state. On
 * close it first flushes the adapter's pending item, which GroupClickListener sets when a section
 * is tapped.
 */
package app.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galmefen.navigation_manager.NavigationAdapter;

public final class DrawerNavigationListener extends DrawerLayout.SimpleDrawerListener {
    public final NavigationAdapter navigation;

    public DrawerNavigationListener(NavigationAdapter navigationAdapter) {
        this.navigation = navigationAdapter;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        this.navigation.navigationController.setBooleanState(true);
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        NavigationAdapter navigationAdapter = this.navigation;
        // Flushing before the state flips to false applies the pending selection while the
        // controller still sees the drawer as open.
        navigationAdapter.flushPendingItem();
        navigationAdapter.navigationController.setBooleanState(false);
    }
}
