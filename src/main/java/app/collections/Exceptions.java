/*
 * Static helpers that check for null and turn any throwable into something a caller can throw
 * unchecked, plus a throwable type that records no stack trace.
 */
package app.collections;

public final class Exceptions {
    public static final NoTraceException NO_MORE_EXCEPTIONS = new NoTraceException("No further exceptions");

    public static void requireNonNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message.concat(" Null values are generally not allowed in 3.x operators and sources."));
        }
    }

    /**
     * An Error is thrown right here. A RuntimeException comes back unchanged, and anything else,
     * such as an IOException, comes back wrapped in a new RuntimeException, so the caller still
     * has to throw the result.
     */
    public static RuntimeException propagate(Throwable t) {
        if (t instanceof Error) {
            throw (Error) t;
        } else if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        } else {
            return new RuntimeException(t);
        }
    }

    public static final class NoTraceException extends Throwable {

        public NoTraceException(String message) {
            super(message);
        }

        /**
         * Returning this without capturing frames makes construction cheap, and the shared
         * NO_MORE_EXCEPTIONS instance carries no stack trace.
         */
        @Override
        public final Throwable fillInStackTrace() {
            return this;
        }
    }
}
