/*
 * Immutable font and colour pair for result highlighting, copied from a mutable Builder at
 * construction.
 */
package app.search.ui;

import androidx.annotation.NonNull;

public final class HighlightStyle {

    public final String font;
    public final String color;

    public HighlightStyle(@NonNull Builder builder) {
        this.font = builder.font;
        this.color = builder.color;
    }

    public static final class Builder {
        public String font;
        public String color;
    }
}
