package app.dictionary.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.galmefen.dictionary_manager.BuyActivityOald;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryRegistry;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.slovoed.FromStart;
import com.galmefen.slovoed.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.trial.CryptoUtils;
import app.util.AppUtils;
import events.EventBus;
import google.auth.GoogleCredentials;
import google.auth.GoogleSignInManager;
import trial.core.TrialFeatureCore;
import trial.ui.DefaultTrialDelegate;

/**
 * The buy screen offers a trial: its action button, then Yes, shows the trial dialog, and asking
 * for the trial there goes through the trial manager (DefaultNorviVia, its delegate and trial
 * core), which needs a Google account, and none signs in here: the code closes the dialog and
 * opens the dictionary, which stays a demo.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialRequestTest {

    @Test
    public void askingForATrialOnTheBuyScreenIsRefused() throws InterruptedException {
        Dictionary.DictionaryId id = new Dictionary.DictionaryId("13155");
        TrialDialogFragment trial = openTrialDialog(openBuyScreen(id));
        assertTrue(trial.isResumed());
        // the dictionary's feature has a trial that has not started, so its button is on
        assertTrue(trial.buttons[0].isEnabled());

        // asked for, the trial needs a Google account, which does not sign in here: refused
        askForTrial(trial);

        assertFalse(trial.isAdded());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Dictionary.State.DEMO, EventBus.getController().findDictionary(id).state);
    }

    /**
     * With the trial running and a Google account's token kept from an earlier sign-in, asking for
     * the trial goes straight to the licence service (the trial core's authorize), which refuses it
     * (the sample dictionaries have no product code): the refusal reaches the error listener as it
     * came, the dialog closes, and the stored trial stays as it was.
     */
    @Test
    public void theLicenceServicesRefusalOfARunningTrialReachesTheErrorListener() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        GoogleSignInManager.saveGoogleCredentials(context, "user", "token");
        GoogleCredentials user = new GoogleCredentials("token", "user");
        long end = System.currentTimeMillis() + 5L * 24 * 60 * 60 * 1000;
        AppUtils.getPreferences(context, "lsl_google_trial_prefs_3", user).edit()
                .putLong("GXEN_start", System.currentTimeMillis()).putLong("GXEN_end", end).commit();
        TrialDialogFragment trial = openTrialDialog(openBuyScreen(new Dictionary.DictionaryId("13155")));
        CryptoUtils.HiddenFeatureDelegate delegate = (CryptoUtils.HiddenFeatureDelegate) ((DictionaryRegistry) trial.dialogHandlers[0]).lastCall;
        TrialFeatureCore core = ((DefaultTrialDelegate) delegate.delegate).norviVia;
        TrialFeatureCore.ErrorListener dialog = core.errorListener;
        List<Exception> errors = new ArrayList<>();
        core.errorListener = error -> {
            errors.add(error);
            dialog.onError(error);
        };

        askForTrial(trial);

        assertFalse(trial.isAdded());
        assertEquals(1, errors.size());
        assertEquals("sku can't be null", ((IllegalArgumentException) errors.get(0)).getMessage());
        assertEquals(end, AppUtils.getPreferences(context, "lsl_google_trial_prefs_3", user).getLong("GXEN_end", 0));
    }

    /** The buy screen's trial button, then Yes on its confirmation: the trial dialog. */
    private static TrialDialogFragment openTrialDialog(BuyActivityOald activity) {
        activity.detailsFragment.rootView.findViewById(app.dictionary_manager.R.id.action_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TrialDialogFragment trial = (TrialDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DictionaryFragmentBase.TAG);
        return trial;
    }

    private static void askForTrial(TrialDialogFragment trial) throws InterruptedException {
        trial.buttons[0].performClick();
        FromStart.waitFor(() -> !trial.isAdded()); // the request runs in the background
    }

    /**
     * Trials are kept with their dates: the trial manager the app builds reads them when a screen
     * observes it (the buy screen) and counts from the clock. GXEN's trial ended yesterday, so it
     * is over and no trial is offered; GBES's ends in two and a half days, so three days are left.
     */
    @Test
    public void storedTrialDatesGiveTheRemainingDaysAndTheEnd() {
        long now = System.currentTimeMillis();
        long day = 24L * 60 * 60 * 1000;
        AppUtils.getPreferences(RuntimeEnvironment.getApplication(), "lsl_google_trial_prefs_3", null).edit()
                .putLong("GXEN_start", now - 8 * day).putLong("GXEN_end", now - day)
                .putLong("GBES_start", now - day).putLong("GBES_end", now + 5 * day / 2).commit();
        Dictionary.DictionaryId explanatory = new Dictionary.DictionaryId("13155");
        Dictionary.DictionaryId bilingual = new Dictionary.DictionaryId("12646");
        openBuyScreen(explanatory);

        DownloadController controller = EventBus.getController();
        assertEquals(3, controller.getFeatureValue(bilingual));
        assertEquals(0, controller.getFeatureValue(explanatory));
        assertTrue(controller.isTrialAvailable(explanatory));
        assertFalse(controller.checkFeature(explanatory, 0));
        assertTrue(controller.checkFeature(bilingual, 0));
    }

    private static BuyActivityOald openBuyScreen(Dictionary.DictionaryId id) {
        MainActivity main = FromStart.start();
        EventBus.getController().startDictionaryActivity(main, id);
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BuyActivityOald activity = Robolectric.buildActivity(BuyActivityOald.class, buy).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
