/*
 * Contract a navigation host implements: building, preparing and handling the options menu,
 * handling up navigation, supplying the drawer layout for an activity, and reacting to a selected
 * WotDItem.
 */
package app.ui;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.galmefen.word_of_day.WotDItem;

public interface NavigationCallbacks {
    boolean onCreateMenu(Menu menu, MenuInflater inflater);

    void onPrepareMenu(Menu menu);

    boolean onMenuItemSelected(MenuItem item);

    boolean onNavigationUp(FragmentActivity activity);

    DrawerLayout getDrawerLayout(FragmentActivity activity);

    void onWotDItemSelected(WotDItem wotDItem);
}
