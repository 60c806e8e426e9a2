package store;

import java.io.Serializable;

import app.trial3.prefs.ItemsCache;
import app.trial4.TrialItemFactory;

/**
 * A repository's trial items store in its preferences file (TrialRepositoryImpl.createPrefsStore).
 */
public final class PrefsStore<Entity extends Serializable> extends ItemsCache<Entity> {

    public PrefsStore(TrialItemFactory<Entity> factory, String prefsName) {
        super(factory, prefsName);
    }
}
