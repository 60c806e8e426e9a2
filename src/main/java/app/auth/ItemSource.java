/*
 * Declares an abstract source that loads an item by handle as a Completable and builds a
 * Single-to-Completable chain.
 */
package app.auth;

import io.reactivex.Completable;
import io.reactivex.internal.operators.single.SingleFlatMapCompletable;

public abstract class ItemSource {

    public abstract Completable loadItem(String handle);

    public abstract SingleFlatMapCompletable buildSource();

}
