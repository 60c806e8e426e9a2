package logging;

import android.text.TextUtils;

import java.util.ArrayList;

import events.EventBus;
import app.lifecycle.ForegroundNotifier;
import app.log.LogHook;
import timber.log.Timber;
import app.ui.CallbackDispatcher;

/**
 * Some utils to help with logging.
 */
public final class LogHelper {

    // registers a log hook with the shared log dispatcher
    static {
        // This runs once, when the class is first loaded.
        EventBus eventBus = new EventBus(15);
        LogHook logHook = new LogHook(new CallbackDispatcher(8, eventBus));
        Timber.plant(logHook);
    }

    /**
     * Returns the simple name of the class. Anonymous classes, which have an empty simple name,
     * get the name of their nearest enclosing class that has one.
     *
     * @param innerClass the class to get the name for.
     * @return the name of the class, or the blank string "" if none specified.
     */
    public static String simpleNameOf(final Class<?> innerClass) {
        if (innerClass != null) {
            if (!TextUtils.isEmpty(innerClass.getSimpleName())) {
                return innerClass.getSimpleName();
            }
            // A top-level class has no enclosing class, so the recursion ends at null and yields
            // "".
            return simpleNameOf(innerClass.getEnclosingClass());
        }
        return "";
    }

    /**
     * This reads the caller of the log* function from the stack trace.
     * @return the tag with the origin of the call to this function.
     */
    public static String callerTag() {

        String tagClassName = LogHelper.class.getName();

        StackTraceElement[] ste = Thread.currentThread().getStackTrace();

        boolean tagClassFound = false;

        // Frames before the first LogHelper frame belong to the stack-trace machinery and are
        // skipped. After it, the first frame whose class name does not start with LogHelper's name
        // is the caller. The prefix test also skips nested classes such as LogHelper$1. Example
        // tag: "[MainActivity:onCreate:42]: ".
        for (StackTraceElement element : ste) {

            // A frame whose class cannot be loaded is skipped, and the search moves on to the next
            // frame.
            try {
                if (tagClassFound) {
                    if (!element.getClassName().startsWith(tagClassName)) {
                        return "[" + simpleNameOf(Class.forName(element.getClassName())) + ":" + element.getMethodName() + ":" + element.getLineNumber() + "]: ";
                    }
                } else if (element.getClassName().startsWith(tagClassName)) {
                    tagClassFound = true;
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
        return "[]: ";
    }

    /**
     * An issue to output in the log.
     *
     * @param message the message to be logged
     * @param throwable the exception provoking the error, or null for a debug message
     */
    public static void logMessage(final String message, final Throwable throwable) {

        // Messages are dropped entirely while the app is not in the foreground.
        if(!ForegroundNotifier.foreground.get()){
            return;
        }

        if (throwable == null) {
            // debug priority
            Timber.log(3, callerTag() + message);

        } else {
            // error priority
            Timber.log(6, throwable, callerTag() + message, new Object[0]);
        }
    }


    /** A debug message, or an error with its exception (the trial classes' names for logMessage). */
    public static void d(final String message, final Throwable throwable) {
        logMessage(message, throwable);
    }

    public static void log(final String message, final Throwable throwable) {
        logMessage(message, throwable);
    }

    public static void error(final String message, final Throwable throwable) {
        logMessage(message, throwable);
    }
}
