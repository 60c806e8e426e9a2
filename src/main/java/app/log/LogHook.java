package app.log;

import app.ui.CallbackDispatcher;
import timber.log.Timber;

/**
 * The app's log tree, planted by logging.LogHelper: every message Timber hands it goes, with its
 * priority, to the dispatcher's logMessage, which prints it under the app's log tag.
 */
public final class LogHook extends Timber.Tree {
    public final CallbackDispatcher sink;

    public LogHook(CallbackDispatcher sink) {
        this.sink = sink;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        sink.logMessage(priority, message);
    }
}
