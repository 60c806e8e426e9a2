package com.galmefen.analytics.events;

/**
 * Where the product description screen was opened from, as the analytics event names it.
 */
public interface ArticleLicenseType {
    String getName();
}
