/*
 * A contract for components that must be handed the screen's drawer layout.
 */
package app.ui3;

import androidx.drawerlayout.widget.DrawerLayout;

public interface DrawerAttachable {
    void setDrawerLayout(DrawerLayout drawerLayout);
}
