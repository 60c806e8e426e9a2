package com.galmefen.engine.rx;

import android.content.Context;

import com.galmefen.dictionary_manager.DownloadController;

import java.util.ArrayList;
import java.util.Collection;

import io.reactivex.functions.Predicate;

/**
 * Base of the engine's task pipelines (search, translation, list loading). A subclass queues each
 * new request with emitTask and reports the requests still running with getCurrentTasks.
 */
public abstract class TaskManager<T> {
    public Context applicationContext;
    public DownloadController dictionaryManager;

    public void init(Context context, DownloadController dictionaryManager) {
        this.applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dictionaryManager = dictionaryManager;
    }

    public final void assertInitCalled() {
        if (applicationContext == null || dictionaryManager == null) {
            throw new IllegalStateException(getClass().getSimpleName() + ": init was not called");
        }
    }

    public final void emitNewTask(T data) {
        emitTask(new Task<>(new Task.State(), data));
    }

    public abstract void emitTask(Task<T> task);

    public abstract Collection<Task<T>> getCurrentTasks();

    /** The running requests were made for the old list of dictionaries, so they are cancelled. */
    public void onDictionaryListChanged() {
        for (Task<T> task : new ArrayList<>(getCurrentTasks())) {
            task.cancel();
        }
    }

    /** Lets through only the tasks whose request is not cancelled. */
    public static final class TaskFilter implements Predicate<Task> {
        @Override
        public boolean test(Task task) {
            return !task.state.isCancelled();
        }
    }
}
