package async;

import app.async.Languages;

/**
 * The languages of the dictionaries' directions, with the engine's code of each (its first four
 * letters packed into an int, see Languages.toLanguageCode).
 */
public enum LanguageCode {
    English("engl"),
    Spanish("span"),
    German("germ"),
    French("fren"),
    Italian("ital"),
    Portuguese("port"),
    Russian("russ");

    public final int code;

    LanguageCode(String name) {
        this.code = Languages.toLanguageCode(name);
    }
}
