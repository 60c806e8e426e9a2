/*
 * Abstract fragment base whose resetState hook does nothing unless overridden.
 */
package app.async;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public void resetState() {
    }
}
