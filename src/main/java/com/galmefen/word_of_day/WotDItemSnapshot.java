/*
 * Copies a list of WotDItem values into a BoundedLinkedList built with a bound of 20.
 */
package com.galmefen.word_of_day;

import app.observable.BoundedLinkedList;

import java.util.ArrayList;
import java.util.List;

public final class WotDItemSnapshot extends BoundedLinkedList<WotDItem> {
    public List list;

    public WotDItemSnapshot(ArrayList list) {
        super(20);
        addAll(list);
    }
}
