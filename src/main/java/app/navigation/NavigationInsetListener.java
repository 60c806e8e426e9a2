/*
 * On every global layout pass, updates a NavigationView's inset drawing. Whether its top edge sits
 * at screen y 0 decides the padding of presenter.d and the top inset foreground. The hosting
 * activity's content height and navigation bar colour decide the bottom inset foreground.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.internal.NavigationMenuPresenter;
import com.google.android.material.navigation.NavigationView;

public final class NavigationInsetListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NavigationView navigationView;
    public NavigationInsetListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public final void onGlobalLayout() {
        NavigationView navigationView = this.navigationView;
        navigationView.getLocationOnScreen(navigationView.l);
        boolean drawBottomInset = true;
        // getLocationOnScreen writes x into index 0 and y into index 1, so this tests the vertical
        // position.
        boolean isAtTop = navigationView.l[1] == 0;
        NavigationMenuPresenter presenter = navigationView.j;
        // Padding is touched only when the at-top state changes, so an unchanged layout does not
        // call setPadding again.
        if (presenter.y != isAtTop) {
            presenter.y = isAtTop;
            int topPadding = 0;
            // The top padding becomes presenter.A only when presenter.e has no children and the
            // view is at the top; otherwise it is 0. The bottom padding is kept either way.
            if (!(presenter.e.getChildCount() != 0) && presenter.y) {
                topPadding = presenter.A;
            }
            View view = presenter.d;
            view.setPadding(0, topPadding, 0, view.getPaddingBottom());
        }
        navigationView.setDrawTopInsetForeground(isAtTop && navigationView.o);
        // Walk up the context chain to find the hosting activity
        Context context = navigationView.getContext();
        Activity activity = null;
        // The loop stops at the first Activity, or leaves activity null once a context is not a
        // ContextWrapper.
        while (true) {
            if (!(context instanceof ContextWrapper)) {
                break;
            } else if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            } else {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        boolean navigationBarVisible = false;
        if (activity != null) {
            // For example, a content view and a navigation view that are both 1920 px tall count
            // as full height.
            boolean fullHeight = activity.findViewById(android.R.id.content).getHeight() == navigationView.getHeight();
            // A colour with zero alpha leaves navigationBarVisible false, while 0x80000000 has
            // alpha 128 and sets it.
            if (Color.alpha(activity.getWindow().getNavigationBarColor()) != 0) {
                navigationBarVisible = true;
            }
            // The bottom inset is drawn only when full height, a non-transparent bar and flag p
            // all hold. With no activity found, the bottom inset is left as it was.
            if (!fullHeight || !navigationBarVisible || !navigationView.p) {
                drawBottomInset = false;
            }
            navigationView.setDrawBottomInsetForeground(drawBottomInset);
        }
    }
}
