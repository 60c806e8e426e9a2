/*
 * Final checked exception built from a message or a wrapped cause, not both.
 */
package exception;

public final class DictionaryException extends BaseException {

    public DictionaryException(String message) {

        super(message);

    }

    public DictionaryException(Throwable cause) {

        super(cause);

    }

}
