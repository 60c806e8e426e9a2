/*
 * Contract for information view models: load requested types into an observable list and handle
 * taps on items.
 */
package app.info;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import app.observable.RangeList;

public abstract class InformationViewModel {
    public abstract RangeList load(Map informationItems);
    public abstract void onItemClick(@NonNull FragmentActivity context, @NonNull InformationItem item);
}
