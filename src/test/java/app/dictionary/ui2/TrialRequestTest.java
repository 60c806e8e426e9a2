package app.dictionary.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.galmefen.dictionary_manager.BuyActivityOald;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.slovoed.FromStart;
import com.galmefen.slovoed.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import events.EventBus;

/**
 * The buy screen offers a trial: its action button, then Yes, shows the trial dialog, and asking
 * for the trial there goes to the trial manager, which refuses (no Google account signs in here):
 * the button is off, and a request made all the same ends with the code closing the dialog and
 * opening the dictionary, which stays a demo.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialRequestTest {

    @Test
    public void askingForATrialOnTheBuyScreenIsRefused() {
        MainActivity main = FromStart.start();
        Dictionary.DictionaryId id = new Dictionary.DictionaryId("13155");
        EventBus.getController().startDictionaryActivity(main, id);
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BuyActivityOald activity = Robolectric.buildActivity(BuyActivityOald.class, buy).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.detailsFragment.rootView.findViewById(app.dictionary_manager.R.id.action_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TrialDialogFragment trial = (TrialDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DictionaryFragmentBase.TAG);
        assertTrue(trial.isResumed());
        // no trial can be had for the dictionary's feature, so its button is off
        assertFalse(trial.buttons[0].isEnabled());

        // asked for all the same, the trial manager's handler refuses
        trial.buttons[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(trial.isAdded());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Dictionary.State.DEMO, EventBus.getController().findDictionary(id).state);
    }
}
