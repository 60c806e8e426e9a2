package com.galmefen.dictionary_manager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.navigation.ArticleActions;
import purchases.WordItem;
import results.PurchaseResult;

import java.util.Date;
import java.util.List;

/**
 * The dictionary manager of the application ({@link ParagonDictionaryManager}): the
 * {@link DownloadController} the screens use, plus purchase details for the dictionary screens.
 */
public abstract class DictionaryManager2 implements DownloadController
{
    /**
     * When the purchase of the dictionary ends, or null when it has none that ends.
     */
    @Nullable
    public abstract Date getPurchaseExpiry(Dictionary.DictionaryId id);

    public abstract void openDictionaryDescription(@NonNull Context context, @NonNull Dictionary.DictionaryId id);

    /**
     * Makes the dictionary the one a screen opened next starts with.
     */
    public abstract void preselectDictionary(@NonNull Dictionary.DictionaryId id);

    /**
     * The result of a purchase started by purchaseDictionary, or null when the request is not
     * the licence manager's.
     */
    @Nullable
    public abstract PurchaseResult handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Buys the dictionary for the period (all its prices when the period is null).
     */
    @NonNull
    public abstract PurchaseResult purchaseDictionary(FragmentActivity activity, Dictionary.DictionaryId id, Price.PricePeriod period);

    public abstract ArticleActions getNavigator();

    /**
     * The subscription prices of the dictionary; empty when it has none.
     */
    public abstract List<Price> getDictionaryOffers(@NonNull Dictionary.DictionaryId id);

    /**
     * The subscription bought for the dictionary, or null.
     */
    @Nullable
    public abstract WordItem getSubscriptionPurchase(@NonNull DictionaryItem item);

    /**
     * The download manager of the key, one per non-empty key; a new one for a null or empty key.
     */
    @NonNull
    public abstract DictionaryManager getDictionaryPack(@Nullable String key);

    /**
     * When the trial of the dictionary ends (epoch milliseconds), or 0 when it has none running.
     */
    public abstract long getSize(Dictionary.DictionaryId id);

    /**
     * The in-app price of the dictionary, or null when it has none.
     */
    @Nullable
    public abstract Price getDictionaryPurchaseInfo(@NonNull Dictionary.DictionaryId id);
}
