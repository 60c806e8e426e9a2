/*
 * A BoundedLinkedList of WotDItem values whose bound is passed straight to the parent constructor.
 */
package com.galmefen.word_of_day;

import app.observable.BoundedLinkedList;

public final class WotDItemBuffer extends BoundedLinkedList<WotDItem> {
    public WotDItemBuffer(int i) {
        super(i);
    }
}
