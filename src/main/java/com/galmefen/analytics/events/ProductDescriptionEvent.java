/*
 * Event for the product description and prices screen; it records the given license type's name
 * under FROM.
 */
package com.galmefen.analytics.events;

import androidx.annotation.NonNull;

import com.galmefen.analytics.AnalyticsEvent;

public class ProductDescriptionEvent extends AnalyticsEvent {
    public ProductDescriptionEvent(@NonNull ArticleLicenseType from) {
        super("PRODUCT_DESCRIPTION_AND_PRICES_SCREEN");
        this.params.putString("FROM", from.getName());
    }
}
