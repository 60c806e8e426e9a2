/*
 * Final checked exception with neither message nor cause, built only without arguments.
 */
package exception;

public final class EmptyException extends BaseException {

    public EmptyException() {

        super();

    }

}
