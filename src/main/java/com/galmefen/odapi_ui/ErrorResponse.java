/*
 * Base for error replies of type "error" with a code and a message. After the base fields, it
 * writes them under "value" as a two-element string array, [code, message].
 */
package com.galmefen.odapi_ui;

import android.os.Bundle;

abstract class ErrorResponse extends BaseRequest {
    private final String code;
    private final String message;

    ErrorResponse(String code, String message) {
        super("error");
        this.code = code;
        this.message = message;
    }

    String getCode() {
        return code;
    }

    String getMessage() {
        return message;
    }

    @Override
    void fillBundle(Bundle request) {
        super.fillBundle(request);
        request.putStringArray("value", new String[] { code, message });
    }
}
