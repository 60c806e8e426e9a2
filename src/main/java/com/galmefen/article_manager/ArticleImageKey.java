/*
 * Immutable value key made of a style pair, a bitmap and two LanguageCode bounds, for use in
 * hashed collections. equals compares the pair and the bitmap with their own equals, but compares
 * the two bounds by reference. hashCode combines all four fields, so keys that are equal under
 * equals always hash alike.
 */
package com.galmefen.article_manager;

import android.graphics.Bitmap;

import async.LanguageCode;
import pair.ObjectPair;

public final class ArticleImageKey {
    public final LanguageCode endBounds;
    public final Bitmap image;
    public final ObjectPair style;
    public final LanguageCode startBounds;

    public ArticleImageKey(ObjectPair style, Bitmap image, LanguageCode startBounds, LanguageCode endBounds) {
        this.style = style;
        this.image = image;
        this.startBounds = startBounds;
        this.endBounds = endBounds;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ArticleImageKey articleImageKey = (ArticleImageKey) obj;
        ObjectPair objectPair = this.style;
        if (objectPair != null ? !objectPair.equals(articleImageKey.style) : articleImageKey.style != null) {
            return false;
        }
        Bitmap bitmap = this.image;
        if (bitmap != null ? !bitmap.equals(articleImageKey.image) : articleImageKey.image != null) {
            return false;
        }
        // Reference comparison: two equal but distinct LanguageCode instances make the keys unequal.
        if (this.startBounds != articleImageKey.startBounds) {
            return false;
        }
        return this.endBounds == articleImageKey.endBounds;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Standard 31-multiplier chain in which a null field counts as 0; with all four fields
        // null the hash is 0.
        int hash = (this.style != null ? this.style.hashCode() : 0) * 31;
        Bitmap bitmap = this.image;
        int hash2 = (hash + (bitmap != null ? bitmap.hashCode() : 0)) * 31;
        LanguageCode start = this.startBounds;
        int hash3 = (hash2 + (start != null ? start.hashCode() : 0)) * 31;
        LanguageCode end = this.endBounds;
        return hash3 + (end != null ? end.hashCode() : 0);
    }
}
