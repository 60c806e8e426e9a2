package com.galmefen.engine.rx.deserializearticle;

import article.spec.LabelPair;

/**
 * One entry of a deserialized article spec (a licence record): its label, its text and its label
 * pairs. ArticleSpec
 * fills every field, with empty values in place of null.
 */
public final class ArticleEntry extends LicenseRecord {
    public String text;
    public LabelPair[] pairs;
}
