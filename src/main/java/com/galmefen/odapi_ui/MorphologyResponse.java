/*
 * A reply of type "morphology" that wraps each word in its own one-element array. For example,
 * {"a","b"} is stored under "value" as {{"a"},{"b"}}, a serializable String[][].
 */
package com.galmefen.odapi_ui;

import android.os.Bundle;

import java.io.Serializable;

class MorphologyResponse extends BaseRequest {
    private final String[] words;

    MorphologyResponse(String[] value) {
        super("morphology");
        words = value;
    }

    private Serializable buildWordArray() {
        String[][] result = new String[words.length][];
        for (int i = 0; i< words.length; ++i) {
            result[i] = new String[] { words[i] };
        }
        return result;
    }

    @Override
    void fillBundle(Bundle request) {
        super.fillBundle(request);
        request.putSerializable("value", buildWordArray());
    }
}
