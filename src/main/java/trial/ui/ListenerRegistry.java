/*
 * Holds state listeners in a weakly keyed set, so registering a listener does not keep it alive.
 */
package trial.ui;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ListenerRegistry implements FeatureStateTracker.Listener {

    public final Set<NorviVia.StateListener> listeners =
            Collections.newSetFromMap(new WeakHashMap<NorviVia.StateListener, Boolean>());

}
