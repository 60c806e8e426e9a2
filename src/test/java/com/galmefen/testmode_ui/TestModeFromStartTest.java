/*
 * Types the hidden command "*#testmode#" into the main screen's search field, then checks that the
 * field is emptied, that the started intent resolves to TestModeActivity, and that the screen
 * built from it is titled "Test Mode".
 */
package com.galmefen.testmode_ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galmefen.slovoed.FromStart;
import com.galmefen.slovoed.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestModeFromStartTest {

    @Test
    public void theHiddenCommandTypedInTheSearchOpensTestMode() {
        MainActivity activity = FromStart.start();
        EditText field = activity.findViewById(com.galmefen.slovoed.R.id.search_view_field);
        field.setText("*#testmode#");
        // Lets the work the text change posted run before the field and the started activities are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", field.getText().toString());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving through the package manager rather than reading getComponent also matches an
        // intent that names an action instead of a class.
        assertEquals(TestModeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(opened, 0).activityInfo.name);
        // The screen is built from the started intent so it sees the same extras.
        TestModeActivity screen = Robolectric.buildActivity(TestModeActivity.class, opened).setup().get();
        assertEquals("Test Mode", screen.getTitle().toString());
    }
}
