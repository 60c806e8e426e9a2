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
        assertSame(ServiceRegistry.settingsManager, menu);
        RecyclerView sections = menu.getView().findViewById(R.id.settings_all_menu);
        sections.measure(0, 0);
        sections.layout(0, 0, 480, 800);
        sections.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsGeneralActivityOALD10.class.getName(), opened.getComponent().getClassName());
        SettingsGeneralActivityOALD10 general = Robolectric.buildActivity(SettingsGeneralActivityOALD10.class, opened)
                .setup().get();
        SeekBar textSize = general.findViewById(R.id.font_size_seek_bar);
        textSize.setProgress(textSize.getMax());
        shadowOf(textSize).getOnSeekBarChangeListener().onStopTrackingTouch(textSize);

        float expected = ApplicationSettings.MIN_TEXT_SIZE + textSize.getMax() * app.settings.ReaderSettingsView.TEXT_SIZE_STEP;
        assertEquals(expected, new BaseSettingsManager(RuntimeEnvironment.getApplication()).getSettings().getTextSize(), 0.001f);
        NewsStorage news = (NewsStorage) ServiceRegistry.navigationHelper.settingsStore;
        assertEquals(expected, news.getPresenter("DEFAULT_CONTROLLER").getLineSpacing(), 0.001f);
    }
}
