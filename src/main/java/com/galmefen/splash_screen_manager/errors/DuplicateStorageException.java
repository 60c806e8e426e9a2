/*
 * Thrown when two splash items share one key in a controller.
 */
package com.galmefen.splash_screen_manager.errors;

public class DuplicateStorageException extends ManagerException {
    public DuplicateStorageException(String message) {
        super(message);
    }
}
