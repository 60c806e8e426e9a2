package app.ui;
/*
 * Roles of MultiTaskRunnable that nothing in the program constructs or calls, moved aside
 * verbatim; left out of the build (README). Case 4 is ContentLoadingProgressBar's own hide
 * runnable: it writes the bar's private fields, which have no public equivalent.
 * MultiTaskRunnable keeps the cases the app constructs.
 */

import androidx.core.widget.ContentLoadingProgressBar;

public final class MultiTaskRunnableRoles implements Runnable {
    public final int caseIndex;
    public final Object input;

    public MultiTaskRunnableRoles(int caseIndex, Object input) {
        this.caseIndex = caseIndex;
        this.input = input;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 4:
                ContentLoadingProgressBar contentLoadingProgressBar = (ContentLoadingProgressBar) this.input;
                contentLoadingProgressBar.e = false;
                contentLoadingProgressBar.d = -1L;
                // 8 is View.GONE.
                contentLoadingProgressBar.setVisibility(8);
                return;
        }
    }
}
