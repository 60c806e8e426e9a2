/*
 * Runs one of two deferred jobs chosen by kind, casting the four untyped fields to what that job
 * needs. Kind 0 opens an article in an ArticleControllerBase: it asks the word reference provider
 * to build the page, and only if that succeeds rewrites the controller's article history according
 * to the navigation type. Any other kind consumes a purchase through a GooglePlayLicenseManager's
 * billing service and reports the outcome to a LicenseSource callback. The task keeps no state
 * beyond its constructor arguments and writes only through the objects it was given.
 */
package com.galmefen.article_manager;

import android.content.Context;

import checkout.PurchaseFlow;
import sources.LicenseSource;
import com.galmefen.license_manager_api.Purchase;
import com.galmefen.native_engine.HtmlBuilderParams;
import search.WordReferenceProvider;
import errors.BillingException;
import errors.ItemAlreadyOwnedException;
import errors.ItemNotOwnedException;
import errors.ItemUnavailableException;
import errors.UnknownBillingException;
import errors.UserCanceledException;
import billing.BillingService;
import billing.GooglePlayBillingService;
import app.license3.GooglePlayLicenseManager;
import app.ui.TaskRunnable;
import androidx.core.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;

public final class ArticleTask implements Runnable {
    /**
     * 0 selects the article job; every other value selects the purchase job.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Serializable third;
    public final Object fourth;

    /**
     * For kind 0, pass the controller, ArticleInfo, NavigationType and ArticleRef. For any other
     * kind, pass the GooglePlayLicenseManager, Context, Purchase and LicenseSource.Callback. run
     * casts without checking, so a mismatch throws ClassCastException.
     */
    public ArticleTask(Object obj, Object obj2, Serializable serializable, Object obj3, int kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = serializable;
        this.fourth = obj3;
    }

    private void runOf(ArticleControllerBase articleControllerBase, ArticleInfo articleInfo, NavigationType navigationType, ArticleRef articleRef) {
        ViewFlags viewFlags = articleControllerBase.flags;
        int mode = viewFlags.mode;
        WordReferenceProvider translator = articleControllerBase.wordReferenceProvider;
        ArticleViewState articleState = articleControllerBase.viewState;
        // Mode 3 is what FindTask sets after an in-article find. The current page is rebuilt
        // without a found target, and the mode falls back to 1, before the new article is
        // requested.
        if (mode == 3) {
            if (translator != null) {
                ArticleHistory articleHistory = articleState.history;
                ArticleInfo article = articleHistory.getArticle(articleHistory.currentIndex);
                HtmlBuilderParams.Options options = articleControllerBase.buildHtmlParams();
                translator.translateNext(article, null, new HtmlBuilderParams(options, null), articleControllerBase.dictionaryListener);
            }
            viewFlags.mode = 1;
        }
        // The header title is cleared and a kind-3 TaskRunnable is posted whatever the translation
        // outcome turns out to be.
        articleControllerBase.header.title = null;
        articleControllerBase.post(new TaskRunnable(3, articleControllerBase));
        boolean translated;
        if (translator != null) {
            ArticleHistory articleHistory = articleState.history;
            ArticleInfo article = articleHistory.getArticle(articleHistory.currentIndex);
            // The new article's page is built with its own pronunciation, not the shown one's
            // (updateArticleState stores it once the page is there).
            String shownPronunciation = articleState.pronunciation;
            articleState.pronunciation = articleInfo != null ? articleInfo.pronunciation : null;
            HtmlBuilderParams.Options options = articleControllerBase.buildHtmlParams();
            articleState.pronunciation = shownPronunciation;
            // The new page goes to nativeListener, whereas the mode-3 rebuild above goes to
            // dictionaryListener.
            translated = translator.translateNext(article, articleInfo, new HtmlBuilderParams(options, null), articleControllerBase.nativeListener);
        } else {
            translated = false;
        }
        // History changes only on success; on failure the mode becomes 1 and the entries stay as
        // they were.
        if (translated) {
            viewFlags.mode = 2;
            // Worked example: entries [A] at index 0 with no previous get a null slot in front,
            // giving [null, A] at index 1. A is not empty, so the new article X fills slot 0,
            // giving [X, A] at index 0.
            if (NavigationType.NavigationBack.equals(navigationType)) {
                ArticleHistory articleHistory2 = articleState.history;
                boolean hasPrevious = articleHistory2.hasPrevious();
                ArrayList entries = articleHistory2.entries;
                if (!hasPrevious) {
                    entries.add(0, null);
                    articleHistory2.currentIndex++;
                }
                // an empty current slot is dropped after moving back
                boolean dropEmpty = articleHistory2.getArticle(articleHistory2.currentIndex) == null;
                // Whether the current slot is empty is read before moving. If it was empty, it is
                // removed once the index has passed it, so no null slot is left behind.
                entries.set(--articleHistory2.currentIndex, new Pair<>(articleInfo, articleRef));
                if (dropEmpty) {
                    entries.remove(articleHistory2.currentIndex + 1);
                }
            } else if (NavigationType.NavigationForward.equals(navigationType)) {
                // Example: [A] at index 0 with no next becomes [A, null], and X is written to slot
                // 1, giving [A, X] at index 1. Had A's slot been empty, it would be removed and
                // the index moved back to 0.
                ArticleHistory articleHistory3 = articleState.history;
                boolean hasNext = articleHistory3.hasNext();
                ArrayList entries = articleHistory3.entries;
                if (!hasNext) {
                    entries.add(null);
                }
                // an empty current slot is dropped after moving forward
                boolean dropEmpty = articleHistory3.getArticle(articleHistory3.currentIndex) == null;
                entries.set(++articleHistory3.currentIndex, new Pair<>(articleInfo, articleRef));
                if (dropEmpty) {
                    entries.remove(articleHistory3.currentIndex - 1);
                    articleHistory3.currentIndex--;
                }
            } else if (NavigationType.NavigationToPreviousDictionary.equals(navigationType)) {
                ArticleHistory articleHistory4 = articleState.history;
                // A negative result means there is no earlier dictionary entry. In that case the
                // empty slot, if any, is dropped and the article is placed at the front at index
                // 0.
                int previousIndex = articleHistory4.findPreviousDictionaryIndex();
                int emptyIndex;
                if (articleHistory4.getArticle(articleHistory4.currentIndex) == null) {
                    emptyIndex = articleHistory4.currentIndex;
                } else {
                    emptyIndex = -1;
                }
                ArrayList entries = articleHistory4.entries;
                if (previousIndex >= 0) {
                    articleHistory4.currentIndex = previousIndex;
                    entries.set(previousIndex, new Pair<>(articleInfo, articleRef));
                    // The empty slot is removed only when it lies after the new index, so removing
                    // it cannot shift the entry just written.
                    if (emptyIndex > articleHistory4.currentIndex) {
                        entries.remove(emptyIndex);
                    }
                } else {
                    articleHistory4.currentIndex = 0;
                    if (emptyIndex >= 0) {
                        entries.remove(emptyIndex);
                    }
                    entries.add(0, new Pair(articleInfo, articleRef));
                }
            } else if (ArticleControllerBase.isArticleDemo(articleInfo)) {
                // A demo article replaces the whole history with a single entry for itself.
                ArticleHistory articleHistory5 = articleState.history;
                ArrayList entries = articleHistory5.entries;
                entries.clear();
                entries.add(new Pair(articleInfo, articleRef));
                articleHistory5.currentIndex = 0;
            } else {
                ArticleHistory articleHistory6 = articleState.history;
                // Outside Init, opening an article first discards every entry after the current
                // one.
                boolean truncate = !NavigationType.Init.equals(navigationType);
                ArrayList entries = articleHistory6.entries;
                if (truncate) {
                    for (int index = entries.size() - 1; index > articleHistory6.currentIndex; index--) {
                        entries.remove(index);
                    }
                }
                ArticleInfo current = articleHistory6.getArticle(articleHistory6.currentIndex);
                // Example: [A, B, C] at index 0, opening D, truncates to [A], adds a slot and ends
                // as [A, D] at index 1. Reopening A, or filling an empty current slot, overwrites
                // in place instead.
                if (current != null && !current.equals(articleInfo)) {
                    entries.add(articleHistory6.currentIndex + 1, null);
                    articleHistory6.currentIndex++;
                }
                entries.set(articleHistory6.currentIndex, new Pair<>(articleInfo, articleRef));
            }
        } else {
            viewFlags.mode = 1;
        }
        // A null article is also passed on to switchArticle, with a null reference, after the
        // history handling above.
        if (articleInfo == null) {
            articleControllerBase.switchArticle(null, null);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                runOf((ArticleControllerBase) this.first, (ArticleInfo) this.second, (NavigationType) this.third, (ArticleRef) this.fourth);
                return;
            default:
                Context context = (Context) this.second;
                Purchase purchase = (Purchase) this.third;
                LicenseSource.Callback callback = (LicenseSource.Callback) this.fourth;
                GooglePlayLicenseManager googlePlayLicenseManager = (GooglePlayLicenseManager) this.first;
                try {
                    // Connects before consuming; an exception from ensureConnected skips the
                    // consume call entirely.
                    BillingService billing = googlePlayLicenseManager.billing;
                    googlePlayLicenseManager.ensureConnected(context);
                    String purchaseToken = purchase.getPurchaseToken();
                    int responseCode = ((GooglePlayBillingService) billing).consumePurchase(purchaseToken);
                    // codes 0 and 2 count as success, the others map to their errors
                    if (responseCode != 0) {
                        if (responseCode == 1) {
                            throw new UserCanceledException();
                        }
                        if (responseCode != 2) {
                            if (responseCode == 4) {
                                throw new ItemUnavailableException();
                            }
                            if (responseCode == 7) {
                                throw new ItemAlreadyOwnedException();
                            }
                            if (responseCode != 8) {
                                throw new UnknownBillingException();
                            }
                            throw new ItemNotOwnedException();
                        }
                    }
                    // On success the callback receives null for both arguments.
                    callback.onResult(null, null);
                } catch (BillingException exception) {
                    callback.onResult(exception, null);
                }
                return;
        }
    }
}
