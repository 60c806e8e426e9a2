package app.darkmode;

import io.reactivex.Observable;

/**
 * The app's theme as chosen in the settings; ThemeMode.None while it follows the system.
 */
public interface ThemeManager {

  Observable<ThemeMode> getTheme();
}
