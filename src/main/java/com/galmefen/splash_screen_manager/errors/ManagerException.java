/*
 * Checked base exception for splash manager errors, carrying only a message.
 */
package com.galmefen.splash_screen_manager.errors;

public class ManagerException extends Exception {
    public ManagerException(String message) {
        super(message);
    }
}
