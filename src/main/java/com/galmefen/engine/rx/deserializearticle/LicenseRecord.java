package com.galmefen.engine.rx.deserializearticle;

import article.spec.LabelPair;

/**
 * One licence of a product as the licence library lists it (ArticleSpec's items, read by
 * LicenseService and FreeLicenseTask): its product code (label), its label pairs (among them
 * LWCD_CREATED_AT), the date it is valid through, and its sku and expiration date. Which of the
 * library's entry fields is the sku and which the date is inferred (ArticleSpec).
 */
public class LicenseRecord {
    public String label;
    public LabelPair[] labelPairs;
    public String validThrough;
    public String sku;
    public String expirationDate;
}
