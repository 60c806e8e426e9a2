/*
 * A callback whose single method receives a HighlightStyle.
 */
package app.events;

import app.search.ui.HighlightStyle;

public interface Listener {
    public void handle( HighlightStyle fontProvider );
}
