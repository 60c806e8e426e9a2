package callbacks;

import com.galmefen.user_core_manager.UserCoreManagerAuth0;

import io.reactivex.functions.Consumer;

/**
 * Error side of an auth request, switched on kind. Kind 2: the silent sign-in's token request
 * failed, which ends that sign-in with the error (target is the sign-in updater, source the
 * controller the request was made for).
 */
public final class DisposableAuthObserver implements Consumer<Throwable> {
    public final int kind;
    public final Object target;
    public final Object source;

    public DisposableAuthObserver(int kind, Object target, Object source) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    @Override
    public final void accept(Throwable error) {
        switch (kind) {
            case 2:
                ((UserCoreManagerAuth0.SilentSignInUpdater) target).onError(error);
                break;
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
