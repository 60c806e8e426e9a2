package com.galmefen.dictionary_manager_factory;

import java.util.Locale;
import java.util.Map;

import text.TextProvider;

/**
 * A catalog name given per locale. The text is the name for the device language, else the name
 * for the catalog's default locale, else empty.
 */
public final class LocalizedNames implements TextProvider {
    public final String defaultLocale;
    public final Map<String, String> names;

    public LocalizedNames(String defaultLocale, Map<String, String> names) {
        this.defaultLocale = defaultLocale;
        this.names = names;
    }

    @Override
    public String getText() {
        if (names == null) {
            return "";
        }
        String name = names.get(Locale.getDefault().getLanguage());
        if (name == null && defaultLocale != null) {
            name = names.get(defaultLocale);
        }
        return name != null ? name : "";
    }
}
