package com.galmefen.engine.nativewrapper;

/**
 * Stand-in for the native engine's word variant columns (the engine itself can't be had here).
 * A list names its columns in the dictionary file ("variants" of a list).
 */
public enum VariantType {
    Show,
    PartOfSpeech,
    Numeration,
    Phrase
}
