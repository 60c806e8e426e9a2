/*
 * Tracks one process-wide foreground flag and notifies every registered listener only when the
 * flag actually changes. Listeners sit in a set backed by a WeakHashMap, so being registered does
 * not keep a listener alive.
 */
package app.lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ForegroundNotifier {
    public static final Set<Listener> listeners = Collections.newSetFromMap(new WeakHashMap());
    public static final AtomicBoolean foreground = new AtomicBoolean(false);

    public static void setForeground(boolean state) {
        synchronized (ForegroundNotifier.class) {
            // getAndSet swaps and returns the previous value, so two calls with true notify only
            // on the first.
            if (foreground.getAndSet(state) != state) {
                ArrayList listenerSet;
                // Listeners are called from a snapshot, so the set can change during notification
                // without disturbing the loop.
                listenerSet = new ArrayList(listeners);
                Iterator iterator = listenerSet.iterator();
                while (iterator.hasNext()) {
                    ((Listener) iterator.next()).onStateChanged();
                }
            }
        }
    }

    public interface Listener {
        void onStateChanged();
    }
}
