package com.galmefen.odapi_ui;

import android.os.Bundle;

/**
 * An answer to a client: its kind goes into the reply bundle under "result"; subclasses add the
 * "value".
 */
abstract class BaseRequest {
    private final String result;

    BaseRequest(String result) {
        this.result = result;
    }

    void fillBundle(Bundle request) {
        request.putString("result", result);
    }
}
