/*
 * Plain mutable holder for the app name, icon and title resource ids and the activity class to
 * launch.
 */
package app.news;

import android.app.Activity;

public final class LaunchConfig {
    public String appName;
    public int iconResId;
    public int titleResId;
    public Class<? extends Activity> targetActivity;
}
