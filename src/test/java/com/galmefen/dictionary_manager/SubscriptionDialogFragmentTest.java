/*
 * Shows SubscriptionDialogFragment in a minimal host activity with a monthly EUR product, then
 * checks that the message states the price per period and that the neutral button hands the
 * product and package name back to the host.
 */
package com.galmefen.dictionary_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Currency;

import purchases.WordItem;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionDialogFragmentTest {

    /**
     * Implements the listener the dialog calls back, recording both arguments for the assertions.
     */
    public static class Host extends FragmentActivity implements SubscriptionDialogFragment.PurchaseListener {
        WordItem product;
        String packageName;

        @Override
        public void openSubscriptionManagement(WordItem product, String packageName) {
            this.product = product;
            this.packageName = packageName;
        }
    }

    @Test
    public void theDialogShowsThePricePerPeriodAndItsManageButtonReachesTheHost() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // 4990000 divided by a million gives the 4.99 the message must contain.
        WordItem bought = new WordItem(0L, true, 4990000L, Currency.getInstance("EUR"),
                new Price.PricePeriod(1, Price.PeriodUnit.MONTH), "sub.month");
        SubscriptionDialogFragment dialog = new SubscriptionDialogFragment();
        Bundle args = new Bundle();
        // The dialog reads its product and package name from these argument keys.
        args.putParcelable("arg_subs_purchase", bought);
        args.putString("arg_package_name", "com.example.app");
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), SubscriptionDialogFragment.TAG);
        // Idling runs the pending fragment transaction, so the dialog is created and shown before
        // it is looked up.
        ShadowLooper.idleMainLooper();

        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) shown.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("4.99 per month"));
        // The neutral button is the manage action, which calls openSubscriptionManagement on the
        // host.
        shown.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();

        // The host receives the same product data back: its sku, its month period and the package
        // name.
        assertEquals("sub.month", host.product.sku);
        assertSame(Price.PeriodUnit.MONTH, host.product.period.unit);
        assertEquals("com.example.app", host.packageName);
    }
}
