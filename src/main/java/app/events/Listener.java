package app.events;

import app.fonts.FontProvider;

public interface Listener {
    /**
     * Called with a FontProvider; nothing is returned to the caller.
     */
    public void handle( FontProvider fontProvider );
}
