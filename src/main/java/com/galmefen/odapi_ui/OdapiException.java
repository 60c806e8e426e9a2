package com.galmefen.odapi_ui;

/**
 * A request the service refuses; its code and message go back to the client as an error answer.
 */
class OdapiException extends Exception {
    enum ErrorCode {
        WrongParams,
        NoSelection,
        NotFound
    }

    private final ErrorCode code;

    OdapiException(ErrorCode code, String message) {
        super(message);
        this.code = code;
    }

    ErrorResponse toResponse() {
        return new ErrorResponse(code.name(), getMessage()) {
        };
    }
}
