package app.ipc;

import android.os.Bundle;

/**
 * Static read method to read parameters from a Bundle into an arbitrary type,
 * given a Reader class to read from a String into that type.
 */
public final class ParamReader {

    public static final Reader<String> STRING_READER = new Reader<String>() {
        @Override
        public String read(String str) throws BadValueException {
            if (str != null) {
                return str;
            }
            throw new BadValueException();
        }
    };

    /**
     * Interface for a class for reading a value from a String into some arbitrary type.
     *
     * @param <T> the target type to read the string value into
     * @see #STRING_READER
     */
    public interface Reader<T> {
        T read(String str) throws BadValueException;
    }

    public static <T> T get(Bundle bundle, String key, Reader<T> r) throws BadValueException, MissingParamException {
        // A key mapped to null, or to a non-String value, reaches the reader as null.
        // STRING_READER rejects that.
        if (bundle.containsKey(key)) {
            try {
                return r.read(bundle.getString(key));
            } catch (Exception unused) {
                throw new BadValueException();
            }
        } else {
            throw new MissingParamException();
        }
    }

    public static final class BadValueException extends Exception {
    }

    public static final class MissingParamException extends Exception {
    }
}
