package com.galmefen.slovoed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.navigation_manager.NavigationAdapter;
import com.galmefen.navigation_manager.NavigationItem;
import com.galmefen.navigation_manager.NavigationUiOald10Tablet;
import com.galmefen.splash_screen_manager.BaseLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.registry.ServiceRegistry;
import screens.ScreenType;

/** The start test that does not pass yet (see README); it moves back when it does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPendingTest {
    // This method goes back into MainActivityTest, whose startFromLauncher() it uses, once it
    // passes.

}
