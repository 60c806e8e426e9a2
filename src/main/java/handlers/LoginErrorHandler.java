package handlers;

import io.reactivex.functions.Consumer;

/**
 * Error side of an interactive sign-in, switched on kind. Kind 2: the sign-in that restores
 * purchases failed; the error goes to the result sender, which sends its code through the
 * activity's pending result (auth is the user core, source the controller the sign-in was for).
 */
public final class LoginErrorHandler implements Consumer<Throwable> {
    public final Object auth;
    public final Consumer<Throwable> resultSender;
    public final Object source;
    public final int kind;

    public LoginErrorHandler(Object auth, Consumer<Throwable> resultSender, Object source, int kind) {
        this.auth = auth;
        this.resultSender = resultSender;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public final void accept(Throwable error) throws Exception {
        switch (kind) {
            case 2:
                resultSender.accept(error);
                break;
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
