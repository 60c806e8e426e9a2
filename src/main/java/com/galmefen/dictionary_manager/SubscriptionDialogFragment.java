/*
 * Builds an alert describing a subscription's price and billing period from the fragment
 * arguments. Its neutral button starts purchase handling through DictionaryClickListener, and its
 * positive button dismisses. The hosting activity becomes the PurchaseListener when it implements
 * that interface.
 */
package com.galmefen.dictionary_manager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.async.DictionaryClickListener;
import purchases.WordItem;

public class SubscriptionDialogFragment extends DialogFragment {
    public static final String TAG = SubscriptionDialogFragment.class.toString();
    public PurchaseListener listener;

    public interface PurchaseListener {
        void openSubscriptionManagement(WordItem product, String packageName);
    }

    public static final class DismissClickListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement PurchaseListener leaves listener null instead of
            // failing.
            this.listener = (PurchaseListener) activity;
        } catch (Exception e) {
            this.listener = null;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must hold a WordItem under arg_subs_purchase and the package name under
        // arg_package_name.
        Bundle arguments = this.getArguments();
        WordItem productSubs = (WordItem) arguments.getParcelable("arg_subs_purchase");
        String packageName = arguments.getString("arg_package_name");
        DictionaryClickListener purchaseListener = new DictionaryClickListener(this, productSubs, packageName);
        DismissClickListener dismissListener = new DismissClickListener();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // priceAmount is divided by 1,000,000, so 4990000 becomes 4.99 before it is formatted with
        // the currency symbol.
        String priceWithPeriod = getString(2131820705, productSubs.currency.getSymbol(), Double.valueOf(((double) productSubs.priceAmount) / 1000000.0d));
        Price.PricePeriod pricePeriod = productSubs.period;
        // Year, month and week periods wrap the price in a plural string chosen by the period
        // count, so a count of 3 selects the form for 3; any other unit keeps the plain price.
        if (pricePeriod.unit.equals(Price.PeriodUnit.YEAR)) {
            priceWithPeriod = getResources().getQuantityString(2131689474, pricePeriod.count, new Object[]{Integer.valueOf(pricePeriod.count), priceWithPeriod});
        } else if (pricePeriod.unit.equals(Price.PeriodUnit.MONTH)) {
            priceWithPeriod = getResources().getQuantityString(2131689472, pricePeriod.count, new Object[]{Integer.valueOf(pricePeriod.count), priceWithPeriod});
        } else if (pricePeriod.unit.equals(Price.PeriodUnit.WEEK)) {
            priceWithPeriod = getResources().getQuantityString(2131689473, pricePeriod.count, new Object[]{Integer.valueOf(pricePeriod.count), priceWithPeriod});
        }
        // The neutral button's label is also inserted into the message text.
        String subscriptionPricingText = getString(2131820728, priceWithPeriod, getString(2131820677));
        builder.setMessage(subscriptionPricingText);
        builder.setNeutralButton(2131820677, purchaseListener);
        builder.setPositiveButton(2131821024, dismissListener);
        return builder.create();
    }
}
