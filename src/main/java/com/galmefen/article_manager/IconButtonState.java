/*
 * An ObjectPair of view and check state that also carries a button's drawable and label.
 * ActionIconFactory creates one only when both are non-null.
 */
package com.galmefen.article_manager;

import android.graphics.drawable.Drawable;

import pair.CheckState;
import pair.ObjectPair;
import pair.ViewState;

public final class IconButtonState extends ObjectPair {

    public final Drawable icon;

    public final String label;

    public IconButtonState(ViewState viewState, CheckState checkState, Drawable drawable, String str) {
        super(viewState, checkState);
        this.icon = drawable;
        this.label = str;
    }
}
