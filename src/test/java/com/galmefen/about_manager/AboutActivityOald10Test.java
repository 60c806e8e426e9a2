/*
 * Starts AboutActivityOald10 under Robolectric for the INFORMATION_ABOUT controller, with a
 * DictionaryController that finds no dictionary placed in the static AboutManagerHolder slot. It
 * then reads the HTML the activity loaded into its WebView. The assertions expect the catalog's
 * about text and a version, and no template placeholder left unfilled. After each test the
 * activity is driven through pause, stop and destroy and the static controller is cleared, so no
 * state carries into the next test.
 */
package com.galmefen.about_manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import app.about.AboutSource;
import app.about.ControllerState;
import app.about.DictionaryController;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.NativeEngineWrapper;

import engine.EngineVersion;

import java.util.ArrayList;

import loader.AboutManagerHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityOald10Test {

    /** The controller the app's start would set; it knows no dictionary. */
    private static final class NoDictionaries extends DictionaryController {
        /**
         * Every controller id is answered with this same ControllerState, built with this
         * controller as its owner.
         */
        private final ControllerState state = new ControllerState(this);

        @Override public AboutSource getController(String controllerId) { return state; }
        @Override public Dictionary findDictionary(Dictionary.DictionaryId id) { return null; }
        /**
         * Returns a new NativeEngineWrapper as the engine version on each call.
         */
        @Override public EngineVersion getEngineVersion() { return new NativeEngineWrapper(); }
        @Override public ArrayList getDictionaryInfoItem(Dictionary.DictionaryId id) { return new ArrayList(); }
        @Override public String getArticlesCount(Dictionary dictionary) { return ""; }
        @Override public boolean launchController(FragmentActivity context, String controllerId, Dictionary.DictionaryId id) { return false; }
    }

    private ActivityController<AboutActivityOald10> activity;

    @After
    public void tearDown() {
        activity.pause().stop().destroy();
        // Clearing the static slot keeps this stub from reaching other tests that read
        // AboutManagerHolder.
        AboutManagerHolder.controller = null;
    }

    @Test
    public void theAboutPageShowsTheCatalogsAboutData() {
        AboutManagerHolder.controller = new NoDictionaries();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivityOald10.class)
                .putExtra(DictionaryController.controllerIdExtra, "INFORMATION_ABOUT");
        activity = Robolectric.buildActivity(AboutActivityOald10.class, intent).setup();

        WebView webView = activity.get().findViewById(app.about.R.id.webView);
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Sample dictionaries"));
        assertTrue(html, html.contains("Sample data made for this project"));
        assertTrue(html, html.contains("1.0"));
        // A leftover "${" would mean a placeholder in the page template was not substituted; the
        // html is passed as the failure message.
        assertTrue(html, !html.contains("${"));
    }
}
