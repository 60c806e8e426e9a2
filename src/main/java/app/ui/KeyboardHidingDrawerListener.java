/*
 * Drawer listener that hides the soft keyboard each time the navigation drawer finishes opening,
 * using the activity held weakly by the navigation UI.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.galmefen.navigation_manager.BaseNavigationUi;

final public class KeyboardHidingDrawerListener extends DrawerLayout.SimpleDrawerListener {
    final public BaseNavigationUi navigationUi;

    public KeyboardHidingDrawerListener(BaseNavigationUi navigationUi) {
        this.navigationUi = navigationUi;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        FragmentActivity activity = navigationUi.activityRef.get();
        if (activity != null) {
            View v = activity.getCurrentFocus();
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without a focused view there is no window token to pass, so the hide is skipped; the
            // same happens when the input service is unavailable.
            if (v != null && inputManager != null)
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
