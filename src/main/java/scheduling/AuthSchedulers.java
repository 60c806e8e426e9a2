package scheduling;

import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The scheduler Auth0 sign-in work runs on: one thread, so that sign-ins and credential reads
 * never overlap.
 */
public final class AuthSchedulers {
    public static final Scheduler auth0Scheduler = Schedulers.from(Executors.newSingleThreadExecutor(
            runnable -> new Thread(runnable, "auth0")));

    private AuthSchedulers() {
    }
}
