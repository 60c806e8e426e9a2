package app.auth;

import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;

public abstract class ItemSource {

    /**
     * SubscriptionAction subscribes to the returned chain once for each id it receives.
     */
    public abstract Single loadItem(String handle);

    public abstract SingleDoOnSuccess buildSource();

}
