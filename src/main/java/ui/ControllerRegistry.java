package ui;

import com.galmefen.navigation_manager.NavigationAdapter2;
import com.galmefen.navigation_manager.NavigationUiOald10;

import io.reactivex.functions.Consumer;

/**
 * A callback of the main screen's navigation; kind picks what accept does.
 * 0: target is the NavigationUiOald10 and the value the font size (Float); the drawer's entries
 * and its information list are drawn in that size.
 */
public final class ControllerRegistry implements Consumer {
    public final int kind;
    public final Object target;

    public ControllerRegistry(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            default: {
                NavigationUiOald10 navigationUi = (NavigationUiOald10) target;
                Float textSize = (Float) value;
                NavigationAdapter2 adapter = (NavigationAdapter2) navigationUi.adapter;
                adapter.textSize = textSize;
                if (adapter.navigationHelper != null) {
                    adapter.navigationHelper.textSize = textSize;
                    adapter.navigationHelper.notifyDataSetChanged();
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
