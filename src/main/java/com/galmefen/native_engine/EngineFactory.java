/*
 * Creates a FormatBuilder for a given dictionary id and reports a size as Dimensions.
 */
package com.galmefen.native_engine;

import com.galmefen.dictionary_manager.Dictionary.DictionaryId;

public interface EngineFactory {
    FormatBuilder createEngine(DictionaryId id);

    Dimensions getSize();
}
