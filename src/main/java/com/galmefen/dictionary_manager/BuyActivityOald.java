/*
 * Shows dictionary details in a fragment and passes each incoming intent, first or new, to a
 * RunnableDispatcher posted on a Handler, so it runs after the current lifecycle call returns. It
 * also acts as the subscription dialog's purchase listener by opening the store's subscription
 * page.
 */
package com.galmefen.dictionary_manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.async.RunnableDispatcher;
import base.BaseActivity;
import purchases.WordItem;
import androidx.appcompat.app.ActionBar;
import events.EventBus;

public final class BuyActivityOald extends BaseActivity implements SubscriptionDialogFragment.PurchaseListener {
    /**
     * Mode passed to every RunnableDispatcher built here.
     */
    public static final int DEFAULT_MODE;
    public DictionaryDetailsFragment detailsFragment;
    public DownloadController downloadController = null;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void openSubscriptionManagement(WordItem product, String packageName) {
        // Opens the store's subscription page for the product's sku and this package with an
        // ACTION_VIEW intent.
        Uri subscriptionManagementUri = Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + product.sku + "&package=" + packageName);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(subscriptionManagementUri);
        startActivity(intent);
    }

    @Override
    public final boolean handleNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492899);
        this.downloadController = EventBus.getDownloadController();
        // The fragment is added and the intent dispatched only on first creation. After
        // recreation, the fragment manager restores the fragment and detailsFragment is not
        // assigned here.
        if (savedInstanceState == null) {
            this.detailsFragment = new DictionaryDetailsFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(2131296502, this.detailsFragment, null);
            transaction.commit();
            Intent intent = getIntent();
            // Posting runs the dispatcher on this thread's looper after onCreate has returned.
            new Handler().post(new RunnableDispatcher(DEFAULT_MODE, this, intent));
        }
        ActionBar titleBar = getSupportActionBar();
        if (titleBar != null) {
            titleBar.setTitle(2131820642);
            titleBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this running activity goes through the same deferred dispatch.
        new Handler().post(new RunnableDispatcher(DEFAULT_MODE, this, intent));
    }
}
