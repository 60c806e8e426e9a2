package com.galmefen.dictionary_manager;

/**
 * Marker interface without members.
 */
public interface DictionaryMarker {
}
