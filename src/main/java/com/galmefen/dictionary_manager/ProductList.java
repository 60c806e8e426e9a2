package com.galmefen.dictionary_manager;

import app.async.Shopping;

import java.util.Collections;
import java.util.List;

/**
 * The store products that sell a dictionary or pack, and whether it comes bundled with the
 * application.
 */
public final class ProductList
{
    public final List<Shopping> products;
    public final boolean bundled;

    public ProductList(List<Shopping> products, boolean bundled)
    {
        this.products = products != null ? products : Collections.<Shopping>emptyList();
        this.bundled = bundled;
    }
}
