/*
 * Holds one text provider from a dictionary component's engine info, one item per component that
 * has info.
 */
package app.about;

import text.TextProvider;

public final class DictionaryInfoItem {
    public TextProvider info;
}
