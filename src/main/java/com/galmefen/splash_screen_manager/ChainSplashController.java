/*
 * Walks a fixed chain of splash screens in their given order, showing one per showNext call and
 * skipping entries no longer pending. Each entry's pending flag is loaded from settings under a
 * per-key name at construction and written back when the entry is left. When the chain runs out, a
 * queued PendingIntent is fired once, or else the app activity is started. Call reset before each
 * run and setPendingIntent after it, since reset clears the intent.
 */
package com.galmefen.splash_screen_manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galmefen.settings_manager.SettingsManager;
import settings.SettingReadException;
import settings.SettingTypeException;
import settings.SettingWriteException;
import com.galmefen.splash_screen_manager.errors.DuplicateStorageException;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class ChainSplashController implements SplashController {
    private final SettingsManager settings;

    /**
     * Keyed by splash key; LinkedHashMap keeps the array order, which is the display order.
     */
    private final LinkedHashMap<String, StorageEntry> entries = new LinkedHashMap<>();
    private StorageEntry current;
    private Iterator<StorageEntry> iterator;

    private PendingIntent pendingIntent;
    private final ActivityFallback fallback;

    public ChainSplashController(
            SettingsManager settings,
            SplashItem[] splashItems,
            Class<?> appActivityClass
    ) throws DuplicateStorageException {
        this.settings = settings;

        for (SplashItem splash : splashItems) {
            String key = splash.getKey();
            // Keys must be unique because each one names its own stored flag.
            if (entries.containsKey(key)) {
                throw new DuplicateStorageException("Splash Screen Manager not supporting" +
                        " two storage with the same names");
            }
            // A stored true makes the entry pending; if reading the setting throws, the entry
            // starts as not pending.
            entries.put(key, new StorageEntry(splash, isHidden(key)));
        }

        reset();

        fallback = new ActivityFallback(appActivityClass);
    }

    private void hideEntry(StorageEntry entry) {
        entry.markShown();
        // Write errors are swallowed, so the entry is done for this run even if its stored flag
        // didn't change.
        setHidden(entry.getSplash().getKey(), false);
    }

    private void setHidden(String key, boolean hidden) {
        try {
            settings.setSetting(keyFor(key), hidden, true);
        } catch (SettingWriteException | SettingReadException ignore) {
        }
    }

    private boolean isHidden(String key) {
        try {
            return settings.getSetting(true, keyFor(key));
        } catch (SettingTypeException | SettingWriteException ignore) {
            return false;
        }
    }

    // Settings key under which the flag of a splash screen is stored
    private String keyFor(String key) {
        return "ParagonSplashScreenManagerHideSplash" + key;
    }

    private void sendPendingIntent(PendingIntent pendingIntent) {
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled intent is only logged; showNext still clears it and returns false.
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {
        current = null;
        pendingIntent = null;
        iterator = entries.values().iterator();
    }

    @Override
    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public boolean showNext(Context context) {
        // The splash shown by the previous call counts as seen only now, when the next step is
        // requested.
        if (current != null) hideEntry(current);

        while (iterator.hasNext()) {
            current = iterator.next();
            // Non-pending entries are skipped; the first pending one is shown and kept as current,
            // and the call returns true.
            if (current.isPending()) {
                current.getSplash().show(context);
                return true;
            }
        }

        current = null;
        // At the end of the chain, the queued intent is sent once and dropped, and without one the
        // app activity opens. E.g. with A pending and B done: call one shows A; call two marks A
        // shown, skips B and ends.
        if (pendingIntent != null) {
            sendPendingIntent(pendingIntent);
            pendingIntent = null;
        } else {
            fallback.show(context);
        }

        return false;
    }

    @Override
    public boolean hasPendingSplash() {
        // Scans every entry, regardless of where the iterator stands.
        for (StorageEntry entry : entries.values())
            if (entry.isPending())
                return true;
        return false;
    }

    private class StorageEntry {
        private final SplashItem splash;
        boolean pending = true;

        StorageEntry(SplashItem splash, boolean pending) {
            this.splash = splash;
            this.pending = pending;
        }

        final boolean isPending() {
            synchronized (this) {
                return this.pending;
            }
        }

        final void markShown() {
            synchronized (this) {
                this.pending = false;
            }
        }

        final SplashItem getSplash() {
            return splash;
        }
    }

    private class ActivityFallback implements SplashItem {
        private final Class<?> activityClass;
        private boolean skipFallback = false;

        ActivityFallback(Class<?> activityClass) {
            this.activityClass = activityClass;
        }

        @Override
        public String getKey() {
            return "MainActivity";
        }

        @Override
        public void show(Context context) {
            // Starts the given activity class unless skipFallback is set.
            if (!skipFallback)
                context.startActivity(new Intent(context, activityClass));
        }
    }
}
