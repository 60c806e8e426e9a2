/*
 * Holds the values a news notification needs: a title string, a title resource id, an icon
 * resource id and the activity class that a tap opens. All of them are set once in the constructor
 * and are read only through package-private getters.
 */
package com.galmefen.news_manager;

import android.app.Activity;
import androidx.annotation.NonNull;

public class NewsNotificationConfig
{
    private String title;
    private int titleResId;
    private int iconResId;
    private @NonNull Class< ? extends Activity> activityClass;

    public NewsNotificationConfig(@NonNull String title,
                                  int titleResId,
                                  int iconResId,
                                  @NonNull Class< ? extends Activity> activityClass) {
        this.title = title;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.activityClass = activityClass;
    }

    String getTitle() {
        return title;
    }

    int getTitleResId() {
        return titleResId;
    }

    int getIconResId() {
        return iconResId;
    }

    @NonNull
    Class< ? extends Activity> getActivityClass() {
        return activityClass;
    }
}
