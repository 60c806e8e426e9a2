package com.galmefen.navigation_manager;

import screens.ScreenType;
import app.ui.ArticleListAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * Base drawer adapter. groups holds NavigationItem entries and section markers, and the only child is
 * the search bar under the search group.
 */
public abstract class NavigationAdapter extends BaseExpandableListAdapter implements NavigationController2.ControllerListener {

    public static final class SectionGroup {}

    public ArticleListAdapter navigationHelper;
    public WeakReference<FragmentActivity> activityRef;
    public NavigationController2 navigationController;
    public ScreenType pendingItem;
    public Object[] groups;
    public static final String CONTROLLER_NAME_KEY = NavigationAdapter.class.getCanonicalName() + ".CONTROLLER_NAME";

    @Override
    public final boolean hasStableIds() {
        // Ids are the positions themselves.
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // The single search child has no backing object.
        return null;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Right now there is only one child used - the search bar. This child must exist for the search group only, for
     * all others it must never be visible.
     * @param groupPosition position of the group for which the children counts is requested
     * @return {@code 1} if the group is an instance of {@link NavigationItem.SearchItem} and the search view
     *         is accessible, {@code 0} otherwise
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // The search group has one child only while navigationHelper is set. Every other group has
        // none.
        return getGroup(groupPosition) instanceof NavigationItem.SearchItem && navigationHelper != null ? 1 : 0;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        // Out-of-range positions give null here, while getGroupType and getGroupView index
        // directly and throw ArrayIndexOutOfBoundsException.
        return groupPosition >= 0 && groupPosition < groups.length ? groups[groupPosition] : null;
    }

    @Override
    public final int getGroupCount() {
        return groups.length;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final int getGroupType(int groupPosition) {
        // Type 0 is used for NavigationItem and 1 for anything else. This must stay within
        // getGroupTypeCount so that recycled views match their layout.
        return groups[groupPosition] instanceof NavigationItem ? 0 : 1;
    }

    @Override
    public final int getGroupTypeCount() {
        return 2;
    }

    /**
     * Walks up to the nearest DrawerLayout ancestor and does nothing if there is none.
     */
    public static void closeDrawerFrom(View view) {
        ViewParent parent = view.getParent();
        DrawerLayout drawerLayout = null;
        while (parent != null) {
            if (!(parent instanceof DrawerLayout)) {
                parent = parent.getParent();
            } else {
                drawerLayout = (DrawerLayout) parent;
                break;
            }
        }
        if (drawerLayout != null && drawerLayout.isDrawerOpen(android.view.Gravity.START)) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Returns the color of the item that this view represents.
     * @param view the view to get the item color from
     * @return the color used for the group text of an enabled item
     */
    public abstract int getItemColor(View view);

    /**
     * Returns the drawable to be used to represent the expansion state of the search item.
     * @param context the context to get the drawable from
     * @param isGroupExpanded true if the group is expanded, false otherwise
     * @return the drawable to represent current expansion state of the search view
     */
    public abstract Drawable getArrowDrawable(Context context, boolean isGroupExpanded);

    /**
     * Returns the image view to show the arrow icon there.
     * @param view the view representing an item
     * @return the image view for the arrow icon
     */
    public abstract ImageView getArrowView(View view);

    /**
     * Returns the text view used for a badge-looking counter.
     * @param view the view to get the counter view of
     * @return the text view for the counter
     */
    public abstract TextView getTitleView(View view);

    /**
     * Returns an image view used to show a group image
     * @param view the view to get the icon view of
     * @return the view responsible for an icon in a group
     */
    public abstract ImageView getIconView(View view);

    /**
     * Returns a text view used to represent a group title text
     * @param view the view to get the title view of
     * @return the view for the group item label
     */
    public abstract TextView getGroupTitleView(View view);

    /**
     * Called for a group to prepare its view
     * @param groupPosition index of the group to get the view for
     * @param isExpanded true if the group is expanded, false otherwise
     * @param convertView optional view to be reused
     * @param parent the view group to which this group view will be added
     * @return the group view
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Object group = groups[groupPosition];
        final Context context = parent.getContext();
        // Only inflates when nothing was recycled. A group that is neither NavigationItem nor
        // SectionGroup leaves convertView null.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (group instanceof NavigationItem) {
                convertView = inflater.inflate(R.layout.navigation_list_item, parent, false);
            } else if (group instanceof SectionGroup) {
                convertView = inflater.inflate(R.layout.navigation_list_section, parent, false);
            }
        }

        if (group instanceof NavigationItem) {
            NavigationItem drawerItem = (NavigationItem) group;
            final TextView nameView = getGroupTitleView(convertView);
            nameView.setText(context.getString(drawerItem.titleRes));
            final ImageView iconView = getIconView(convertView);
            iconView.setImageDrawable(drawerItem.createStateDrawable(context));

            ImageView arrowView = getArrowView(convertView);
            TextView titleView = getTitleView(convertView);

            if (group instanceof NavigationItem.NewsListItem) {
                NavigationItem.NewsListItem newsListItem = (NavigationItem.NewsListItem) group;
                // The badge is hidden at zero. A count of 3 shows "3".
                titleView.setVisibility(newsListItem.count == 0 ? View.GONE : View.VISIBLE);
                titleView.setText(String.valueOf(newsListItem.count));
            } else {
                titleView.setVisibility(View.GONE);
            }

            int colorRes;
            // NavigationItems other than SectionItem are drawn disabled in gray. colorRes holds a
            // resolved color value, not a resource id.
            if (!(group instanceof NavigationItem.SectionItem)) {
                convertView.setEnabled(false);
                iconView.setEnabled(false);
                colorRes = convertView.getResources().getColor(android.R.color.darker_gray, null);
            } else {
                convertView.setEnabled(true);
                iconView.setEnabled(true);
                colorRes = getItemColor(convertView);
            }
            nameView.setTextColor(colorRes);
            if (group instanceof NavigationItem.SearchItem) {
                // The arrow's enabled state and drawable follow the expansion state.
                arrowView.setEnabled(isExpanded);
                arrowView.setVisibility(View.VISIBLE);
                arrowView.setBackground(getArrowDrawable(context, isExpanded));
            } else {
                arrowView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * @param section the item to find the index of
     * @return the index of the specified section item or {@code -1} if such section doesn't exist
     */
    public final int findGroupIndex(ScreenType section) {
        // The first matching section wins, and -1 means none matched.
        int res = -1;
        for (int i = 0; i < groups.length; ++i) {
            Object group = groups[i];
            if (group instanceof NavigationItem.SectionItem && ((NavigationItem.SectionItem) group).section.equals(section)) {
                res = i;
                break;
            }
        }
        return res;
    }

    /**
     * Tries to perform the pending navigation item if any, otherwise just does nothing
     */
    public void flushPendingItem() {
        if (pendingItem != null) {
            navigationController.setCurrentScreen(pendingItem);
            // Cleared after use, so the pending item is applied only once.
            pendingItem = null;
        }
    }
}
