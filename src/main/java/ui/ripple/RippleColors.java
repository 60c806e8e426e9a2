/*
 * Static helpers for ripple color state lists. They share fixed state-set arrays and a log tag,
 * which are built once when the class loads.
 */
package ui.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public final class RippleColors {
    public static final int[] pressedState;
    public static final int[] selectedPressedState;
    public static final int[] selectedState;
    public static final int[] enabledPressedState;
    public static final String tag;

    static {
        pressedState = new int[] {android.R.attr.state_pressed};
        selectedPressedState = new int[] {android.R.attr.state_selected, android.R.attr.state_pressed};
        selectedState = new int[] {android.R.attr.state_selected};
        enabledPressedState = new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};
        tag = RippleColors.class.getSimpleName();
    }

    /**
     * Returns true only when the set holds state_enabled together with focused, pressed, or the
     * third attribute listed. For example, {enabled, pressed} gives true, while {pressed} alone
     * gives false.
     */
    public static boolean isInteractiveState(int[] arr) {
        boolean z = false;
        boolean enabled = false;
        int interactiveState = 0;
        for (int state : arr) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed || state == 16843623) {
                interactiveState = 1;
            }
        }
        if (enabled && interactiveState != 0) {
            z = true;
        }
        return z;
    }

    /**
     * A null input becomes a single-color list whose value is 0, which is fully transparent. On
     * API level 27 and below, a warning is logged when the default color is transparent but the
     * enabled-pressed color is not. The list is returned unchanged either way.
     */
    public static ColorStateList fixColorStateList(ColorStateList colorStateList) {
        if (colorStateList != null) {
            if (Build.VERSION.SDK_INT <= 27 && Color.alpha(colorStateList.getDefaultColor()) == 0 && Color.alpha(colorStateList.getColorForState(enabledPressedState, 0)) != 0) {
                Log.w(tag, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }
            return colorStateList;
        } else {
            return ColorStateList.valueOf(0);
        }
    }
}
