/*
 * Catalogue purchase screen that hosts a DictionaryManagerFragment and drives it from incoming
 * intents. On a fresh start and on each new intent, handling is posted to a Handler through
 * IntentRunnable, which later calls processIntent. processIntent resolves the target dictionary
 * from either an activation intent or the extras, then tells the fragment which dialog to show and
 * which dictionary and data to use. If it cannot resolve a dictionary, the activity finishes.
 */
package com.galmefen.dictionary_manager_ui_oald10;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.ActionBar;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryManager;
import base.BaseActivity;

import java.io.Serializable;
import java.util.Iterator;

public final class BuyActivityOald extends BaseActivity {
    private DictionaryManagerFragment buyFragment;
    /**
     * The manager is read once when the activity object is built. processIntent treats a null
     * manager like a missing intent and finishes.
     */
    private DictionaryManager dictionaryManager = DictionaryManagerHolder.getManager();

    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_oald10);
        // The fragment is created, and the launch intent handled, only when there is no saved
        // state.
        if (savedInstanceState == null) {
            this.buyFragment = new DictionaryManagerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.dictionary_manager_fragment, this.buyFragment).commit();
            handleIntentLater(getIntent());
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.dictionary_manager_ui_oald10_catalogue);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentLater(intent);
    }

    private void handleIntentLater(Intent intent) {
        // The Handler is created on the calling thread, so processIntent runs only after the
        // current callback returns. This gives the fragment added by the asynchronous commit a
        // chance to be in place.
        new Handler().post(new IntentRunnable(this, intent));
    }

    /**
     * Runs from IntentRunnable and picks the dictionary from an activation id first, falling back
     * to the id and serializable data carried in the extras.
     */
    final void processIntent(Intent intent) {
        Serializable serializableExtra;
        Dictionary dictionary = null;
        boolean isActivation = false;
        if (intent == null || this.dictionaryManager == null) {
            serializableExtra = null;
        } else {
            // An activation id takes precedence. In that case no serializable data is read, and
            // the id is the one the activation check returned.
            Dictionary.DictionaryId dictionaryId = this.dictionaryManager.getActivationDictionaryId(intent);
            if (dictionaryId != null) {
                isActivation = true;
            }
            if (!isActivation) {
                serializableExtra = intent.getSerializableExtra(DictionaryManager.EXTRA_SERIALIZABLE_DATA);
                dictionaryId = (Dictionary.DictionaryId) intent.getParcelableExtra(DictionaryManager.EXTRA_DICTIONARY_ID);
            } else {
                serializableExtra = null;
            }
            if (dictionaryId != null) {
                // The first dictionary in the manager's list whose id equals the requested one is
                // used.
                Iterator<Dictionary> it = this.dictionaryManager.getDictionaries().iterator();
                while (it.hasNext()) {
                    Dictionary next = it.next();
                    if (dictionaryId.equals(next.id)) {
                        dictionary = next;
                        break;
                    }
                }
            }
        }
        // An activation shows the trial-expired dialog and any other request shows the
        // subscription explanation. Either way the fragment then receives the dictionary and the
        // serializable data, which is null for activations.
        if (dictionary != null) {
            if (isActivation) {
                this.buyFragment.showTrialExpiredDialog();
            } else {
                this.buyFragment.showSubscriptionExplanation(dictionary);
            }
            this.buyFragment.updateDictionary(dictionary);
            this.buyFragment.setArticleManager(serializableExtra);
            return;
        }
        // A missing intent, manager or id, or an id with no matching dictionary, closes the
        // screen.
        finish();
    }
}
