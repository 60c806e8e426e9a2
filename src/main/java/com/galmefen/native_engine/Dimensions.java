/*
 * Exposes a width and height pair, as returned by EngineFactory.getSize.
 */
package com.galmefen.native_engine;

public interface Dimensions {

    int getWidth();
    int getHeight();
}
