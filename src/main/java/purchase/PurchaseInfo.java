package purchase;

import app.sync.SignInException;

/**
 * A trial the server has for the user, as a sign-in listener is told it
 * (trial.ui.PurchaseUpdateListener): its start as the session's creation and its end as the
 * session's expiry, which ProfileSyncCallback reads.
 */
public final class PurchaseInfo extends SignInException {

    public PurchaseInfo(long startTimeMillis, long endTimeMillis) {
        this.createdAt = startTimeMillis;
        this.expiresAt = endTimeMillis;
    }
}
