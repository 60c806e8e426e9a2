// Stand-in for com.github.rugovit:EventLiveData (served only by JitPack, not by Maven Central):
// a MutableLiveData whose values are events, each handed once to the observers active when it is set.
package com.rugovit.eventlivedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class EventLiveData<T> extends MutableLiveData<T> {
    private int version;

    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        final int seen = version;
        super.observe(owner, new Observer<T>() {
            private int last = seen;

            @Override
            public void onChanged(T value) {
                if (last != version) {
                    last = version;
                    observer.onChanged(value);
                }
            }
        });
    }
}
