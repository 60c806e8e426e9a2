/*
 * Handles a tap on one price row. Clicks within 500 ms of the last accepted click are dropped. If
 * the current dictionary or pack already has an active subscription, the user is sent to
 * subscription management. Otherwise a purchase for the row's price period starts, and its result
 * goes to the fragment's error display. The fragment passed in must be a
 * DictionaryDetailsFragment, because onClick casts it.
 */
package com.galmefen.dictionary_manager;

import android.view.View;

import purchases.WordItem;
import results.PurchaseResult;

public final class DebouncedClickListener implements View.OnClickListener
{
    public final DictionaryCallbacks fragment;
    public final Price item;
    public final DictionaryDetailsFragment.ClickTimestamp clickTimestamp;
    
    public DebouncedClickListener(final DictionaryCallbacks fragment, final Price item)
    {
        this.fragment = fragment;
        this.item = item;
        // Each listener gets its own timestamp starting at 0, so its first click always passes the
        // 500 ms check. A listener recreated on every bind starts fresh.
        final DictionaryDetailsFragment.ClickTimestamp timestamp = new DictionaryDetailsFragment.ClickTimestamp();
        timestamp.lastClickTime = 0L;
        this.clickTimestamp = timestamp;
    }
    
    @Override
    public void onClick(final View v)
    {
        // ignore repeated clicks within 500 ms
        if (System.currentTimeMillis() - clickTimestamp.lastClickTime < 500L)
        {
            return;
        }
        // The time is recorded only for accepted clicks, so the window is measured from the last
        // click that acted, not from the last tap.
        clickTimestamp.lastClickTime = System.currentTimeMillis();
        
        final Price.PricePeriod period = item.period;
        final DictionaryDetailsFragment detailsFragment = (DictionaryDetailsFragment) fragment;
        // buy item
        final DictionaryItem dic = DictionaryDetailsFragment.findDictionary(detailsFragment.dictionaryManager, detailsFragment.dictionaryId);
        boolean isBought = false;
        if (dic != null)
        {
            final WordItem full = detailsFragment.dictionaryManager.getActiveSubscription(dic);
            isBought = (full != null) && full.active;
            if (isBought)
            {
                detailsFragment.openSubscriptionManagement(full, detailsFragment.getActivity().getPackageName());
                return;
            }
        }
        
        final PurchaseResult res = detailsFragment.dictionaryManager.purchaseDictionary(detailsFragment.getActivity(), detailsFragment.dictionaryId, period);
        
        // showPurchaseError filters out results that need no message itself, so it is called for
        // every result.
        detailsFragment.showPurchaseError(res);
    }
}
