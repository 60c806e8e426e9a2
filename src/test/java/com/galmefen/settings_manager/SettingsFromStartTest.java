/*
 * Walks the settings screens from the started app. It opens the settings entry, taps rows in its
 * section list and builds the activity each tap starts. It then drives that screen's controls and
 * checks the values saved through BaseSettingsManager and the components that read them. The
 * section list has to be measured and laid out by hand before its rows exist as child views to
 * click. The looper is idled after each tap so the start request is recorded.
 */
package com.galmefen.settings_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.slovoed.FromStart;
import com.galmefen.slovoed.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.news.NewsStorage;
import app.registry.ServiceRegistry;
import screens.ScreenType;

@RunWith(RobolectricTestRunner.class)
public class SettingsFromStartTest {

    @Test
    public void theTextSizeSetInGeneralSettingsPersistsAndTheNewsListTakesIt() {
        MainActivity activity = FromStart.start();
        FromStart.openEntry(activity, ScreenType.Settings);
        SettingsMenuFragment menu = (SettingsMenuFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.galmefen.slovoed.R.id.main_fragment_container);
        // The settings menu fragment must be the very object registered as
        // ServiceRegistry.settingsManager.
        assertSame(ServiceRegistry.settingsManager, menu);
        RecyclerView sections = menu.getView().findViewById(R.id.settings_all_menu);
        // Without a measure and layout pass the RecyclerView has no child views and getChildAt
        // returns null. The 480 by 800 bounds give the first rows room to be laid out.
        sections.measure(0, 0);
        sections.layout(0, 0, 480, 800);
        sections.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsGeneralActivityOALD10.class.getName(), opened.getComponent().getClassName());
        ActivityController<SettingsGeneralActivityOALD10> screen = Robolectric.buildActivity(
                SettingsGeneralActivityOALD10.class, opened).setup();
        SettingsGeneralActivityOALD10 general = screen.get();
        SeekBar textSize = general.findViewById(R.id.font_size_seek_bar);
        // Setting the progress alone is not expected to save anything. The stop-tracking callback
        // is called by hand, as at the end of a drag.
        textSize.setProgress(textSize.getMax());
        shadowOf(textSize).getOnSeekBarChangeListener().onStopTrackingTouch(textSize);

        // The size is the minimum plus one step per bar position. For example, a maximum of 10
        // with a step of 2 gives MIN_TEXT_SIZE + 20.
        float expected = ApplicationSettings.MIN_TEXT_SIZE + textSize.getMax() * app.settings.ReaderSettingsView.TEXT_SIZE_STEP;
        assertEquals(expected, new BaseSettingsManager(RuntimeEnvironment.getApplication()).getSettings().getTextSize(), 0.001f);
        // The news storage, reached through the navigation helper's settingsStore, must pass the
        // new text size on as its default presenter's line spacing.
        NewsStorage news = (NewsStorage) ServiceRegistry.navigationHelper.settingsStore;
        assertEquals(expected, news.getPresenter("DEFAULT_CONTROLLER").getLineSpacing(), 0.001f);
        // The screen is torn down and the looper idled, so the work it posts on the way out runs
        // within this test.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the settings menu's section at the given row, as a tap does, on the screen the manifest names for it. */
    private static <T extends android.app.Activity> T openSection(MainActivity activity, int row, Class<T> screen) {
        SettingsMenuFragment menu = (SettingsMenuFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.galmefen.slovoed.R.id.main_fragment_container);
        RecyclerView sections = menu.getView().findViewById(R.id.settings_all_menu);
        sections.measure(0, 0);
        sections.layout(0, 0, 480, 800);
        sections.getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is resolved through the package manager, so the manifest entry it
        // points to must name the expected screen class.
        assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(opened, 0).activityInfo.name);
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    @Test
    public void eachSectionOpensAndItsSwitchesTakeEffect() {
        MainActivity activity = FromStart.start();
        FromStart.openEntry(activity, ScreenType.Settings);
        // For row 1, the test only checks which screen it opens.
        openSection(activity, 1, SettingsMyViewActivityOALD10.class);

        // the notifications switch turns the word of the day off
        SettingsNotificationsActivityOALD10 notifications = openSection(activity, 2, SettingsNotificationsActivityOALD10.class);
        // The word-of-the-day switch is found by the id hyphenation_switch and starts checked.
        android.widget.CompoundButton wotd = notifications.findViewById(R.id.hyphenation_switch);
        assertEquals(true, wotd.isChecked());
        wotd.performClick();
        // Turning the switch off is saved at once and is also seen by the manager held in
        // WotDManagerHolder.
        assertEquals(false, new BaseSettingsManager(RuntimeEnvironment.getApplication()).getSettings().isWotDEnabled());
        assertEquals(false, ((holders.WotDManagerHolder.manager)).isWotDEnabled());

        // with the system theme no longer followed, Light can be changed to Dark
        SettingsGeneralActivityOALD10 general = openSection(activity, 0, SettingsGeneralActivityOALD10.class);
        android.widget.CompoundButton followSystem = general.findViewById(R.id.theme_switch);
        // After the click, automatic theme is stored as off, and both the switch and the theme
        // name row must be enabled.
        followSystem.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, new BaseSettingsManager(RuntimeEnvironment.getApplication()).getSettings().isAutoTheme());
        assertEquals(true, followSystem.isEnabled());
        assertEquals(true, general.findViewById(R.id.theme_name).isEnabled());
    }
}
