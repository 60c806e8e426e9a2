package callbacks;

import android.app.PendingIntent;

import app.auth.ItemSource;
import app.auth.PendingIntentSender;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.CallbackCompletableObserver;

/**
 * Success side of the sign-in that restores purchases: the token is handed to the controller,
 * which loads the account's licences. When that ends, the pending result is sent with code 0; an
 * error goes to the result sender, which sends the error's code.
 */
public final class LoginSuccessHandler implements Consumer<String> {
    public final ItemSource controller;
    public final PendingIntent pendingIntent;
    public final Consumer<Throwable> resultSender;

    public LoginSuccessHandler(ItemSource controller, PendingIntent pendingIntent, Consumer<Throwable> resultSender) {
        this.controller = controller;
        this.pendingIntent = pendingIntent;
        this.resultSender = resultSender;
    }

    @Override
    public final void accept(String token) {
        controller.loadItem(token).subscribe(new CallbackCompletableObserver(resultSender, new PendingIntentSender(pendingIntent)));
    }
}
