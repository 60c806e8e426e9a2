/*
 * Static, mutable values shared process-wide: an enable flag and a task.
 */
package app.notify;

import app.ui.MultiTaskRunnable;

/**
 * Static state holder
 */
public final class PermissionState {
    public static boolean enabled = true;
    public static MultiTaskRunnable state;
}
