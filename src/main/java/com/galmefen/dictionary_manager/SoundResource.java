package com.galmefen.dictionary_manager;

import app.resource.DictionaryLocation;

/**
 * The file of a sound base of a dictionary, with the engine's code of its language and the
 * language it is labelled with.
 */
public final class SoundResource {
    public final int typeCode;
    public final DictionaryLocation resource;
    public final String label;

    public SoundResource(int typeCode, DictionaryLocation resource, String label) {
        this.typeCode = typeCode;
        this.resource = resource;
        this.label = label;
    }
}
