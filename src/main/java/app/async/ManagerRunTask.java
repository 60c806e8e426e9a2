/*
 * Callable that asks a dictionary manager to update licenses, passing along the given runnable,
 * and returns null. Exceptions from the update are printed and swallowed, so the callable still
 * completes normally.
 */
package app.async;

import android.os.Handler;

import com.galmefen.dictionary_manager.ParagonDictionaryManager;

import java.util.concurrent.Callable;

public final class ManagerRunTask implements Callable {

    public final Runnable task;
    public final ParagonDictionaryManager manager;

    public ManagerRunTask(ParagonDictionaryManager paragonDictionaryManager, Runnable runnable) {
        this.manager = paragonDictionaryManager;
        this.task = runnable;
    }

    @Override
    public final Object call() {
        Runnable runnable = this.task;
        Handler handler = ParagonDictionaryManager.mainHandler;
        try {
            ParagonDictionaryManager paragonDictionaryManager = this.manager;
            paragonDictionaryManager.updateLicenses(runnable);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
