/*
 * Describes one drawer row: a title string and two icon resources, with SectionItem and its
 * subclasses adding the ScreenType the row leads to and, for news-style rows, a count.
 * createStateDrawable turns the icons into a StateListDrawable that switches icons with the row's
 * state.
 */
package com.galmefen.navigation_manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import screens.ScreenType;

public class NavigationItem {
    /**
     * StateListDrawable uses the first added state set that matches, and EMPTY_STATE matches any
     * state, so it has to be added last.
     */
    public static final int[] ACTIVATED_STATE = new int[] { android.R.attr.state_activated };
    public static final int[] PRESSED_STATE = new int[] { android.R.attr.state_pressed };
    /**
     * The negated attribute matches when the view is not enabled.
     */
    public static final int[] DISABLED_STATE = new int[] { -android.R.attr.state_enabled };
    public static final int[] EMPTY_STATE = new int[0];

    public final int titleRes, iconRes, selectedIconRes;


    public NavigationItem(@StringRes int titleRes, @DrawableRes int selectedIconRes, @DrawableRes int iconRes) {
        this.titleRes = titleRes;
        this.selectedIconRes = selectedIconRes;
        this.iconRes = iconRes;
    }

    public final StateListDrawable createStateDrawable(Context context) {
        // Adding DISABLED_STATE first makes a disabled row show the faded icon even when it is
        // also activated; pressed and activated rows show the selected icon.
        StateListDrawable drawable = new StateListDrawable();
        // the disabled state shows a translucent copy of the regular icon
        Drawable disabledIcon = context.getDrawable(iconRes);
        if (disabledIcon != null) {
            // mutate gives this copy its own state, so the alpha change stays off other drawables
            // loaded from the same resource. An alpha of 66 out of 255 is about 26 percent
            // opacity.
            disabledIcon = disabledIcon.getConstantState().newDrawable().mutate();
            disabledIcon.setAlpha(66);
        }
        drawable.addState(DISABLED_STATE, disabledIcon);
        drawable.addState(PRESSED_STATE, context.getDrawable(selectedIconRes));
        drawable.addState(ACTIVATED_STATE, context.getDrawable(selectedIconRes));
        drawable.addState(EMPTY_STATE, context.getDrawable(iconRes));
        return drawable;
    }


    public static class SectionItem extends NavigationItem {
        public final ScreenType section;

        public SectionItem(@StringRes int titleRes, @DrawableRes int selectedIconRes, @DrawableRes int iconRes,
                    ScreenType section) {
            super(titleRes, selectedIconRes, iconRes);
            this.section = section;
        }
    }

    public final static class MoreAppsItem extends SectionItem {
        public MoreAppsItem(@StringRes int titleRes, @DrawableRes int selectedIconRes, @DrawableRes int iconRes,
                     ScreenType section){
            super(titleRes, selectedIconRes, iconRes, section);
        }
    }

    public final static class SearchItem extends SectionItem {
        public SearchItem(@StringRes int titleRes, @DrawableRes int selectedIconRes, @DrawableRes int iconRes,
                     ScreenType section){
            super(titleRes, selectedIconRes, iconRes, section);
        }
    }

    public final static class NewsListItem extends SectionItem {
        /**
         * Number supplied by the caller; buildItems passes 0 for both news-style rows.
         */
        public final int count;
        public NewsListItem(@StringRes int titleRes, @DrawableRes int selectedIconRes, @DrawableRes int iconRes, int count,
                   ScreenType section){
            super(titleRes, selectedIconRes, iconRes, section);
            this.count = count;
        }
    }
}
