/*
 * Checks BaseSettingsManager's controller and its typed settings on Robolectric's application
 * context. A rejected value reaches the error listeners and is not saved. Only settings marked
 * permanent survive into a new manager instance. A stored key and a default of another type do not
 * mix. Each test reads what was persisted by creating a new BaseSettingsManager over the same
 * context.
 */
package com.galmefen.settings_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.annotation.NonNull;

import app.errors.SettingsError;
import app.errors.SettingsInvalidException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseSettingsManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Observes the controller the settings screens use. */
    static final class Observer implements SettingsUpdateListener, ErrorListener {
        /**
         * Counts successful update notifications, so it stays 0 when a setting is rejected.
         */
        int updates;
        final List<SettingsError> errors = new ArrayList<>();

        @Override
        public void onSettingsUpdated() {
            updates++;
        }

        @Override
        public void onError(@NonNull SettingsError error) {
            errors.add(error);
        }
    }

    @Test
    public void outOfRangeSettingsAreReportedAndNotSaved() {
        SettingsController controller = new BaseSettingsManager(context).getController();
        Observer observer = new Observer();
        controller.addObserver(observer);

        ApplicationSettings settings = controller.getSettings();
        // Twice the maximum zoom is out of range, so setSettings must report an error instead of
        // saving.
        settings.setZoom(ApplicationSettings.MAX_ZOOM * 2);
        controller.setSettings(settings);

        assertEquals(0, observer.updates);
        assertTrue(observer.errors.get(0) instanceof SettingsInvalidException);
        // A fresh manager still reads a zoom of 1.0, which shows nothing was written.
        assertEquals(1.0f, new BaseSettingsManager(context).getSettings().getZoom(), 0f);
    }

    @Test
    public void permanentSettingIsReadBackAndListenersTold() {
        BaseSettingsManager manager = new BaseSettingsManager(context);
        List<String> told = new ArrayList<>();
        manager.addListener((SettingChangeListener) (name, value) -> told.add(name + "=" + value));

        // The third argument marks a setting permanent. Listeners hear both changes in call order,
        // but after a restart only the permanent quiz key keeps its value, while session falls
        // back to the 0 default.
        manager.setSetting("QUIZ_PERSISTENT_STATES_KEY", "{}", true);
        manager.setSetting("session", 7L, false);

        assertEquals("[QUIZ_PERSISTENT_STATES_KEY={}, session=7]", told.toString());
        BaseSettingsManager restarted = new BaseSettingsManager(context);
        // getSetting takes the default first and the key second. The default's type selects which
        // type is read.
        assertEquals("{}", restarted.getSetting("", "QUIZ_PERSISTENT_STATES_KEY"));
        assertEquals(Long.valueOf(0L), restarted.getSetting(0L, "session"));
    }

    @Test(expected = settings.SettingTypeException.class)
    public void settingOfAnotherTypeIsRefused() {
        BaseSettingsManager manager = new BaseSettingsManager(context);
        // The expected SettingTypeException may come from either call, because a string and a long
        // default do not match under this key.
        manager.setSetting("WORDS_OF_THE_DAY_FILE_LAST_UPDATE_DATE", "yesterday", true);
        manager.getSetting(0L, "WORDS_OF_THE_DAY_FILE_LAST_UPDATE_DATE");
    }
}
