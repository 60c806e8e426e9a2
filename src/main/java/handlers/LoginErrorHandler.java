package handlers;

import com.auth0.android.authentication.AuthenticationException;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;

import java.util.ArrayList;

import app.async.DictionaryNotifier;
import events.EventBus;
import io.reactivex.functions.Consumer;
import items.ItemInfo;
import results.PurchaseResult;

/**
 * Error side of an interactive sign-in, switched on kind. Kind 2: the sign-in that restores
 * purchases failed; the error goes to the result sender, which sends its code through the
 * activity's pending result (auth is the user core, source the controller the sign-in was for),
 * and to the licence listeners as an error, which ends the restore (CANCELED shows nothing).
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
                ArrayList<PurchaseResult> errors = new ArrayList<>();
                errors.add(error instanceof AuthenticationException && "a0.authentication_canceled".equals(((AuthenticationException) error).getCode())
                        ? PurchaseResult.CANCELED : PurchaseResult.ACCOUNT_MANAGEMENT_EXCEPTION);
                ParagonDictionaryManager.getMainHandler().post(new DictionaryNotifier((ParagonDictionaryManager) EventBus.getController(), ItemInfo.UPDATE_PURCHASES, errors));
                resultSender.accept(error);
                break;
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
