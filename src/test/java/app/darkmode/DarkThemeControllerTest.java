/*
 * Checks that DarkThemeController publishes the saved theme mode and sets AppCompat's default
 * night mode. Fresh settings give ThemeMode.None and follow-system. A saved Dark theme with auto
 * theme off reaches the running controller. A new controller over the same saved settings applies
 * MODE_NIGHT_YES.
 */
package app.darkmode;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.BaseSettingsManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DarkThemeControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** setDefaultNightMode refuses UNSPECIFIED, the value a fresh process starts with. */
    @After
    public void resetMode() throws Exception {
        // The field is static, so without this reset a mode set by one test would carry into the
        // next test in the same process.
        Field mode = AppCompatDelegate.class.getDeclaredField("sDefaultNightMode");
        mode.setAccessible(true);
        mode.setInt(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    @Test
    public void chosenThemeIsPublishedAndAppliedAtTheNextStart() throws Exception {
        BaseSettingsManager settingsManager = new BaseSettingsManager(context);
        DarkThemeController controller = new DarkThemeController(context, settingsManager);
        // A fresh install follows the system.
        assertEquals(ThemeMode.None, controller.getTheme().blockingFirst());
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());

        ApplicationSettings settings = settingsManager.getSettings();
        // Both changes are saved in one saveSettings call. The existing controller's stream then
        // emits Dark without being rebuilt.
        settings.setAutoTheme(false);
        settings.setTheme(ThemeMode.Dark);
        settingsManager.saveSettings(settings);
        assertEquals(ThemeMode.Dark, controller.getTheme().blockingFirst());

        // The new controller is discarded. Built over a new settings manager reading the saved
        // settings, as at a later start, only its effect on the global night mode is checked.
        new DarkThemeController(context, new BaseSettingsManager(context));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
