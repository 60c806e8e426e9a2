package com.galmefen.dictionary_manager.components;

/**
 * A dictionary's picture base among its components.
 */
public interface PictureBase {
}
