package app.hint;

import android.content.DialogInterface;

import controllers.ControllerHolder;
import navigation.NavigationBridge;

/**
 * A hint dialog's button, switched on kind. Kind 1, the positive button: the online streaming
 * hint counts as shown only once it is accepted, and the action waiting for the hint runs.
 */
public final class HintClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final HintType hintType;

    public HintClickListener(int kind, HintType hintType) {
        this.kind = kind;
        this.hintType = hintType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NavigationBridge bridge = ControllerHolder.navigationBridge;
        if (kind != 1 || bridge == null || hintType == null) {
            return;
        }
        if (HintType.AudioOnlineStreaming.equals(hintType)) {
            bridge.onHintShown(hintType);
        }
        PendingHint pendingHint = ((HintRegistry) bridge)._pending_hints.get(hintType);
        if (pendingHint != null && pendingHint.action != null) {
            pendingHint.action.run();
        }
    }
}
