package com.galmefen.dictionary_manager.components;

/**
 * A dictionary's word base among its components (the catalog's "dict"); the download rows label it
 * as words.
 */
public interface WordBase {
}
