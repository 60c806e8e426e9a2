/*
 * Reports each start of the dialog to the navigation bridge, except for the AudioOnlineStreaming
 * hint.
 */
package app.hint;

import navigation.NavigationBridge;
import controllers.ControllerHolder;

/**
 * The "simple" hint dialog
 * @see HintDialogFragment
 */
public class SimpleHintDialog extends HintDialogFragment {

    @Override
    public final void onStart() {
        super.onStart();
        HintType hintType = getHintType();
        NavigationBridge vmb = ControllerHolder.navigationBridge;
        // onStart can run more than once for one dialog, for example after returning from the
        // background, so onHintShown may be called repeatedly.
        if (vmb != null && hintType != null && !HintType.AudioOnlineStreaming.equals(hintType)) {
            vmb.onHintShown(hintType);
        }
    }
}
