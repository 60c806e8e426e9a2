package com.galmefen.word_of_day;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

/**
 * The string resource of each notification text, and the context they are read in.
 */
public final class WotDStrings {
    public final Map<LocalizedStringKey, Integer> resIds = new EnumMap<>(LocalizedStringKey.class);
    public final Context context;

    public WotDStrings(Context context) {
        this.context = context;
        resIds.put(LocalizedStringKey.NOTIFICATION_TITLE, R.string.wotd_notification_title);
        resIds.put(LocalizedStringKey.NOTIFICATION_CONTENT, R.string.wotd_notification_content);
        resIds.put(LocalizedStringKey.NOTIFICATION_CHANNEL_NAME, R.string.wotd_notification_channel_name);
    }
}
