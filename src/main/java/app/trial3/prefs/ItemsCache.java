package app.trial3.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.trial4.TrialItem;
import app.trial4.TrialItemFactory;
import app.util.AppUtils;
import google.auth.UserData;

/**
 * The local store of a user's trial items: per entity the trial's start and end, in the user's
 * preferences file (AppUtils.getPreferences(context, prefsName, user)). An entity without stored
 * dates has a trial that has not started: an item without a time range.
 */
public class ItemsCache<Entity extends Serializable> {

    public static final String START = "_start";
    public static final String END = "_end";

    public final TrialItemFactory<Entity> factory;
    public final String prefsName;

    public ItemsCache(TrialItemFactory<Entity> factory, String prefsName) {
        this.factory = factory;
        this.prefsName = prefsName;
    }

    /**
     * The stored trials of the entities, and an item without a time range for each entity that has
     * none.
     */
    public List<TrialItem<Entity>> resolveItems(Context context, UserData user, Collection<Entity> entities) {
        SharedPreferences preferences = AppUtils.getPreferences(context, prefsName, user);
        ArrayList<TrialItem<Entity>> items = new ArrayList<>(entities.size());
        for (Entity entity : entities) {
            if (entity != null) {
                TrialItem<Entity> stored = read(preferences, entity);
                items.add(stored != null ? stored : new TrialItem<>(factory.trialType, entity, null, null));
            }
        }
        return items;
    }

    /**
     * The stored trials of the entities only.
     */
    public List<TrialItem<Entity>> loadItems(Context context, UserData user, Collection<Entity> entities) {
        SharedPreferences preferences = AppUtils.getPreferences(context, prefsName, user);
        ArrayList<TrialItem<Entity>> items = new ArrayList<>(entities.size());
        for (Entity entity : entities) {
            TrialItem<Entity> stored = entity != null ? read(preferences, entity) : null;
            if (stored != null) {
                items.add(stored);
            }
        }
        return items;
    }

    /**
     * Keeps the dates of the items that have a time range; the others are left as stored.
     */
    public void storeItems(Context context, UserData user, List<TrialItem<Entity>> items) {
        if (items == null) {
            return;
        }
        SharedPreferences.Editor editor = AppUtils.getPreferences(context, prefsName, user).edit();
        for (TrialItem<Entity> item : items) {
            if (item != null && item.hasTimeRange()) {
                editor.putLong(item.entity + START, item.getStartTimeMillis());
                editor.putLong(item.entity + END, item.getEndTimeMillis());
            }
        }
        editor.apply();
    }

    public TrialItem<Entity> read(SharedPreferences preferences, Entity entity) {
        String key = entity.toString();
        if (preferences.contains(key + START) && preferences.contains(key + END)) {
            return factory.createItem(entity, preferences.getLong(key + START, 0L), preferences.getLong(key + END, 0L));
        }
        return null;
    }
}
