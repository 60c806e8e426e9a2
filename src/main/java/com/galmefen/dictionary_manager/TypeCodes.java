package com.galmefen.dictionary_manager;

import app.async.Languages;

/**
 * The engine's code of the language a component is for.
 */
public final class TypeCodes {
    private TypeCodes() {
    }

    /**
     * 0 for a component without a language.
     */
    public static int getTypeCode(String language) {
        return language == null || language.isEmpty() ? 0 : Languages.toLanguageCode(language);
    }
}
