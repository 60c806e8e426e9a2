package com.galmefen.dictionary_manager.components;

/**
 * A dictionary's sound base among its components; the download rows name it by its part.
 */
public interface SoundBase {
    /**
     * Which sounds the base holds, as the rows show it (the catalog's short language name).
     */
    String getSoundPart();
}
