package app.info;

import androidx.annotation.NonNull;
import androidx.fragment.app.n_2;

import java.util.Map;

import app.observable.RangeList;

/**
 * load builds the visible list from a type-to-text map; onItemClick acts on one tapped entry.
 */
public abstract class InformationViewModel {
    public abstract RangeList load(Map informationItems);
    public abstract void onItemClick(@NonNull n_2 context, @NonNull InformationItem item);
}
