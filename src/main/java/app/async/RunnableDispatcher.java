/*
 * Runs deferred work chosen by kind, with target and arg supplying the inputs. Only kind 0 has a
 * branch, so any other kind does nothing. Kind 0 resolves a dictionary from the buy screen's
 * intent, either from a purchase result or from explicit extras. It then updates the details
 * fragment: it shows the trial-expiry dialog after a purchase, or offers a subscription dialog
 * once. If no dictionary resolves, the activity is finished.
 */
package app.async;

import android.content.Intent;
import android.os.Bundle;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.DictionaryItem;
import com.galmefen.dictionary_manager.BuyActivityOald;
import com.galmefen.dictionary_manager.DictionaryDetailsFragment;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryManager2;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager.SubscriptionDialogFragment;

import java.io.Serializable;

import purchases.WordItem;

/**
 * kind selects the branch, and target and arg must match that branch's casts. Kind 0 handles
 * the buy screen's intent; the other kinds R8 merged here are in RunnableDispatcherRoles.
 */
public final class RunnableDispatcher implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public RunnableDispatcher(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
            {
                BuyActivityOald buyActivityOald = (BuyActivityOald) this.target;
                Intent intent = (Intent) this.arg;

                DictionaryItem dictionary = null;
                boolean purchased = false;
                DownloadController manager;
                Serializable serializableExtra;
                // Without an intent or a download controller, no dictionary can be found, and the
                // activity finishes below.
                if (intent != null && (manager = buyActivityOald.downloadController) != null) {
                    // A purchased id takes priority. Only when there is none are the article and
                    // dictionary id read from the extras, so a purchase result always leaves the
                    // article null.
                    Dictionary.DictionaryId id = manager.getPurchasedDictionaryId(intent);
                    purchased = id != null;
                    if (!purchased) {
                        serializableExtra = intent.getSerializableExtra(DownloadController.EXTRA_ARTICLE);
                        id = (Dictionary.DictionaryId) intent.getParcelableExtra(DownloadController.EXTRA_DICTIONARY_ID);
                    } else {
                        serializableExtra = null;
                    }
                    if (id != null) {
                        // downloadController is cast to DictionaryManager2, so it must be that
                        // subclass here.
                        dictionary = DictionaryDetailsFragment.findDictionary((DictionaryManager2) buyActivityOald.downloadController, id);
                    }
                } else {
                    serializableExtra = null;
                }
                if (dictionary != null) {
                    // After a purchase, the trial-expiry dialog is shown instead of any
                    // subscription offer.
                    if (purchased) {
                        buyActivityOald.detailsFragment.showTrialExpiresDialog();
                    } else {
                        DictionaryDetailsFragment fragment = buyActivityOald.detailsFragment;
                        WordItem purchase = fragment.dictionaryManager.getSubscriptionPurchase(dictionary);
                        // offer the subscription dialog only once per screen
                        if (!fragment.explanationShown && purchase != null && purchase.active) {
                            androidx.fragment.app.FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                            String packageName = fragment.getActivity().getPackageName();
                            if (fragmentManager != null) {
                                String tag = SubscriptionDialogFragment.TAG;
                                // The tag lookup keeps a subscription dialog that is already
                                // showing from being stacked.
                                if (fragmentManager.findFragmentByTag(tag) == null) {
                                    SubscriptionDialogFragment dialog = new SubscriptionDialogFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("arg_subs_purchase", purchase);
                                    bundle.putString("arg_package_name", packageName);
                                    dialog.setArguments(bundle);
                                    dialog.show(fragmentManager, tag);
                                }
                            } else {
                                String tag = SubscriptionDialogFragment.TAG;
                            }
                            // The flag is set even when no fragment manager was available, so the
                            // offer is not attempted again on this screen.
                            fragment.explanationShown = true;
                        }
                    }
                    DictionaryDetailsFragment fragment = buyActivityOald.detailsFragment;
                    // The id is stored even when the view does not exist yet. Binding happens only
                    // once rootView is present.
                    fragment.dictionaryId = dictionary.id;
                    if (fragment.rootView != null) {
                        fragment.bindDictionary(dictionary);
                    }
                    // The article read from the extras, or null after a purchase, replaces the
                    // fragment's previous articleManager.
                    buyActivityOald.detailsFragment.articleManager = (ArticleInfo) serializableExtra;
                    return;
                }
                int code = BuyActivityOald.DEFAULT_MODE;
                // Reached only when no dictionary resolved, so the screen closes.
                buyActivityOald.finish();
                break;
            }
        }
    }
}
