/*
 * Wraps one string as a TextProvider; getText returns it unchanged, null included.
 */
package app.text;

import text.TextProvider;

/**
 * A fixed text.
 */
public final class TextItem implements TextProvider {
    public final String text;

    public TextItem(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
