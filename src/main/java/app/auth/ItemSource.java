package app.auth;

import items.ItemSingle;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;

public abstract class ItemSource {

    /**
     * SubscriptionAction subscribes to the returned chain once for each id it receives.
     */
    public abstract ItemSingle loadItem(String handle);

    public abstract SingleDoOnSuccess buildSource();

}
