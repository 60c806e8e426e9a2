/*
 * Builds the top-level settings menu list. prepareItems fills the inherited items list with one
 * SettingsEntry per settings section. onCreateViewHolder inflates a settings_menu_item row for
 * each visible position and stores its title and summary TextViews in the holder's fields. The
 * ItemClickListener given to the constructor is passed straight to the base class.
 */
package com.galmefen.settings_manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;

public final class DictionaryItemAdapter extends SettingsMenuAdapter {
    public static final Dictionary.DictionaryId DICTIONARY_ID = new Dictionary.DictionaryId("13155");

    public final class DictionaryViewHolder extends ItemViewHolder {
        public DictionaryViewHolder(View view) {
            super(view);
        }
    }

    public DictionaryItemAdapter(Context context, ItemClickListener clickListener) {
        super(context, clickListener);
    }

    /**
     * Each entry is built from two resource strings resolved with the given context (the section's
     * title, then its summary) plus the SettingsSection it stands for; the list order is the order
     * of the add calls.
     */
    @Override
    protected void prepareItems(Context context) {
        // One entry per settings section, in menu order.
        items.add(new SettingsEntry(context.getString(R.string.settings_section_general), context.getString(R.string.settings_section_general_summary), SettingsSection.General));
        items.add(new SettingsEntry(context.getString(R.string.settings_section_myview), context.getString(R.string.settings_section_myview_summary), SettingsSection.MyView));
        items.add(new SettingsEntry(context.getString(R.string.settings_section_notifications), context.getString(R.string.settings_section_notifications_summary), SettingsSection.NotificationsAndStatistics));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; passing the parent
        // still lets the row's XML layout params apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.settings_menu_item, viewGroup, false);
        DictionaryViewHolder dictionaryViewHolder = new DictionaryViewHolder(view);
        // Views are looked up once per holder here, so later binding reuses the cached references
        // instead of searching the row again.
        dictionaryViewHolder.titleView = (TextView) view.findViewById(R.id.title);
        dictionaryViewHolder.summaryView = (TextView) view.findViewById(R.id.summary);
        return dictionaryViewHolder;
    }
}
