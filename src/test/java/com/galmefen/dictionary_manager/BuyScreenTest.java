package com.galmefen.dictionary_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.slovoed.FromStart;
import com.galmefen.slovoed.PlayStoreHost;
import com.galmefen.slovoed.MainActivity;
import com.galmefen.splash_screen_manager.BaseLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.license2.LicenseManagerImpl;
import events.EventBus;
import screens.ScreenType;
import services.ServiceHub;

/**
 * My dictionaries lists the catalog; the buy screen a card opens shows the dictionary with the
 * price of its subscription, which the Play Store stand-in tells; its purchase flow ends unbought
 * (the user cancels in the store) and the dictionary stays a demo. Restoring purchases ends in the
 * purchases error as soon as the sign-in is refused. The buy screen's card opens that dictionary's
 * description.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyScreenTest {

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    @Test
    public void catalogCardOpensTheBuyScreenWhosePurchaseEndsUnboughtAndRestoreEndsInAnError() throws Exception {
        MainActivity main = FromStart.start();
        shadowOf(Looper.getMainLooper()).idle();

        // My dictionaries lists the catalog's dictionaries
        FromStart.openEntry(main, ScreenType.Dictionaries);
        CatalogFragment catalog = (CatalogFragment) main.getSupportFragmentManager().findFragmentById(com.galmefen.slovoed.R.id.main_fragment_container);
        layOut(catalog.list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < catalog.list.getChildCount(); i++) {
            titles.add(((TextView) catalog.list.getChildAt(i).findViewById(R.id.dictionary_name)).getText().toString());
        }
        assertEquals("[Sample Explanatory Dictionary (GXEN), Sample English-Spanish Dictionary (GBES)]", titles.toString());
        // the store's offers come in the background after the start, on a busy machine after this
        FromStart.waitFor(() -> !EventBus.getController().getPrices(new Dictionary.DictionaryId("13155")).isEmpty());
        // what the card's buy button asks (the registry's one CatalogFragment may still be hosted
        // by an earlier test's activity, so the request is made here for this test's activity)
        EventBus.getController().startDictionaryActivity(main, new Dictionary.DictionaryId("13155"));
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BuyActivityOald.class.getName(), buy.getComponent().getClassName());
        BuyActivityOald activity = Robolectric.buildActivity(BuyActivityOald.class, buy).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.detailsFragment.rootView;
        layOut(root);

        RecyclerView cards = root.findViewById(app.dictionary_manager.R.id.dictionary_purchases_list);
        TextView title = cards.getChildAt(0).findViewById(R.id.dictionary_description);
        assertEquals("Sample Explanatory Dictionary (GXEN)", title.getText().toString());
        RecyclerView offers = root.findViewById(app.dictionary_manager.R.id.dictionary_purchases_price_list);
        assertEquals(1, offers.getAdapter().getItemCount());
        TextView price = offers.getChildAt(0).findViewById(app.dictionary_manager.R.id.dictionary_purchases_price_text);
        assertEquals(activity.getString(R.string.purchases_price, java.util.Currency.getInstance("EUR").getSymbol(), 1.99), price.getText().toString());

        // its purchase flow: the store's purchase screen, where the user cancels, and the code's own result path
        LicenseManagerImpl licences = (LicenseManagerImpl) ServiceHub.current.licenseManager;
        price.performClick();
        FromStart.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(licences.pendingPurchase.get() != null);
        assertEquals("com.android.billingclient.api.ProxyBillingActivity",
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
        PlayStoreHost.runStartedActivities();
        FromStart.waitFor(() -> licences.pendingPurchase.get() == null);
        assertEquals(null, licences.pendingPurchase.get());
        assertEquals(Dictionary.State.DEMO, EventBus.getController().findDictionary(new Dictionary.DictionaryId("13155")).state);

        // the card of another dictionary's buy screen opens that dictionary's description
        EventBus.getController().startDictionaryActivity(main, new Dictionary.DictionaryId("12646"));
        BuyActivityOald other = Robolectric.buildActivity(BuyActivityOald.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        layOut(other.detailsFragment.rootView);
        ((RecyclerView) other.detailsFragment.rootView.findViewById(app.dictionary_manager.R.id.dictionary_purchases_list)).getChildAt(0).performClick();
        DescriptionActivityOald page = Robolectric.buildActivity(DescriptionActivityOald.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View info = page.getSupportFragmentManager().findFragmentById(2131296485).requireView();
        assertEquals("Sample English-Spanish Dictionary (GBES)", ((TextView) info.findViewById(2131296506)).getText().toString());

        // the confirmation of the trial names its length and waits for its check box
        root.findViewById(app.dictionary_manager.R.id.action_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.expiry_notice_checkbox_text, "7"), ((TextView) confirmation.findViewById(R.id.expiry_notice_checkbox)).getText().toString());
        confirmation.dismiss();

        root.findViewById(app.dictionary_manager.R.id.update_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String progress = "RestorePurchasesProgressDialogOALD10";
        // the refused sign-in ends the restore before its 10 s wait is over: the app's clock stands meanwhile
        for (int i = 0; i < 3000 && activity.getSupportFragmentManager().findFragmentByTag(progress) != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(progress));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.purchases_error), message.getText().toString());
        assertEquals(Dictionary.State.DEMO, EventBus.getController().findDictionary(new Dictionary.DictionaryId("13155")).state);
    }
}
