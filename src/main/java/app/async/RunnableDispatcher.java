package app.async;

import android.content.Intent;
import android.os.Bundle;

import com.galmefen.article_manager.ArticleController;
import com.galmefen.article_manager.ArticleItem;
import com.galmefen.article_manager.ArticleRenderSettings;
import com.galmefen.dictionary_manager.DictionaryItem;
import com.galmefen.dictionary_manager.BuyActivityOald;
import com.galmefen.dictionary_manager.DictionaryDetailsFragment;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.dictionary_manager.SubscriptionDialogFragment;
import com.galmefen.settings_manager.ApplicationSettings;

import java.io.Serializable;
import java.util.Arrays;

import purchases.WordItem;
import callbacks.RequestCallback;
import lambdas.FailureCallbackRunnable;
import lambdas.SuccessCallbackRunnable;
import requesterrors.RequestException;
import requests.NetworkRequest;

/**
 * kind selects the branch, and target and arg must match that branch's casts. Every kind other
 * than 0 to 2 runs the search-query branch.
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

    /**
     * This constructor always selects the search-query branch; info is not kept.
     */
    public RunnableDispatcher(ArticleController.SearchTask task, ArticleItem info, String path) {
        this.kind = 3;
        this.target = task;
        this.arg = path;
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
                DictionaryManager manager;
                Serializable serializableExtra;
                // With no intent or no manager, dictionary stays null and the activity finishes.
                if (intent != null && (manager = buyActivityOald.dictionaryManager) != null) {
                    Dictionary.DictionaryId id = manager.getPurchasedDictionaryId(intent);
                    // When the manager reports a purchased id, the extras are not read, so no
                    // article is set.
                    purchased = id != null;
                    if (!purchased) {
                        serializableExtra = intent.getSerializableExtra(DictionaryManager.EXTRA_ARTICLE);
                        id = (Dictionary.DictionaryId) intent.getParcelableExtra(DictionaryManager.EXTRA_DICTIONARY_ID);
                    } else {
                        serializableExtra = null;
                    }
                    if (id != null) {
                        dictionary = DictionaryDetailsFragment.findDictionary(buyActivityOald.dictionaryManager, id);
                    }
                } else {
                    serializableExtra = null;
                }
                // If no matching dictionary is found, the activity closes.
                if (dictionary != null) {
                    if (purchased) {
                        buyActivityOald.detailsFragment.onPurchaseResult();
                    } else {
                        DictionaryDetailsFragment fragment = buyActivityOald.detailsFragment;
                        WordItem purchase = fragment.dictionaryManager.getSubscriptionPurchase(dictionary);
                        // offer the subscription dialog only once per screen
                        if (!fragment.subscriptionDialogShown && purchase != null && purchase.active) {
                            androidx.fragment.app.FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                            String packageName = fragment.getActivity().getPackageName();
                            if (fragmentManager != null) {
                                String tag = SubscriptionDialogFragment.TAG;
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
                            // dialog is not attempted again.
                            fragment.subscriptionDialogShown = true;
                        }
                    }
                    DictionaryDetailsFragment fragment = buyActivityOald.detailsFragment;
                    fragment.dictionaryId = dictionary.id;
                    // Without a content view, only the id is stored and showDictionary is skipped.
                    if (fragment.rootView != null) {
                        fragment.bindDictionary(dictionary);
                    }
                    // This is null when the dictionary was purchased.
                    buyActivityOald.detailsFragment.article = (ArticleItem) serializableExtra;
                    return;
                }
                int code = BuyActivityOald.DEFAULT_MODE;
                buyActivityOald.finish();
                break;
            }
            case 1:
            {
                NetworkRequest request = (NetworkRequest) this.target;

                com.auth0.android.request.internal.e_2 switcher =
                        (com.auth0.android.request.internal.e_2) request.threadSwitcher;

                RequestCallback callback = (RequestCallback) this.arg;
                // The request runs on the calling thread, and its outcome goes through the
                // switcher. Only RequestException reaches the failure callback; other throwables
                // propagate out of run.
                try {
                    Object result = request.execute();
                    switcher.a(new SuccessCallbackRunnable(3, callback, result));
                } catch (RequestException error) {
                    switcher.a(new FailureCallbackRunnable(3, callback, error));
                }
                break;
            }
            case 2:
            {
                ArticleController controller = (ArticleController) this.target;
                Object obj = this.arg;
                // getClass() here only throws NullPointerException early if controller is null.
                controller.getClass();
                ApplicationSettings applicationSettings = (ApplicationSettings) obj;
                ArticleRenderSettings renderSettings = controller.renderSettings;
                renderSettings.highlightEnabled = applicationSettings.isHighlightEnabled();
                renderSettings.scale = applicationSettings.getArticleScale();
                renderSettings.textColor = applicationSettings.getArticleColors().getTextColor();
                renderSettings.backgroundColor = applicationSettings.getArticleColors().getBackgroundColor();
                renderSettings.linkColor = applicationSettings.getArticleColors().getLinkColor();
                renderSettings.headerColor = applicationSettings.getArticleColors().getHeaderColor();
                renderSettings.highlightColor = applicationSettings.getArticleColors().getHighlightColor();
                renderSettings.accentColor = applicationSettings.getArticleColors().getAccentColor();
                // Colours and scale are copied on every call, but the article reloads only when
                // the hidden-block list differs in content or order.
                if (!Arrays.equals(renderSettings.hiddenBlocks, applicationSettings.getHiddenBlocks().toArray(new String[0]))) {
                    renderSettings.hiddenBlocks = (String[]) applicationSettings.getHiddenBlocks().toArray(new String[0]);
                    controller.reloadArticle();
                    return;
                }
                return;
            }
            default: {
                ArticleController.SearchTask task = (ArticleController.SearchTask) this.target;

                ArticleController controller = task.this$0;
                // getClass() here only makes a null searchState fail before the query is written.
                controller.searchState.getClass();
                controller.searchState.query = (String) this.arg;
                // The state is set only after the query is stored.
                controller.loadState.state = 1;
                break;
            }
        }
    }
}
