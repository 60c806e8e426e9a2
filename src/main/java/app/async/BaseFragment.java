package app.async;

import androidx.fragment.app.k_2;

public abstract class BaseFragment extends k_2 {
    /**
     * Does nothing here; subclasses may override it.
     */
    public void resetState() {
    }
}
