/*
 * Feeds an expandable list from two parallel lists that callers fill directly: groups holds each
 * group's text, and children holds that group's child texts at the same index. Every row, group or
 * child, is a platform layout whose text1 view is set to the string.
 */
package lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The article screen's result list: one group per dictionary title, with the words found in it.
 * It starts empty.
 */
public class ResultsListAdapter extends BaseExpandableListAdapter {
    public final ArrayList<String> groups = new ArrayList<>();
    /**
     * There must be one child list for each group at the same index; a group without its list
     * makes getChildrenCount throw IndexOutOfBoundsException.
     */
    public final ArrayList<List<String>> children = new ArrayList<>();

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change when the lists change, and hasStableIds must
        // stay false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is unique only within its group: child 1 of group 0 and child 1 of group 2
        // both get id 1.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bind(convertView, parent, android.R.layout.simple_expandable_list_item_1, groups.get(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bind(convertView, parent, android.R.layout.simple_list_item_1, children.get(groupPosition).get(childPosition));
    }

    private static View bind(View convertView, ViewGroup parent, int layout, String text) {
        // A recycled view is reused unchanged; only a new view is inflated, unattached, because
        // the list adds it to parent itself.
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(text);
        // The same view comes back with its text replaced, so no old text survives recycling.
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
