package com.galmefen.dictionary_manager;

import app.resource.DictionaryLocation;

/**
 * The file of a morphology or word-form base of a dictionary, with the engine's code of its
 * language.
 */
public final class IndexedResource {
    public final int typeCode;
    public final DictionaryLocation resource;

    public IndexedResource(int typeCode, DictionaryLocation resource) {
        this.typeCode = typeCode;
        this.resource = resource;
    }
}
