/*
 * An application exception that carries only a detail message.
 */
package app.errors;

import app.core.AppException;

public final class ValidationException extends AppException {

    public ValidationException(String detailMessage) {
        super(detailMessage);
    }
}
