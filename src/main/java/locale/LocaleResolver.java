package locale;

import text.TextProvider;

/**
 * A text held in several languages. The text shown is the one for the system locale tag (such as
 * "en-US"), else for the system language, else for the given language, else for the default
 * language, else the default value.
 */
public abstract class LocaleResolver implements TextProvider {

    public abstract String getDefaultValue();

    public abstract Object getSystemLanguage();

    public abstract Object getSystemLocaleTag();

    public abstract Object getLanguage();

    public abstract Object getDefaultLanguage();

    public abstract String getValue(Object language);

    @Override
    public String getText() {
        Object[] languages = { getSystemLocaleTag(), getSystemLanguage(), getLanguage(), getDefaultLanguage() };
        for (Object language : languages) {
            if (language != null) {
                String value = getValue(language);
                if (value != null) {
                    return value;
                }
            }
        }
        return getDefaultValue();
    }
}
