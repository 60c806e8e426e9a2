/*
 * Gives a LocaleResolver one requested language, the device locale, a fallback language and a map
 * from locale keys to strings. getValue looks a key up in that map. getDefaultValue instead takes
 * whichever value the map's iterator yields first, and for an unordered map that is not a fixed
 * entry.
 */
package com.galmefen.utils_slovoed.pdahpc;

import app.sources.SourceWrapper;

import java.util.Locale;
import java.util.Map;

import locale.LocaleResolver;

public final class LocaleProvider extends LocaleResolver {
    public final String language;
    public final Map localeMap;

    public LocaleProvider(String str, Map map) {
        this.language = str;
        this.localeMap = map;
    }

    @Override // locale.LocaleResolver
    public final String getDefaultValue() {
        Map map = this.localeMap;
        if (SourceWrapper.isEmpty(map)) {
            return null;
        }
        return (String) map.values().iterator().next();
    }

    @Override // locale.LocaleResolver
    public final Object getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override // locale.LocaleResolver
    public final Object getSystemLocaleTag() {
        // A device set to English for Great Britain gives "en-GB"; with an empty country it gives
        // "en-".
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }

    @Override // locale.LocaleResolver
    public final Object getLanguage() {
        return this.language;
    }

    @Override // locale.LocaleResolver
    public final Object getDefaultLanguage() {
        return "en";
    }

    @Override // locale.LocaleResolver
    public final String getValue(Object obj) {
        String str = (String) obj;
        Map map = this.localeMap;
        if (SourceWrapper.isEmpty(map)) {
            return null;
        }
        return (String) map.get(str);
    }
}
