package subjects;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The user's current licences: each update goes to every subscriber, and a new subscriber gets
 * the latest list at once.
 */
public final class LicenseStore<T> {
    private final BehaviorSubject<List<T>> licenses = BehaviorSubject.create();

    public final void update(List<T> items) {
        licenses.onNext(items);
    }

    public final void subscribe(Observer<? super List<T>> observer) {
        licenses.subscribe(observer);
    }
}
