/*
 * Reads a string from a Bundle and converts it with a pluggable parser, reporting failures as two
 * checked exceptions.
 */
package com.galmefen.odapi_ui;

import android.os.Bundle;

final class BundleValueReader {

    interface Parser<T> {
        T parse(String value) throws InvalidValueException;
    }

    static class MissingKeyException extends Exception {}
    static class InvalidValueException extends Exception {}

    /**
     * Accepts any non-null string, including an empty one.
     */
    static Parser<String> STRING_PARSER = new Parser<String>() {
        public String parse(String value) throws InvalidValueException {
            if (value != null) {
                return value;
            } else {
                throw new InvalidValueException();
            }
        }
    };

    /**
     * Separates an absent key (MissingKeyException) from one that is present but unusable. A
     * non-string value, a null or any exception from the parser becomes InvalidValueException.
     */
    static <T> T getValue(Bundle bundle, String key, Parser<T> parser) throws MissingKeyException, InvalidValueException {
        if (!bundle.containsKey(key)) {
            throw new MissingKeyException();
        } else {
            try {
                return parser.parse(bundle.getString(key));
            } catch (Exception e) {
                throw new InvalidValueException();
            }
        }
    }
}
